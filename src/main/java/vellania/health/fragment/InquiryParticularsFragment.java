/*
 * Shows the details of one inquiry record that the server returns for the ID given through getID.
 * Once the views are bound, the fragment sends that ID to GetInterrogationInfo. It decodes the
 * response's data and doctorinfo payloads with Gson into the same DataBean type, then fills the
 * time, case number, doctor line, evaluation, description and state label. Up to three attached
 * images are loaded with Glide. Their raw paths are kept in fields, so that tapping an image opens
 * PhotoViewActivity with the matching path.
 */
package vellania.health.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.net.api.ApiConstants;
import vellania.health.SysApplication;
import vellania.health.activity2.PhotoViewActivity;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.MyWenzhenListInfo;
import vellania.health.net.RetrofitHelper;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InquiryParticularsFragment extends BaseFragment implements View.OnClickListener {
    //病情描述
    private TextView tvContent;
    private TextView tvStates;
    private TextView tvEvaluate;
    private ImageView image1, image2, image3;
    /**
     * Set only through getID. It is sent unchanged as the request parameter and shown as the case
     * number, so it must be set before initView runs.
     */
    private String ID;
    private TextView time_text;
    private TextView case_number;
    private TextView visits_doctor;
    /**
     * Raw image paths from the last successful response. They stay null until a response arrives,
     * so an image tapped before then passes null to PhotoViewActivity.
     */
    private String imageUrl1,imageUrl2,imageUrl3;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_inquiry_particulars_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        time_text = view.findViewById(R.id.time_text);
        case_number = view.findViewById(R.id.case_number);
        visits_doctor = view.findViewById(R.id.visits_doctor);
        tvContent = view.findViewById(R.id.content_text);
        tvStates = view.findViewById(R.id.tvStates);
        tvEvaluate = view.findViewById(R.id.evaluate_context_text);
        image1 = view.findViewById(R.id.image1);
        image1.setOnClickListener(this);
        image2 = view.findViewById(R.id.image2);
        image2.setOnClickListener(this);
        image3 = view.findViewById(R.id.image3);
        image3.setOnClickListener(this);
        // The request starts as soon as the views are bound, using whatever ID holds at that
        // moment.
        getNetDetails();
    }

    @Override
    protected void initData() {

    }

    /**
     * Despite its name, this only stores the ID; it neither returns it nor starts a request.
     */
    public void getID(String ID) {
        this.ID = ID;
    }

    public void getNetDetails() {
        // Subscribing on the io scheduler runs the network call off the main thread. Observing on
        // mainThread delivers onNext and onError on the main thread, so the callbacks can touch
        // views directly.
        RetrofitHelper.getMyInquiryServer().GetInterrogationInfo(ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The response can arrive after the fragment has detached, and then
                        // getActivity returns null; the toast is skipped but the error is still
                        // logged.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        Log.e("debug", "error: " + e.toString());
                    }

                    @Override
                    public void onNext(BasicInfo basicInfo) {
                        // Status 1 is the only case that fills the views. Any other status shows
                        // the server's message instead, and only while the fragment is attached.
                        if (basicInfo.getStatus() == 1) {
                            Log.e("debug", "data: " + basicInfo.getData());
                            // The inquiry data and the doctor info are both decoded as DataBean.
                            // The first supplies time, description, state and images; the second
                            // supplies the doctor's name, title, unit and evaluation text.
                            MyWenzhenListInfo.DataBean data_info = (new Gson()).fromJson(basicInfo.getData(), MyWenzhenListInfo.DataBean.class);
                            MyWenzhenListInfo.DataBean doctor_info = (new Gson()).fromJson(basicInfo.getDoctorinfo(), MyWenzhenListInfo.DataBean.class);

                            time_text.setText(data_info.getCreateTime());//信息创建时间
                            // The case number comes from the requested ID, not from the response.
                            case_number.setText("案例编号：" + ID);//案例编号
                            // An inquiry not yet matched (or cancelled) has no doctor.
                            if (doctor_info != null) {
                                visits_doctor.setText("问诊医生：" + doctor_info.getUserName() + "  " + doctor_info.getUserTitle() + "  " + doctor_info.getUnitName());//医生昵称 职称 单位名称
                                tvEvaluate.setText(doctor_info.getEContent());
                            }
                            tvContent.setText(data_info.getDescribe());//问诊描述
                            // Only states 1 to 5 have labels; any other value leaves tvStates with
                            // whatever text it already had.
                            switch (data_info.getIState()) {
                                case 1:
                                    tvStates.setText("描述病情");
                                    break;
                                case 2:
                                    tvStates.setText("已取消");
                                    break;
                                case 3:
                                    tvStates.setText("咨询问诊");
                                    break;
                                case 4:
                                    tvStates.setText("结束问诊");
                                    break;
                                case 5:
                                    tvStates.setText("已评价");
                                    break;
                            }
                            // The paths are stored as received for onClick. Glide, by contrast,
                            // loads them with ApiConstants.IMG_URL in front.
                            imageUrl1=data_info.getmImg1();
                            imageUrl2=data_info.getmImg2();
                            imageUrl3=data_info.getmImg3();
                            // Each image view is made visible only when its path is non-empty;
                            // views without a path keep their layout visibility.
                            if (!TextUtils.isEmpty(imageUrl1)){
                                image1.setVisibility(View.VISIBLE);
                                // Glide is given the application instance, so these loads are tied
                                // to the application's lifecycle rather than this fragment's.
                                Glide.with(SysApplication.getInstance())
                                        .load(ApiConstants.IMG_URL + data_info.getmImg1())
                                        .into(image1);
                            }
                            if (!TextUtils.isEmpty(imageUrl2)){
                                image2.setVisibility(View.VISIBLE);
                                Glide.with(SysApplication.getInstance())
                                        .load(ApiConstants.IMG_URL + data_info.getmImg2())
                                        .into(image2);
                            }
                            if (!TextUtils.isEmpty(imageUrl3)){
                                image3.setVisibility(View.VISIBLE);
                                Glide.with(SysApplication.getInstance())
                                        .load(ApiConstants.IMG_URL + data_info.getmImg3())
                                        .into(image3);
                            }
                        }else if (getActivity() != null) {
                            // The server's message is shown as-is; if it is null, the toast shows
                            // no useful text.
                            Toast.makeText(getActivity(), basicInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Each image view maps to its own stored path; clicks from any other view id fall through
        // and do nothing.
        switch (view.getId()) {
            case R.id.image1:
                photoViewActivity(imageUrl1);
                break;
            case R.id.image2:
                photoViewActivity(imageUrl2);
                break;
            case R.id.image3:
                photoViewActivity(imageUrl3);
                break;
        }
    }
    /**
     * Passes the path under the extra key "imageUlr", spelled exactly so, and without the IMG_URL
     * prefix. The receiving activity must read that same key.
     */
    private void photoViewActivity(String imageUrl){
        Intent intentPhotoView = new Intent(getContext(), PhotoViewActivity.class);
        intentPhotoView.putExtra("imageUlr", imageUrl);
        startActivity(intentPhotoView);
    }
}
