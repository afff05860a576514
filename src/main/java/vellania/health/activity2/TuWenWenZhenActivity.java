/*
 * Runs a consultation questionnaire screen: hypertension with its years, whether medicine is taken
 * (with up to five medicine rows), which diseases apply, allergy, gestation, a free-text
 * description and a consent box. The checkbox listeners record each answer as a string flag in
 * fields that onClickButNext later reads. Two three-slot image grids upload each picked image as
 * soon as it comes back from the picker. The server string returned for each upload is kept in
 * imgList or imgList_2. onClickButNext checks the answers in question order, sends one
 * InsertInterrogation request and opens the doctor-matching screen with the returned id; clean()
 * resets every flag, list and view after any reply or error.
 */
package vellania.health.activity2;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import vellania.health.R;
import vellania.health.adapter.GridNineImageAdapter;
import vellania.health.adapter.TuWenAddYaoAdapter;
import vellania.health.adapter.TuWenTimeLineAdapter;
import vellania.health.dialog.DiseaseDescriptionDialog;
import vellania.health.entity.BasicInfo;
import vellania.health.entity.TuWenJson;
import vellania.health.entity.TuWenModel;
import vellania.health.net.RetrofitHelper;
import vellania.health.utils.FullyGridLayoutManager;
import vellania.health.utils.MediaUtil;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.view.NoScrollListView;
import vellania.health.view.UIActionSheetView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Relies on BaseActivity2 for the initLayout/initView/setListener hooks, and for context, mDialog,
 * showToast and onActivityResult routing.
 */
public class TuWenWenZhenActivity extends BaseActivity2 {
    private RecyclerView recyclerView;
    private NoScrollListView listView;
    private TuWenAddYaoAdapter tuWenAddYaoAdapter;
    /**
     * Labels for the four-step horizontal timeline at the top of the screen.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * One entry per medicine row shown by tuWenAddYaoAdapter: the first row is "1" and rows added
     * with tvAdd are "2". Its length is capped at five and stays equal to jsonList's, since every
     * add and delete touches both at the same index.
     */
    private List<String> list2 = new ArrayList<>();
    /**
     * Each yes/no pair (cb_no/cb_yes, cb_no4/cb_yes4, cb_no5/cb_yes5, cb_yes2/cb_no2) behaves like
     * a radio pair: checking one unchecks the other in its listener.
     */
    private CheckBox cb_no, cb_no4, cb_no5, cb_yes, cb_yes4, cb_yes5, cb_yunxu,
            cb_t31, cb_t32, cb_t33, cb_t34, cb_t35, cb_t36, checkHaveMedicine, //是否处方
            checkNoHaveMedicine;//是否处方
    private TextView tvNvxing, tvAdd, tvYao , tvYear;
    private EditText et_otherbing, et_guomin, et_BingCotent,etYear;
    private RecyclerView mRvChooseImg, mRvChooseImg2;// 图片，视频，或音频.回显列表
    private GridNineImageAdapter mImageAdapter;
    private GridNineImageAdapter mImageAdapter2;
    /**
     * 0 when the camera was chosen and 1 when the gallery was chosen, for grid 1 and grid 2
     * respectively; onActivityResult reads this to decide whether to append the result or replace
     * the pending list with it.
     */
    private int type, type2;
    /**
     * The pick currently being uploaded for grid 1; it is cleared after a successful upload or by
     * dropFailedPick.
     */
    public List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Every media item kept in grid 1, in display order; positions here match positions in imgList
     * for uploads that succeeded.
     */
    public List<LocalMedia> selectList2 = new ArrayList<>();
    /**
     * The data handed to mImageAdapter: selectList2 plus one trailing empty LocalMedia while fewer
     * than three items are held.
     */
    public List<LocalMedia> mEntityList = new ArrayList<>();
    /**
     * Answer flags where "" (or the initial null) means unanswered. isGXY, isAllergy, isGestation
     * and isMedicine hold "0" or "1"; iscbt31 to iscbt35 hold "1" to "5", and iscbt36 holds "0"
     * for the "none" box.
     */
    private String img1, img2, img3 = "", iscbt31, iscbt32, iscbt33, iscbt34, iscbt35,
            iscbt36, isAllergy, isGestation, isMedicine, isGXY;
    /**
     * Server strings returned by UploadImg for grid 1; at most the first three are copied into
     * img1 to img3 on submit.
     */
    private List<String> imgList = new ArrayList<>();


    /**
     * Grid 2 mirrors the grid 1 fields above, with the same roles for each list and the same
     * three-slot limit.
     */
    private String img1_2, img2_2, img3_2 = "";
    public List<LocalMedia> selectList_2 = new ArrayList<>();
    public List<LocalMedia> selectList2_2 = new ArrayList<>();
    public List<LocalMedia> mEntityList_2 = new ArrayList<>();
    private List<String> imgList_2 = new ArrayList<>();

    private SharedPreferencesUtil spUtil;
    /**
     * Set just before an action sheet opens, so that onActivityResult knows which grid's lists
     * receive the picked media.
     */
    private int recycleType = 0;//1 医学影像资料 2化验结果
    /**
     * Disease is the comma-joined code list built on submit. DiseaseContent is the text typed for
     * the "other" disease. MedicineJson is the Gson array of medicine rows, or "" when no medicine
     * is declared.
     */
    private String Disease = "", DiseaseContent, MedicineJson = "";
    /**
     * 1 while cb_yunxu is checked and 0 otherwise; it is sent as a string.
     */
    private int Isallow = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_tu_wen_wen_zhen;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // findView must run before setNewData below, because it adds the empty placeholder entry
        // that each grid starts with.
        spUtil = SharedPreferencesUtil.getInstance(context);
        findView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        list.add("描述病情");
        list.add("匹配医生");
        list.add("医生咨询");
        list.add("评价医生");
        TuWenTimeLineAdapter adapter = new TuWenTimeLineAdapter(context, list, 0);
        recyclerView.setAdapter(adapter);

        // Seeds the first medicine row and its matching jsonList entry together, so index 0 exists
        // in both lists.
        list2.add("1");
        jsonList.add(new TuWenJson.DataBean());

        tuWenAddYaoAdapter = new TuWenAddYaoAdapter(context, this, list2);
        listView.setAdapter(tuWenAddYaoAdapter);

        /*病人上传的图片*/
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        // Three columns sized from the screen width, matching the three-image limit that the add,
        // delete and result handlers enforce.
        mRvChooseImg.setLayoutManager(manager);
        mImageAdapter = new GridNineImageAdapter();
        mImageAdapter.displayWidth(getWindowManager().getDefaultDisplay().getWidth(), 1);
        mRvChooseImg.setAdapter(mImageAdapter);
        mImageAdapter.setNewData(mEntityList);

        // The second grid is set up exactly like the first, with its own adapter and its own
        // placeholder list.
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        mRvChooseImg2.setLayoutManager(manager2);
        mImageAdapter2 = new GridNineImageAdapter();
        mImageAdapter2.displayWidth(getWindowManager().getDefaultDisplay().getWidth(), 1);
        mRvChooseImg2.setAdapter(mImageAdapter2);
        mImageAdapter2.setNewData(mEntityList_2);
    }

    @Override
    protected void setListener() {
        cb_no.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The sibling is unchecked first because its listener resets isGXY to "".
                // Assigning "0" afterwards makes this answer win.
                if (isChecked) {
                    cb_yes.setChecked(false);
                    isGXY = "0";
                    tvYear.setVisibility(View.GONE);
                    etYear.setVisibility(View.GONE);
                } else {
                    isGXY = "";
                }
            }
        });
        cb_yes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // As in cb_no, cb_no is unchecked before isGXY is set. The years field appears
                // only for the "yes" answer, and onClickButNext then requires it.
                if (isChecked) {
                    cb_no.setChecked(false);
                    isGXY = "1";
                    tvYear.setVisibility(View.VISIBLE);
                    etYear.setVisibility(View.VISIBLE);
                } else {
                    isGXY = "";
                    tvYear.setVisibility(View.GONE);
                    etYear.setVisibility(View.GONE);
                }
            }
        });
        cb_t31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Picking any specific disease clears the "none" box (cb_t36), whose listener then
                // blanks iscbt36.
                if (isChecked) {
                    cb_t36.setChecked(false);
                    iscbt31 = "1";
                } else {
                    iscbt31 = "";
                }
            }
        });
        cb_t32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_t36.setChecked(false);
                    iscbt32 = "2";
                } else {
                    iscbt32 = "";
                }
            }
        });
        cb_t33.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_t36.setChecked(false);
                    iscbt33 = "3";
                } else {
                    iscbt33 = "";
                }
            }
        });
        cb_t34.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_t36.setChecked(false);
                    iscbt34 = "4";
                } else {
                    iscbt34 = "";
                }
            }
        });
        cb_t35.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fifth option reveals the free-text field for another disease. Unchecking it
                // clears both the text and DiseaseContent, so stale text is not submitted.
                if (isChecked) {
                    cb_t36.setChecked(false);
                    iscbt35 = "5";
                    et_otherbing.setVisibility(View.VISIBLE);
                } else {
                    iscbt35 = "";
                    DiseaseContent = "";
                    et_otherbing.setVisibility(View.GONE);
                    et_otherbing.setText("");
                }
            }
        });
        cb_t36.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // "None" unchecks all five specific boxes. Each of their listeners clears its own
                // flag, and cb_t35's listener also hides and empties the other-disease field.
                if (isChecked) {
                    cb_t31.setChecked(false);
                    cb_t32.setChecked(false);
                    cb_t33.setChecked(false);
                    cb_t34.setChecked(false);
                    cb_t35.setChecked(false);
                    iscbt36 = "0";
                    et_otherbing.setText("");
                    et_otherbing.setVisibility(View.GONE);
                } else {
                    iscbt36 = "";
                }
            }
        });
        cb_no4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The allergy listeners act only when a box becomes checked, so unchecking a box
                // by hand leaves isAllergy as it was. clean() therefore resets isAllergy directly.
                if (isChecked) {
                    isAllergy = "0";
                    cb_yes4.setChecked(false);
                    et_guomin.setText("");
                    et_guomin.setVisibility(View.GONE);
                }
            }
        });
        cb_yes4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isAllergy = "1";
                    cb_no4.setChecked(false);
                    et_guomin.setVisibility(View.VISIBLE);
                }
            }
        });
        cb_no5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The gestation pair works the same way and also shows or hides tvNvxing, whose
                // click handler at the end of this method fills its text from a dialog.
                if (isChecked) {
                    isGestation = "0";
                    cb_yes5.setChecked(false);
                    tvNvxing.setVisibility(View.GONE);
                }
            }
        });
        cb_yes5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isGestation = "1";
                    cb_no5.setChecked(false);
                    tvNvxing.setVisibility(View.VISIBLE);
                }
            }
        });
        cb_yunxu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Isallow follows the consent box directly and is not part of the validation in
                // onClickButNext.
                if (isChecked) {
                    Isallow = 1;
                } else {
                    Isallow = 0;
                }
            }
        });
        mImageAdapter.setOnItemClickListener(new GridNineImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The tapped media is looked up in selectList2 at the grid position, because that
                // list holds only real picks, in the same order as the grid.
                LocalMedia media = null;
                if (selectList2.size() > 0) {
                    media = selectList2.get(position);
                }
                // The mapped type decides the viewer. Type 1 opens the image preview over the
                // whole selectList2 from this position; types 2 and 3 play the single item's path
                // as video or audio.
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPicturePreview(position, selectList2);
                        break;
                    case 2:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onAddPicClick() {
                // recycleType is set before the sheet opens because the picker reply arrives later
                // in onActivityResult, which routes it to grid 1's lists only when this is 1.
                recycleType = 1;
                showAction();
            }

            @Override
            public void onDeletePicClick(int position) {
                // The size checks use selectList2's size before its removal. With one or two
                // picks, the placeholder is already present, so only the pick and its server
                // string are dropped. With three picks (full grid, no placeholder), a fresh empty
                // LocalMedia is appended so the add tile returns. For example, picks [a,b,c] with
                // b deleted give the grid [a,c,placeholder].
                mImageAdapter.remove(position);
                if (selectList2.size() >= 1 && selectList2.size() < 3) {
                    selectList2.remove(position);
                    imgList.remove(position);
                }
                if (selectList2.size() == 3) {
                    imgList.remove(position);
                    selectList2.remove(position);
                    mEntityList.add(new LocalMedia());
                    mImageAdapter.setNewData(mEntityList);
                }
            }
        });

        mImageAdapter2.setOnItemClickListener(new GridNineImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                LocalMedia media = null;
                if (selectList2_2.size() > 0) {
                    media = selectList2_2.get(position);
                }
                int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                switch (pictureType) {
                    case 1:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPicturePreview(position, selectList2_2);
                        break;
                    case 2:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        PictureSelector.create(TuWenWenZhenActivity.this).externalPictureAudio(media.getPath());
                        break;
                }
            }

            @Override
            public void onAddPicClick() {
                // Same as grid 1, but routes the picker reply to the grid 2 lists through
                // recycleType 2 and the second action sheet.
                recycleType = 2;
                showAction2();
            }

            @Override
            public void onDeletePicClick(int position) {
                // Mirrors grid 1's delete handling on selectList2_2, imgList_2 and mEntityList_2.
                mImageAdapter2.remove(position);
                if (selectList2_2.size() >= 1 && selectList2_2.size() < 3) {
                    selectList2_2.remove(position);
                    imgList_2.remove(position);
                }
                if (selectList2_2.size() == 3) {
                    imgList_2.remove(position);
                    selectList2_2.remove(position);
                    mEntityList_2.add(new LocalMedia());
                    mImageAdapter2.setNewData(mEntityList_2);
                }
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new row and its empty DataBean are added together so the two lists stay
                // index-aligned. The add button hides once there are five rows.
                list2.add("2");
                TuWenJson.DataBean dataBean = new TuWenJson.DataBean();
                jsonList.add(dataBean);
                tuWenAddYaoAdapter.upListData(list2);
                if (list2.size() == 5) {
                    tvAdd.setVisibility(View.GONE);
                }
            }
        });
        tuWenAddYaoAdapter.setOnDelItemOnclickListener(new TuWenAddYaoAdapter.DelItemOnclickListener() {
            @Override
            public void delItemClick(View v, int position, int flag) {
                // A flag of 1 from the adapter is ignored, leaving both lists unchanged.
                if (flag == 1) {
                    return;
                }
                // The same index is removed from list2, jsonList and the adapter. Any drop below
                // five rows brings the add button back.
                list2.remove(position);
                jsonList.remove(position);
                tuWenAddYaoAdapter.remove(position);
                tuWenAddYaoAdapter.notifyDataSetChanged();

                if (list2.size() < 5) {
                    tvAdd.setVisibility(View.VISIBLE);
                }
            }
        });
        tuWenAddYaoAdapter.setShowDialogOnclickListener(new TuWenAddYaoAdapter.ShowDialogOnclickListener() {
            @Override
            public void showDialogClick(final View view, final int position) {
                // The row's unit_text view is found inside the clicked row, so the dialog's choice
                // is shown on that row only.
                final TextView unitTextTv = (TextView) view.findViewById(R.id.unit_text);
                DiseaseDescriptionDialog dialog = DiseaseDescriptionDialog.getInstance(TuWenWenZhenActivity.this, 1);
                dialog.show(getSupportFragmentManager());
                dialog.dismissClickListener(new DiseaseDescriptionDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String s) {
                        unitTextTv.setText(s);
                        // A fresh DataBean carrying only the chosen mtype replaces the entry at
                        // this row's index; on submit only getMtype is read from jsonList.
                        TuWenJson.DataBean dataBean = new TuWenJson.DataBean();
                        dataBean.setMtype(s);
                        // Each branch inserts at position and then removes the old entry, which
                        // has shifted one place right. For example, with size 3 and position 1,
                        // the new entry goes to index 1 and the old one is removed from index 2.
                        // With size 3 and position 2, the old one ends up last and is removed by
                        // remove(size - 1).
                        if (jsonList.size() > 0) {
                            if (jsonList.size() > position + 1) {
                                jsonList.add(position, dataBean);
                                jsonList.remove(position + 1);
                            } else if (jsonList.size() == position + 1) {
                                jsonList.add(position, dataBean);
                                jsonList.remove(jsonList.size() - 1);
                            } else {
                                jsonList.add(position, dataBean);
                            }
                        } else {
                            jsonList.add(position, dataBean);
                        }
                    }
                });
            }
        });
        checkHaveMedicine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The "no" box is unchecked first because its listener sets isMedicine to "". Then
                // the rows reset to a single "1" row with one empty DataBean, and the medicine
                // rows, add button, label and grid 1 are shown.
                if (isChecked) {
                    checkNoHaveMedicine.setChecked(false);
                    isMedicine = "1";
                    list2.clear();
                    list2.add("1");
                    jsonList.clear();
                    jsonList.add(new TuWenJson.DataBean());
                    tvAdd.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    tvYao.setVisibility(View.VISIBLE);
                    mRvChooseImg.setVisibility(View.VISIBLE);
                    tuWenAddYaoAdapter.upListData(list2);
                } else {
                    // Unchecking "yes" drops all medicine rows and hides the medicine section and
                    // grid 1. This also runs when "no" is checked while "yes" was on.
                    isMedicine = "";
                    list2.clear();
                    jsonList.clear();
                    tuWenAddYaoAdapter.upListData(list2);
                    listView.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                    tvYao.setVisibility(View.GONE);
                    mRvChooseImg.setVisibility(View.GONE);
                }
            }
        });
        checkNoHaveMedicine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Unchecking "yes" first runs its else branch, which clears jsonList and hides
                    // the section, before isMedicine becomes "0".
                    checkHaveMedicine.setChecked(false);
                    isMedicine = "0";
                    list2.clear();
                    tuWenAddYaoAdapter.upListData(list2);
                    listView.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.GONE);
                    tvYao.setVisibility(View.GONE);
                    mRvChooseImg.setVisibility(View.GONE);

                } else {
                    isMedicine = "";
                }
            }
        });
        tvNvxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog type 2 supplies the text shown in tvNvxing, the label that appears only
                // when the gestation answer is "yes".
                DiseaseDescriptionDialog dialog = DiseaseDescriptionDialog.getInstance(TuWenWenZhenActivity.this, 2);
                dialog.show(getSupportFragmentManager());
                dialog.dismissClickListener(new DiseaseDescriptionDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String s) {
                        tvNvxing.setText(s);
                    }
                });
            }
        });
    }

    /**
     * Binds every view by id. The medicine pair uses the cb_yes2 and cb_no2 ids.
     */
    public void findView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        listView = (NoScrollListView) findViewById(R.id.list_view);
        mRvChooseImg = (RecyclerView) findViewById(R.id.rv_choose_img);
        mRvChooseImg2 = (RecyclerView) findViewById(R.id.rv_choose_img2);
        tvAdd = (TextView) findViewById(R.id.tvAdd);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvNvxing = (TextView) findViewById(R.id.tvNvxing);
        checkHaveMedicine = (CheckBox) findViewById(R.id.cb_yes2);
        checkNoHaveMedicine = (CheckBox) findViewById(R.id.cb_no2);
        cb_no = (CheckBox) findViewById(R.id.cb_no);
        cb_yes = (CheckBox) findViewById(R.id.cb_yes);
        etYear = (EditText) findViewById(R.id.et_year);
        cb_t31 = (CheckBox) findViewById(R.id.cb_t31);
        cb_t32 = (CheckBox) findViewById(R.id.cb_t32);
        cb_t33 = (CheckBox) findViewById(R.id.cb_t33);
        cb_t34 = (CheckBox) findViewById(R.id.cb_t34);
        cb_t35 = (CheckBox) findViewById(R.id.cb_t35);
        cb_t36 = (CheckBox) findViewById(R.id.cb_t36);
        cb_no4 = (CheckBox) findViewById(R.id.cb_no4);
        cb_yes4 = (CheckBox) findViewById(R.id.cb_yes4);
        cb_no5 = (CheckBox) findViewById(R.id.cb_no5);
        cb_yes5 = (CheckBox) findViewById(R.id.cb_yes5);
        tvYao = (TextView) findViewById(R.id.tvYao);
        et_otherbing = (EditText) findViewById(R.id.et_otherbing);
        et_guomin = (EditText) findViewById(R.id.et_guomin);
        et_BingCotent = (EditText) findViewById(R.id.et_BingCotent);
        cb_yunxu = (CheckBox) findViewById(R.id.cb_yunxu);
        // Each grid starts with one empty LocalMedia, which is the tile shown before any image is
        // picked.
        mEntityList.add(new LocalMedia());
        mEntityList_2.add(new LocalMedia());
    }


    /**
     * Validates in question order and stops at the first gap with a toast. It then sends the
     * answers as separate strings through InsertInterrogation and routes the reply.
     */
    public void onClickButNext(View view) {
        TuWenModel tuWenModel = new TuWenModel();
        if (TextUtils.isEmpty(isGXY)) {
            showToast("问题1您没有选择哦~");
            return;
        } else {
            // A years value is demanded only when the hypertension answer is "1".
            if (isGXY.equals("1")) {
                if (TextUtils.isEmpty(etYear.getText().toString())) {
                    showToast("请输入已有高血压的年限~");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(isMedicine)) {
            showToast("问题2您没有选择~");
            return;
        }
        // The grid 1 fields are cleared on every attempt, so a shorter imgList does not carry over
        // paths from an earlier try.
        img1 = null; img2 = null; img3 = "";
        // One, two, or three or more entries fill one, two or three slots. Entries past the third
        // are not sent.
        if (imgList.size() != 0) {
            if (imgList.size() == 1) {
                img1 = imgList.get(0);
                tuWenModel.setmImg1(img1);
            } else if (imgList.size() == 2) {
                img1 = imgList.get(0);
                img2 = imgList.get(1);
                tuWenModel.setmImg1(img1);
                tuWenModel.setmImg2(img2);
            } else {
                img1 = imgList.get(0);
                img2 = imgList.get(1);
                img3 = imgList.get(2);
                tuWenModel.setmImg1(img1);
                tuWenModel.setmImg2(img2);
                tuWenModel.setmImg3(img3);
            }
        }
        // rebuilt on every attempt so an earlier failed validation leaves nothing behind
        Disease = "";
        if (!TextUtils.isEmpty(iscbt31)) {
            Disease += iscbt31 + ",";
        }
        if (!TextUtils.isEmpty(iscbt32)) {
            Disease += iscbt32 + ",";
        }
        if (!TextUtils.isEmpty(iscbt33)) {
            Disease += iscbt33 + ",";
        }
        if (!TextUtils.isEmpty(iscbt34)) {
            Disease += iscbt34 + ",";
        }
        if (!TextUtils.isEmpty(iscbt35)) {
            Disease += iscbt35 + ",";
        }
        if (!TextUtils.isEmpty(iscbt36)) {
            Disease += iscbt36 + ",";
        }
        if (TextUtils.isEmpty(Disease)) {
            showToast("问题3您没有选择哦~");
            return;
        }
        // The other-disease text is read from the field only when option 5 is chosen, and it must
        // be non-empty then.
        if (!TextUtils.isEmpty(iscbt35)) {
            DiseaseContent = et_otherbing.getText().toString();
            if (TextUtils.isEmpty(DiseaseContent)) {
                showToast("请输入问题3其他疾病的名称~");
                return;
            }
        }
        // Drops the trailing comma left by the appends above. For example, options 1 and 3 give
        // "1,3," and then "1,3".
        Disease = Disease.substring(0, Disease.length() - 1);
        if (TextUtils.isEmpty(isAllergy)) {
            showToast("问题4您没有选择哦~");
            return;
        } else {
            // Allergy history text is required only for a "1" answer.
            if (isAllergy.equals("1")) {
                if (TextUtils.isEmpty(et_guomin.getText().toString())) {
                    showToast("请输入过敏史");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(et_BingCotent.getText().toString())) {
            showToast("请填写病情描述~");
            return;
        }
        // Lab images fill img1_2 to img3_2 in the same way as grid 1.
        if (imgList_2.size() != 0) {
            if (imgList_2.size() == 1) {
                img1_2 = imgList_2.get(0);
                tuWenModel.setLaboratoryimg1(img1_2);
            } else if (imgList_2.size() == 2) {
                img1_2 = imgList_2.get(0);
                img2_2 = imgList_2.get(1);
                tuWenModel.setLaboratoryimg1(img1_2);
                tuWenModel.setLaboratoryimg2(img2_2);
            } else {
                img1_2 = imgList_2.get(0);
                img2_2 = imgList_2.get(1);
                img3_2 = imgList_2.get(2);
                tuWenModel.setLaboratoryimg1(img1_2);
                tuWenModel.setLaboratoryimg2(img2_2);
                tuWenModel.setLaboratoryimg3(img3_2);
            }
        }

        tuWenModel.setUserName(spUtil.getUserName());
        tuWenModel.setUserCode(spUtil.getArchivesCode());
        // The answer flags hold only "0" or "1" at this point, because the checks above stopped on
        // "" and the listeners set nothing else.
        tuWenModel.setIsGXY(Integer.parseInt(isGXY));
        if (isGXY.equals("1")) {
            tuWenModel.setGxyYear(Integer.parseInt(etYear.getText().toString()));
        }
        tuWenModel.setIsmedicine(Integer.parseInt(isMedicine));
        tuWenModel.setDisease(Disease);
        tuWenModel.setOtherdisease(DiseaseContent);
        tuWenModel.setIsAllergy(Integer.parseInt(isAllergy));
        tuWenModel.setAllergyHistory(et_guomin.getText().toString());
        // Question 5 may be left unanswered; Isgestation is then left out of the request.
        if (!TextUtils.isEmpty(isGestation)) {
            tuWenModel.setIsgestation(Integer.parseInt(isGestation));
        }
        tuWenModel.setDescribe(et_BingCotent.getText().toString());
        tuWenModel.setIsallow(Isallow);

        // The adapter's row beans carry what was typed into the rows. The mtype chosen by dialog
        // lives in jsonList, so it is copied over by index when medicine is declared.
        List<TuWenJson.DataBean> json = tuWenAddYaoAdapter.getjson();
        if (isMedicine.equals("1")) {
            for (int i = 0; i < jsonList.size(); i++) {
                json.get(i).setMtype(jsonList.get(i).getMtype());
            }
        }
        // Rows without a medicine name are dropped, and i is stepped back so the element shifted
        // into slot i is checked too. For example, [A,null,null,B] becomes [A,null,B] and then
        // [A,B].
        for (int i = 0; i < json.size(); i++) {
            if (json.get(i).getMedicineName() == null) {
                json.remove(i);
                i--;
            }
        }
        // The medicine JSON is sent only for a "yes" medicine answer; otherwise an empty string
        // goes in its place.
        if (isMedicine.equals("1")) {
            MedicineJson = new Gson().toJson(json);
        }else {
            MedicineJson = "";
        }
        Log.e("wjl", "MedicineJson: " + MedicineJson);
        Log.e("wjl", "json: " + json);

        Log.e("wjl", "model转json: " + new Gson().toJson(tuWenModel));

        // The upload runs on the io scheduler and the reply is handled on the main thread, so the
        // toasts, clean() and startActivity touch views safely.
        RetrofitHelper.getMyInquiryServer()
                .InsertInterrogation(spUtil.getUserName(), spUtil.getArchivesCode(), isGXY, etYear.getText().toString()
                        , isMedicine, img1, img2, img3, Disease, DiseaseContent, isAllergy, et_guomin.getText().toString(),
                        isGestation, et_BingCotent.getText().toString(), img1_2, img2_2, img3_2, Isallow + "", MedicineJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The form is cleared even after a network error, so the user starts over.
                        showToast("请检查网络或稍后再试");
                        clean();
                        Log.e("wjl", "error: " + e.toString());
                    }

                    @Override
                    public void onNext(BasicInfo s) {
                        // Status 1 means success: the returned data string is passed on as
                        // InterrogationId to the doctor-matching screen. Any other status shows
                        // the server's message after clearing the form.
                        if (s.getStatus() == 1) {
                            showToast("上传成功");
                            clean();
                            String data = s.getData();
                            startActivity(new Intent(context, TWWZpipeiyishengActivity.class)
                            .putExtra("InterrogationId", data));
                        }else {
                            clean();
                            showToast(s.getMessage());
                        }
                    }
                });
    }

    //清空数据
    public void clean() {
        // The checkboxes are unchecked first, and their listeners hide sections and clear the
        // medicine rows. The flags are then set explicitly, which also covers the allergy and
        // gestation pairs whose listeners ignore unchecking.
        cb_no.setChecked(false);
        cb_yes.setChecked(false);
        checkHaveMedicine.setChecked(false);
        cb_t31.setChecked(false);
        cb_t32.setChecked(false);
        cb_t33.setChecked(false);
        cb_t34.setChecked(false);
        cb_t35.setChecked(false);
        cb_t36.setChecked(false);
        checkNoHaveMedicine.setChecked(false);
        cb_no4.setChecked(false);
        cb_yes4.setChecked(false);
        cb_no5.setChecked(false);
        cb_yes5.setChecked(false);
        cb_yunxu.setChecked(false);
        etYear.setText("");
        et_otherbing.setText("");
        et_guomin.setText("");
        et_BingCotent.setText("");
        isMedicine = "";
        iscbt31 = "";
        iscbt32 = "";
        iscbt33 = "";
        iscbt34 = "";
        iscbt35 = "";
        iscbt36 = "";
        DiseaseContent = "";
        isGXY = "";
        isAllergy = "";
        isGestation = "";
        Disease = "";
        MedicineJson = "";
        img1 = null;
        img2 = null;
        img3 = "";
        img1_2 = null;
        img2_2 = null;
        img3_2 = "";
        imgList.clear();
        imgList_2.clear();
        selectList2.clear();
        selectList2_2.clear();
        // Fresh lists holding only the placeholder put both grids back into their initial one-tile
        // state.
        mEntityList = new ArrayList<>();
        mEntityList.add(new LocalMedia());
        mImageAdapter.setNewData(mEntityList);
        mEntityList_2 = new ArrayList<>();
        mEntityList_2.add(new LocalMedia());
        mImageAdapter2.setNewData(mEntityList_2);
    }

    /**
     * Called when a grid 1 upload fails: the pending pick is dropped from selectList and from
     * selectList2. The grid is rebuilt with a placeholder if it has room, and imgList is untouched
     * because nothing was added for this pick.
     */
    private void dropFailedPick(LocalMedia media) {
        selectList.clear();
        selectList2.remove(media);
        mEntityList = new ArrayList<>();
        mEntityList.addAll(selectList2);
        if (mEntityList.size() < 3) {
            mEntityList.add(new LocalMedia());
        }
        mImageAdapter.setNewData(mEntityList);
    }

    /**
     * The grid 2 counterpart of dropFailedPick, acting on selectList_2, selectList2_2 and
     * mEntityList_2.
     */
    private void dropFailedPick2(LocalMedia media) {
        selectList_2.clear();
        selectList2_2.remove(media);
        mEntityList_2 = new ArrayList<>();
        mEntityList_2.addAll(selectList2_2);
        if (mEntityList_2.size() < 3) {
            mEntityList_2.add(new LocalMedia());
        }
        mImageAdapter2.setNewData(mEntityList_2);
    }

    /**
     * Built on first use and reused afterwards, so its styling runs once.
     */
    UIActionSheetView action = null;

    private void showAction() {
        if (action == null) {
            action = new UIActionSheetView(context, 1);
            action.setItems(R.array.menu_upload, onActionSheetItemLister);
            action.setTitleColor(Color.GRAY);
            action.setDimAmount(0.3f);
            action.setAlpha(0.9f);
            action.setItemsTextColor(Color.BLACK);
            action.setItemsTextSize(1, 20f);
            action.setItemsHeight(58f);
            action.setCancelMessageTextSize(1, 20f);
            action.setCancelColor(getResources().getColor(R.color.themeBlue_2EA2FD));
        }
        action.show();
    }

    /**
     * Item 0 opens the camera and item 1 opens the gallery. type is recorded first because the
     * result handler reads it to decide how to merge the reply into selectList.
     */
    private UIActionSheetView.OnSheetItemListener onActionSheetItemLister = new UIActionSheetView.OnSheetItemListener() {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 0:
                    type = 0;
                    MediaUtil.openCamera(TuWenWenZhenActivity.this);
                    break;
                case 1:
                    type = 1;
                    // selectList is handed to the gallery together with the call's other
                    // arguments.
                    MediaUtil.openGallery(TuWenWenZhenActivity.this, 1, 2, selectList, false);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * A separate sheet and listener for grid 2, so its choice writes type2 and uses selectList_2.
     */
    UIActionSheetView action2 = null;

    private void showAction2() {
        if (action2 == null) {
            action2 = new UIActionSheetView(context, 1);
            action2.setItems(R.array.menu_upload, onActionSheetItemLister2);
            action2.setTitleColor(Color.GRAY);
            action2.setDimAmount(0.3f);
            action2.setAlpha(0.9f);
            action2.setItemsTextColor(Color.BLACK);
            action2.setItemsTextSize(1, 20f);
            action2.setItemsHeight(58f);
            action2.setCancelMessageTextSize(1, 20f);
            action2.setCancelColor(getResources().getColor(R.color.themeBlue_2EA2FD));
        }
        action2.show();
    }

    private UIActionSheetView.OnSheetItemListener onActionSheetItemLister2 = new UIActionSheetView.OnSheetItemListener() {
        @Override
        public void onClick(int which) {
            switch (which) {
                case 0:
                    type2 = 0;
                    MediaUtil.openCamera(TuWenWenZhenActivity.this);
                    break;
                case 1:
                    type2 = 1;
                    MediaUtil.openGallery(TuWenWenZhenActivity.this, 1, 2, selectList_2, false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Cancelled or failed picks return early. recycleType, set by the last add-tile tap, sends the
     * reply to grid 1 or grid 2, and only CHOOSE_REQUEST is handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (recycleType == 1) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // A camera reply is appended to the pending list, while a gallery reply
                    // replaces it.
                    if (type == 0) {
                        selectList.add(PictureSelector.obtainMultipleResult(data).get(0));
                    } else {
                        selectList = PictureSelector.obtainMultipleResult(data);
                    }
                    // Only the first pending item is added to the grid. It is captured here so
                    // that the upload callbacks can remove exactly this item if the upload fails.
                    final LocalMedia picked = selectList.get(0);
                    selectList2.add(picked);
                    mEntityList = new ArrayList<>();
                    mEntityList.addAll(selectList2);
                    // For example, two picks give [a,b,placeholder], while a third gives [a,b,c]
                    // with no add tile.
                    if (mEntityList.size() < 3) {
                        mEntityList.add(new LocalMedia());
                    }
                    mImageAdapter.setNewData(mEntityList);
                    if (selectList.size() <= 0) {
                        return;
                    }
                    // Every pending item's compressed file becomes one part of a single UploadImg
                    // call, and the progress dialog stays up until a callback dismisses it.
                    mDialog.show();
                    List<File> files = new ArrayList<>();
                    //得到本地选择的源图片集合files
                    for (int i = 0; i < selectList.size(); i++) {
                        files.add(new File(selectList.get(i).getCompressPath()));
                    }
                    // 创建 RequestBody，用于封装构建RequestBody
                    List<RequestBody> requestBodys = new ArrayList<>(files.size());
                    for (File imgeFile : files) {
                        // Each part is sent with the image/png media type.
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgeFile);
                        requestBodys.add(requestBody);
                    }
                    //  requestBodys得到的集合来源于上一步
                    Map<String, RequestBody> map = new HashMap<>();
                    for (int i = 0; i < requestBodys.size(); i++) {
                        // The key embeds quote characters so that, when it is written as a
                        // multipart part name, the header also carries filename="icon.png".
                        map.put("imgs[" + i + "]\"; filename=\"icon.png", requestBodys.get(i));
                    }
                    RetrofitHelper.getMyInquiryServer()
                            .UploadImg(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BasicInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    mDialog.dismiss();
                                    dropFailedPick(picked);
                                    showToast("请检查网络或稍后再试");
                                }

                                @Override
                                public void onNext(BasicInfo s) {
                                    mDialog.dismiss();
                                    if (s.getStatus() == 1) {
                                        // The server's data string is stored at the end of
                                        // imgList, aligned with the item just added to
                                        // selectList2. Clearing selectList keeps the next camera
                                        // pick from being uploaded again.
                                        imgList.add(s.getData());
                                        selectList.clear();
                                    } else {
                                        dropFailedPick(picked);
                                        showToast(s.getMessage());
                                    }
                                }
                            });
                    break;
            }
        } else if (recycleType == 2) {
            // Grid 2 follows the same flow as grid 1, using type2, selectList_2, selectList2_2,
            // mEntityList_2, imgList_2 and dropFailedPick2.
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (type2 == 0) {
                        selectList_2.add(PictureSelector.obtainMultipleResult(data).get(0));
                    } else {
                        selectList_2 = PictureSelector.obtainMultipleResult(data);
                    }
                    // The first pending item is captured so that onError or a non-success status
                    // can remove it from grid 2.
                    final LocalMedia picked2 = selectList_2.get(0);
                    selectList2_2.add(picked2);
                    mEntityList_2 = new ArrayList<>();
                    mEntityList_2.addAll(selectList2_2);
                    if (mEntityList_2.size() < 3) {
                        mEntityList_2.add(new LocalMedia());
                    }
                    mImageAdapter2.setNewData(mEntityList_2);
                    if (selectList_2.size() <= 0) {
                        return;
                    }
                    mDialog.show();
                    List<File> files2 = new ArrayList<>();
                    //得到本地选择的源图片集合files
                    for (int i = 0; i < selectList_2.size(); i++) {
                        files2.add(new File(selectList_2.get(i).getCompressPath()));
                    }
                    // 创建 RequestBody，用于封装构建RequestBody
                    List<RequestBody> requestBodys2 = new ArrayList<>(files2.size());
                    for (File imgeFile : files2) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), imgeFile);
                        requestBodys2.add(requestBody);
                    }
                    //  requestBodys得到的集合来源于上一步
                    Map<String, RequestBody> map = new HashMap<>();
                    for (int i = 0; i < requestBodys2.size(); i++) {
                        map.put("imgs[" + i + "]\"; filename=\"icon.png", requestBodys2.get(i));
                    }
                    RetrofitHelper.getMyInquiryServer()
                            .UploadImg(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<BasicInfo>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    mDialog.dismiss();
                                    dropFailedPick2(picked2);
                                    showToast("请检查网络或稍后再试");
                                }

                                @Override
                                public void onNext(BasicInfo s) {
                                    mDialog.dismiss();
                                    if (s.getStatus() == 1) {
                                        // A successful upload appends to imgList_2, which feeds
                                        // the lab image fields on submit.
                                        imgList_2.add(s.getData());
                                        selectList_2.clear();
                                    } else {
                                        dropFailedPick2(picked2);
                                        showToast(s.getMessage());
                                    }
                                }
                            });
                    break;

            }
        }
    }

    /**
     * Per-row beans parallel to list2. They are added, removed and replaced at the same indexes,
     * and onClickButNext reads only their mtype. The initializer runs at construction, before
     * initView first uses the list.
     */
    List<TuWenJson.DataBean> jsonList = new ArrayList<>();

}
