/*
 * Shows a friend's profile from the intent extras (name, user id, avatar path) plus a
 * "userDetails" request that fills in sex, organization, level and a growth-value progress bar.
 * The back arrow closes the screen. The message button opens a chat with the same user id. The
 * delete button asks for confirmation, then sends a "deleteUser" request and returns its
 * "True"/"False" reply to the calling screen through setResult before finishing. The wait dialog
 * created in findView is shared by both network tasks.
 */
package vellania.health.activity.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.activity.ChatActivity;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.center.entity.MyContacts;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.interaction.task.CustomInitTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MySetImageUtils;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.WaitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendInfoActivity extends Activity implements View.OnClickListener{
    ImageView ivBack,headPic;
    Button btSendMessage, btnDelete;
    TextView tvGrade, tvSex, tvOrganization, tvNowGrade,tvScore1,tvScore2, tvNextGrade,tvName;
    ProgressBar progressBar;
    SharedPreferencesUtil spUtil;
    private WaitDialog mDialog;
    Intent intent;
    String name;
    /**
     * Sent as User_ID in both the detail and delete requests, and passed lowercased to the chat
     * screen.
     */
    String userid;
    TextView activityTitle;
    String friendImagepath;//保存好友头像的地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        spUtil = SharedPreferencesUtil.getInstance(this);
        ActivityControlUtils.getInstance().addActivity(this);
        intent = getIntent();
        name=intent.getStringExtra("name");
        userid=intent.getStringExtra("userid");
        friendImagepath=intent.getStringExtra("friendImagepath");
        // The extras must be read first because findView writes the name into two text views and
        // getLevelFromNet sends userid; findView must also precede getLevelFromNet, which needs
        // mDialog and whose callback writes into the views.
        findView();
        getLevelFromNet();
        setOnClick();
    }

    public void findView() {
        progressBar = (ProgressBar) findViewById(R.id.my_progress);
        // The wait dialog is created here rather than in onCreate, so any task started before
        // findView would receive a null dialog.
        mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
        ivBack = (ImageView) findViewById(R.id.btnLeft);
        headPic = (ImageView) findViewById(R.id.headPic);
        tvName = (TextView) findViewById(R.id.tvName);
        tvName.setText(name);
        activityTitle= (TextView) findViewById(R.id.activityTitle);
        activityTitle.setText(name);
        tvSex = (TextView) findViewById(R.id.tvSex);
        tvGrade = (TextView) findViewById(R.id.tvGrade);
        tvOrganization = (TextView) findViewById(R.id.tvOrganization);
        tvNowGrade = (TextView) findViewById(R.id.tvNowGrade);
        tvScore1 = (TextView) findViewById(R.id.tvScore1);
        tvScore2 = (TextView) findViewById(R.id.tvScore2);
        tvNextGrade = (TextView) findViewById(R.id.tvNextGrade);
        btSendMessage = (Button) findViewById(R.id.btSendMessage);
        btnDelete = (Button) findViewById(R.id.btndelete);


    }

    public void setOnClick() {
        ivBack.setOnClickListener(this);
        btSendMessage.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in setOnClick reach this switch; taps on the head
        // picture or labels do nothing.
        switch (v.getId()) {
            case R.id.btndelete:
                showDeleFriend();
                break;
            case R.id.btnLeft:
                finish();
                break;
            case R.id.btSendMessage:
                gotoletter();

                break;
        }

    }

    /**
     * Sends the friend's id together with the logged-in user's phone from shared preferences, so
     * the server knows whose contact list to change.
     */
    private void deleteFriend() {
        String phone = spUtil.getPhone();
        Map<String, String> map = new HashMap<>();
        map.put("User_ID", userid);
        map.put("type", "deleteUser");
        map.put("Phone", phone);
        new CommentTask(this, mDialog, "md5") {
            @Override
            public void init(String s) {
                // A reply other than exactly "True" or "False" leaves the screen open and sets no
                // result.
                if ("True".equals(s)) {
                    Intent intent1=new Intent();
                    intent1.putExtra("result","True");
                    // RESULT_OK is used for both outcomes, so the caller must read the "result"
                    // extra to tell success from failure.
                    setResult(RESULT_OK,intent1);
                    finish();
                } else if ("False".equals(s)) {
                    Intent intent1=new Intent();
                    intent1.putExtra("result","False");
                    setResult(RESULT_OK,intent1);

                    finish();
                }
            }
        }.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    public void gotoletter(){
        Intent intent = new Intent(this, ChatActivity.class);
        // Only the chat screen gets the lowercased id; both network requests send userid as it
        // arrived.
        intent.putExtra("userId", userid.toLowerCase());
        intent.putExtra("name",name);
        intent.putExtra("friendImagepath",friendImagepath);
        startActivity(intent);
    }




    private void getLevelFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "userDetails");
        map.put("User_ID", userid);
        CustomInitTask<MyContacts> customInitTask = new CustomInitTask<MyContacts>(
                MyContacts.class, mDialog, "md5") {
            @Override
            public void init(List<MyContacts> t) {
                // Only the first record is used; a null or empty list leaves the layout's default
                // texts and bar untouched.
                if (t != null && t.size() > 0) {
                    MyContacts user = t.get(0);
                    if (user != null) {
                        int score = user.getUserintegral(); // 成长值
                        int userlevel = user.getUserLevel(); // 等级
                        tvGrade.setText("等级：" + userlevel + "级");
                        tvNowGrade.setText(userlevel + "级");
                        // Integer addition happens before string concatenation, so level 3 shows
                        // "4级" here, not "31级".
                        tvNextGrade.setText(userlevel + 1 + "级");
                        tvSex.setText("性别：" + user.getSex());
                        tvOrganization.setText("机构：" + user.getUnits());
                        // The avatar is replaced only when the server returns a non-empty URL;
                        // otherwise the layout's own image stays.
                        if(!"".equals(user.getImageUrl())){
                            MySetImageUtils.setimagebyResourcesId(FriendInfoActivity.this,headPic,""+user.getImageUrl(),R.drawable.default_portrait,R.dimen.view_70,R.dimen.view_90);
                        }
                        // The bands do not overlap, so at most one branch runs. For example, score
                        // 120 matches only 51..150 and calls setprogView(50, 150, 120). A negative
                        // score matches no band and leaves the bar as laid out.
                        if (score >= 0 && score <= 50) {
                            setprogView(0, 50, score);
                        }
                        if (score >= 51 && score <= 150) {
                            setprogView(50, 150, score);
                        }
                        if (score >= 151 && score <= 300) {
                            setprogView(150, 300, score);
                        }
                        if (score >= 301 && score <= 500) {
                            setprogView(300, 500, score);
                        }
                        if (score >= 501 && score <= 1000) {
                            setprogView(500, 1000, score);
                        }
                        if (score >= 1001 && score <= 1500) {
                            setprogView(1000, 1500, score);
                        }
                        if (score >= 1501 && score <= 2300) {
                            setprogView(1500, 2300, score);
                        }
                        if (score >= 2301 && score <= 3300) {
                            setprogView(2300, 3300, score);
                        }
                        if (score >= 3301 && score <= 4500) {
                            setprogView(3300, 4500, score);
                        }
                        if (score >= 4501 && score <= 6000) {
                            setprogView(4500, 6000, score);
                        }
                        if (score >= 6001 && score <= 8000) {
                            setprogView(6000, 8000, score);
                        }
                        if (score >= 8001 && score <= 12000) {
                            setprogView(8000, 12000, score);
                        }
                        if (score >= 12001 && score <= 17000) {
                            setprogView(12000, 17000, score);
                        }
                        if (score >= 17001 && score <= 25000) {
                            setprogView(17000, 25000, score);
                        }
                        if (score >= 25001 && score <= 35000) {
                            setprogView(25000, 35000, score);
                        }
                        // Above the top band the bar is forced full at 100/100. tvScore2 shows the
                        // max-level text in color -1 (opaque white as an ARGB int), and the left
                        // score and next-level labels are removed from the layout.
                        if (score >= 35001) {
                            progressBar.setMax(100);
                            progressBar.setProgress(100);
                            tvScore2.setText("满级");
                            tvScore2.setTextColor(-1);
                            tvScore1.setVisibility(View.GONE);
                            tvNextGrade.setVisibility(View.GONE);
                        }


                    }
                }
            }
        };
        customInitTask.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
    }

    /**
     * Finishing without setResult gives the caller the default RESULT_CANCELED, which
     * distinguishes backing out from a completed delete.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    // 设置滚动条视图
    private void setprogView(int first, int end, int score) {
        // The bar runs from 0 to the band's upper bound, so score 120 in band 50..150 fills
        // 120/150 of the bar. Half is end/2 (75 here), and 120 > 75 puts "120/150" on the right
        // label and hides the left one; a score of 70 would show on the left instead.
        int half = end / 2;
        progressBar.setMax(end); // 设置滚动条的最大刻度
        progressBar.setProgress(score); // 设置滚动条的现在刻度
        if (score <= half) {
            tvScore1.setText(score + "/" + end); // score在左半段时显示在左边，隐藏右边
            tvScore2.setVisibility(View.INVISIBLE);
        } else {
            tvScore2.setText(score + "/" + end);
            tvScore1.setVisibility(View.INVISIBLE);
        }
    }
    public void showDeleFriend() {
        // The positive button is labeled cancel and only dismisses; the negative button is labeled
        // confirm and triggers the delete request.
        AlertDialog.Builder builder=new AlertDialog.Builder(this).setMessage("确认删除？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteFriend();
            }
        });
        // Not cancelable, so the back key or an outside tap cannot close the dialog; the user must
        // pick one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }


}
