/*
 * Runs one POST request off the UI thread and routes the server's state string to a subclass
 * callback, chosen by the request's type. The caller passes three objects to execute; all three go
 * to HttpGetPost, and the third must also be a JSON string whose type key picks the branch in
 * onPostExecute. The wait dialog, if given, is shown in onPreExecute and dismissed after the
 * result is handled. Send and collect actions go through toast, which shows a success, failure,
 * already-done or muted message, while most other types pass the result straight to init.
 */
package vellania.health.activity.interaction.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.WaitDialog;

/**
 * Subclasses supply init, which receives the state string, for example True, on the UI thread.
 */
public abstract class CommentTask extends AsyncTask<Object, Object, String> {
    private Activity context;
    private WaitDialog mDialog;
    /**
     * Set in the background from the request body and read in onPostExecute; it stays empty if the
     * request throws first, but the result is then null anyway.
     */
    String type = "";
    String strResult = "";
    /**
     * Only the exact value md5 selects postHeaderRequest; the two-argument constructor sets it
     * empty, so that path always uses postRequest.
     */
    private String md5;
    public CommentTask(Activity context, WaitDialog mDialog) {
        super();
        this.context = context;
        this.mDialog = mDialog;
        this.md5 = "";
    }


    public CommentTask(Activity context, WaitDialog mDialog, String md5) {
        super();
        this.context = context;
        this.mDialog = mDialog;
        this.md5 = md5;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (mDialog != null) {
            try {
                mDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected String doInBackground(Object... params) {
        HttpGetPost qd = new HttpGetPost();

        try {
            // Logging calls toString on the first three params, so fewer than three, or a null
            // one, throws here and falls into the catch below, which returns null.
            MyLogger.i("attention", params[0].toString() +
                    "---" + params[1].toString() +
                    "---" + params[2].toString());
            if (md5.equals("md5")) {
                strResult = qd.postHeaderRequest("" + params[0], "" + params[1],
                        "" + params[2]);
            } else {
                strResult = qd.postRequest("" + params[0], "" + params[1],
                        "" + params[2]);
            }
            // The type comes from the request body, not the response; for example, a body of
            // {"type":"send",...} sends the result to toast with the comment label.
            type = (String) GsonTools.getMapData((String) params[2]).get("type");
            // Returns only the state that FastjsonUtil.getState extracts, not the raw response.
            return FastjsonUtil.getState(strResult);
        } catch (Exception e) {
            e.printStackTrace();
            // The network toast is skipped when the exception has no message; null is returned
            // either way.
            if (e.getMessage() != null) {
                MyLogger.i("ishavenet", "---------没有网络------------");
                // doInBackground runs off the main thread, so the Toast is posted through the
                // activity's runOnUiThread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null or empty result skips every branch but still reaches the dismiss at the end.
        if (!"".equals(result) && result != null) {
            if ("send".equals(type)) {                  //发送
                toast(result, "评论");
            } else if ("attention".equals(type)) {      //点赞
                init(result);
            } else if ("deleteAttention".equals(type)) {//点赞-删除点赞
                init(result);
            } else if ("Raise".equals(type)) {          //悬赏-发送
                init(result);
            } else if ("collection".equals(type)) {     //收藏
                toast(result, "收藏");
            } else if ("raise".equals(type)) {          //悬赏-点赞
                init(result);
            } else if ("sendAnswer".equals(type)) {     //悬赏-回答的评论
                toast(result, "评论");
            } else if ("sendExperts".equals(type)) {    //悬赏-专家评论
                toast(result, "评论");
            } else if ("sendDoctor".equals(type)) {     //悬赏-医生评论
                toast(result, "评论");
            } else if ("followExperts".equals(type)) {  //关注-专家
                init(result);
            } else if ("NoFollowExperts".equals(type)) {//取关-专家
                init(result);
            } else if ("informationAttention".equals(type)) {//点赞-资讯
                init(result);
            } else if ("informationCollection".equals(type)) {//收藏-资讯
                toast(result, "收藏");
            } else if ("informationReadCount".equals(type)) {//资讯-阅读量
                // This type only closes the dialog; init is not called for read-count updates.
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if ("informationSend".equals(type)) { //资讯-评论
                toast(result, "评论");
            } else if ("LectureSend".equals(type)) { //讲座-评论
                toast(result, "评论");
            } else if ("LectureCollection".equals(type)) { //讲座-收藏
                toast(result, "收藏");
            } else if ("LectureAttention".equals(type)) { //讲座-点赞
                init(result);
            } else if ("LecturePlayCount".equals(type)) { //讲座-播放量
                init(result);
            } else if ("sign".equals(type)) { //签到
                init(result);
            } else if ("isSign".equals(type)) { //是否签到
                // This is the only type routed to setBackground, which calls init only on True.
                setBackground(result);
            } else if ("deleteCollection".equals(type)) { //取消收藏
                init(result);
            } else if ("modifyPhone".equals(type)) { //修改电话
                init(result);
            } else if ("modifyPassword".equals(type)) { //修改密码
                init(result);
            } else if ("deleteParticipation".equals(type)) { //取消参与
                init(result);
            } else if ("deleteUser".equals(type)) { //用户-删除用户
                init(result);
            } else if ("AddWardmate".equals(type)) { //用户-添加家人
                init(result);
            } else if ("ExchangeProducts".equals(type)) { //活动-兑换
                init(result);
            } else if ("updateMailingInfo".equals(type)) { //用户-修改地址
                init(result);
            } else if ("ReadNotice".equals(type)) { //用户-阅读通知
                init(result);
            } else if ("ReadAnswerNotice".equals(type)) { //用户-阅读评论通知
                init(result);
            } else if ("RemoveBind".equals(type)) { //用户-移除绑定
                init(result);
            } else if ("BindMac".equals(type)) { //用户-绑定设备
                init(result);
            } else if ("DeleteComment".equals(type)) { //用户-删除评论
                init(result);
            } else if ("ModifyGender".equals(type)) { //用户-修改性别
                init(result);
            } else if ("ReadRemind".equals(type)) { //用户-阅读提醒
                init(result);
            } else if ("Agree".equals(type)) { //家人-同意
                init(result);
            } else if ("refuse".equals(type)) { //家人-拒绝
                init(result);
            }
        }
        // Runs for every result, including null and unmatched types, so the dialog is closed
        // whichever branch ran.
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps four known states to a message built from msg. For example, msg 评论 with True shows 评论成功
     * and then calls init. False, Already and Gag only show their message, and any other state
     * shows nothing. Each known branch dismisses the dialog itself.
     */
    public void toast(String result, String msg) {
        if ("True".equals(result)) {
            Toast.makeText(context, msg + "成功", Toast.LENGTH_SHORT).show();
            init(result);
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("False".equals(result)) {
            Toast.makeText(context, msg + "失败", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("Already".equals(result)) {
            Toast.makeText(context, "已经" + msg, Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("Gag".equals(result)) {
            Toast.makeText(context, "你被禁言", Toast.LENGTH_SHORT).show();
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Silent counterpart of toast: True calls init and dismisses the dialog, False only dismisses
     * it, and other values do nothing here.
     */
    public void setBackground(String result) {
        if ("True".equals(result)) {
            init(result);
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("False".equals(result)) {
            if (mDialog != null) {
                try {
                    mDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the state string on the UI thread; each subclass decides what each state means for
     * its screen.
     */
    public abstract void init(String result);

}
