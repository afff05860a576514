/*
 * Sends delete requests for a comment, a participation entry or a collection entry, and reports
 * the outcome through the abstract deleted and unDeleted hooks a subclass supplies. Each public
 * delete method first checks that the stored owner id equals the logged-in user id from
 * SharedPreferencesUtil. The matching show method then builds a parameter map, serializes it with
 * GsonTools, and runs a CommentTask whose init callback reads the server reply as "True" or
 * "False". The no-argument constructor leaves every field null; the five-argument constructor
 * supplies the values the requests use.
 */
package vellania.health.utils;

import android.app.Activity;
import android.widget.Toast;

import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.module.UrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 评论的删除
 *
 */

public abstract class DeleteNoAskUtils {

    private final String TAG = DeleteNoAskUtils.class.getSimpleName();
    private Activity context;
    private String myids;
    /**
     * Sent as "Article_Type" for comments and as "colltype" for participation and collection
     * deletes.
     */
    private String Article_Type;
    /**
     * Sent as "Reviews_ID" for comments and as "Article_ID" for the other two requests.
     */
    private String Reviews_ID;
    // 收藏参与删除需要的参数
    private String phone;

    public DeleteNoAskUtils() {

    }

    public DeleteNoAskUtils(Activity context, String article_Type,
                            String reviews_ID, String myids, String phone) {
        this.context = context;
        this.Article_Type = article_Type;
        this.Reviews_ID = reviews_ID;
        this.myids = myids;
        this.phone = phone;
    }

    public void delete() {

        String localUsrId = SharedPreferencesUtil.getInstance(context)
                .getUserId();
        // On a mismatch only a toast is shown and no request is sent.
        if (localUsrId.equals(myids)) {
            showDeleteDialog();
        } else {
            MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + localUsrId);
            Toast.makeText(context, "只可以删除自己的评论", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDeleteDialog() {

        // The request goes out at once to UrlConstant.DeleteComment with the "Supplement"
        // argument; any reply other than exactly "True" or "False" triggers neither hook.
        Map<String, String> signParams = new HashMap<String, String>();

        signParams.put("type", "DeleteComment");
        signParams.put("Article_Type", Article_Type);
        signParams.put("Reviews_ID", Reviews_ID);

        new CommentTask(context, null) {

            @Override
            public void init(String result) {
                if ("True".equals(result)) {
                    deleted();
                } else if ("False".equals(result)) {
                    unDeleted();
                }

            }

        }.execute(UrlConstant.DeleteComment,
                "Supplement", GsonTools.getMapJson(signParams));
    }

    public void deleteAsk() {

        String localUsrId = SharedPreferencesUtil.getInstance(context)
                .getUserId();
        if (localUsrId.equals(myids)) {
            showDeleteAskDialog();
        } else {
            MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + localUsrId);
            Toast.makeText(context, "只可以删除自己的提问", Toast.LENGTH_SHORT).show();
        }
    }

    public void showDeleteAskDialog() {

        Map<String, String> signParams = new HashMap<String, String>();

        signParams.put("Article_ID", Reviews_ID);
        signParams.put("type", "deleteParticipation");
        signParams.put("Phone", phone);
        signParams.put("colltype", Article_Type);
        // Participation deletes use the "md5" CommentTask variant and the pcenter endpoint with
        // "PCInfo", carrying the user's phone as well.
        new CommentTask(context, null, "md5") {

            @Override
            public void init(String result) {
                if ("True".equals(result)) {
                    deleted();
                } else if ("False".equals(result)) {
                    unDeleted();
                }

            }

        }.execute(UrlConstant.pcenter,
                "PCInfo", GsonTools.getMapJson(signParams));
    }

    public void deleteEnshrine() {
        String localUsrId = SharedPreferencesUtil.getInstance(context)
                .getUserId();
        // Unlike the other two checks, a mismatch here only logs and shows no toast.
        if (localUsrId.equals(myids)) {
            showDeleteEnshrineDialog();
        } else {
            MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + localUsrId);
        }
    }

    public void showDeleteEnshrineDialog() {

        Map<String, String> signParams = new HashMap<String, String>();

        signParams.put("Article_ID", Reviews_ID);
        signParams.put("type", "deleteCollection");
        signParams.put("Phone", phone);
        signParams.put("colltype", Article_Type);
        new CommentTask(context, null, "md5") {

            @Override
            public void init(String result) {
                // Collection deletes show their own success and failure toasts, and on "False"
                // unDeleted is not called.
                if ("True".equals(result)) {
                    Toast.makeText(DeleteNoAskUtils.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                    deleted();
                } else if ("False".equals(result)) {
                    Toast.makeText(DeleteNoAskUtils.this.context, "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

        }.execute(UrlConstant.pcenter,
                "PCInfo", GsonTools.getMapJson(signParams));
    }

    public abstract void deleted();

    public abstract void unDeleted();
}
