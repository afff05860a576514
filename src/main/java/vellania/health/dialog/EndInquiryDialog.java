/*
 * Shows a confirmation dialog for ending an inquiry, and on confirm asks the server to end it
 * through RetrofitHelper's inquiry service. The caller must call setInterrogationId before the
 * user presses the end button, because getNetDetails sends that id as is. On a response with
 * status 1, the data string is parsed by Gson into OverInterrogationBean and
 * InquiryParticularsActivity is closed through ActivityManager. The evaluation screen is then
 * started with the bean and the id, and the dialog dismisses. Other statuses show the server
 * message, and the kept subscription lets onDestroy cancel the request.
 */
package vellania.health.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;

import vellania.health.R;
import vellania.health.activity2.EvaluationOfTheDoctorActivity;
import vellania.health.activity2.InquiryParticularsActivity;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.OverInterrogationBean;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.ActivityManager;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 结束问诊弹框
 *
 */

public class EndInquiryDialog extends DialogFragment {
    /**
     * Set only through setInterrogationId and not stored in the arguments bundle, so a dialog
     * recreated by the system starts with it null.
     */
    private String interrogationId;
    /**
     * Holds the request from the most recent getNetDetails call so onDestroy can cancel it; a
     * second press overwrites this reference with the newer request.
     */
    private Subscription subscription;
    /**
     * Uses a fixed tag, so the fragment can be looked up by that tag in the manager.
     */
    public void show(FragmentManager manager) {
        show(manager, "EndInquiryDialog");
    }

    public void setInterrogationId(String interrogationId){
        this.interrogationId = interrogationId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses a custom layout instead of the builder's standard buttons, so the three
        // views below carry every action.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_end_inquiry_layout, null);
        ImageView close_image = dialogView.findViewById(R.id.close_image);
        Button last_end = dialogView.findViewById(R.id.last_end);
        Button end_inquiry = dialogView.findViewById(R.id.end_inquiry);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon and last_end only dismiss; only end_inquiry sends a request, and
                // the dialog stays open until a response with status 1 arrives.
                switch (v.getId()) {
                    case R.id.close_image:
                    case R.id.last_end:
                        dismiss();
                        break;
                    case R.id.end_inquiry:
                        getNetDetails();
                        break;
                }
            }
        };

        close_image.setOnClickListener(onClickListener);
        last_end.setOnClickListener(onClickListener);
        end_inquiry.setOnClickListener(onClickListener);

        builder.setView(dialogView);

        return builder.create();
    }


    //结束问诊的请求
    public void getNetDetails() {
        subscription = RetrofitHelper
                .getMyInquiryServer()
                .OverInterrogation(interrogationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure leaves the dialog open, so the user can
                        // press end again.
                        Toast.makeText(getActivity(), "请检查网络或稍后再试", Toast.LENGTH_SHORT).show();
                        Log.e("wjl", "error: " + e.toString());
                    }

                    @Override
                    public void onNext(BasicInfo basicInfo) {
                        // Status 1 is success, and the data string is JSON for
                        // OverInterrogationBean; the steps run in order: close the detail screen,
                        // start the evaluation screen, then dismiss.
                        if (basicInfo.getStatus() == 1) {
                            Log.e("wjl", "data: " + basicInfo.getData());
                            OverInterrogationBean overInterrogationBean = new Gson().fromJson(basicInfo.getData(), OverInterrogationBean.class);
                            //关闭问诊详情页面
                            finishThisPage();
                            //跳转评价页面
                            startActivity(new Intent(getContext(), EvaluationOfTheDoctorActivity.class)
                                    .putExtra("overInterrogationBean", overInterrogationBean).putExtra("interrogationId", interrogationId));
                            dismiss();
                        } else {
                            // Any status other than 1 shows the server's message and keeps the
                            // dialog open.
                            Toast.makeText(getActivity(), basicInfo.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Asks the app's ActivityManager to close InquiryParticularsActivity by its class.
     */
    private void finishThisPage() {
        ActivityManager.getInstance().killActivity(InquiryParticularsActivity.class);
    }

    @Override
    public void onDestroy() {
        // Null until the end button has been pressed once.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }


}
