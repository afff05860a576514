/*
 * Sends like and unlike requests for one item and reports success back through the subclass's
 * resushUi hook. Both calls open the login screen instead when no phone is set. Otherwise they
 * build the same four-field parameter map, differing only in the "type" value, serialize it with
 * GsonTools and run it through a CommentTask. The task's init callback maps the server's text
 * reply either to a UI refresh or to a failure toast.
 */
package vellania.health.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.activity.login.LoginActivity;
import vellania.health.module.UrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞接口
 *
 */
public abstract class PraiseUtils {
    private String Phone;
    private String from;
    private Activity activity;

    /**
     *
     * @param Phone    电话
     * @param from    点赞哪个界面（用在问题、问卷、讨论那里）
     * @param activity
     */
    public PraiseUtils(String Phone, String from, Activity activity) {
        this.Phone = Phone;
        this.from = from;
        this.activity = activity;
    }

    /**
     * 点赞
     *
     * @param id 点赞对象的id
     */
    public void praise(String id) {
        // An empty or null phone both count as not logged in, so nothing is sent and resushUi is
        // not called.
        if ("".equals(Phone) || Phone == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "attention");
        params.put("Phone", Phone);
        params.put("Point_Type", from);
        params.put("Type_ID", id);
        CommentTask getTask = new CommentTask(activity, null) {
            @Override
            public void init(String result) {
                // Only "True" triggers resushUi. "NotRegister" shows the same failure toast as
                // "False", and "Already" or any other reply is ignored.
                if ("True".equals(result)) {
                   resushUi(result);
                } else if ("False".equals(result)) {
                    Toast.makeText(PraiseUtils.this.activity, "点赞失败", Toast.LENGTH_SHORT).show();
                } else if ("NotRegister".equals(result)) {// 未注册
                    Toast.makeText(PraiseUtils.this.activity, "点赞失败", Toast.LENGTH_SHORT).show();
                } else if ("Already".equals(result)) {// 已点赞
                }
            }
        };
        getTask.execute(UrlConstant.Supplement, "Supplement",
                GsonTools.getMapJson(params));
    }

    /**
     * 删除点赞
     *
     * @param id
     */
    public void deletepraise(String id) {
        if ("".equals(Phone) || Phone == null) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "deleteAttention");
        params.put("Phone", Phone);
        params.put("Point_Type", from);
        params.put("Type_ID", id);
        CommentTask getTask = new CommentTask(activity, null) {
            @Override
            public void init(String result) {
                // Unlike praise, only "True" and "False" are handled here, so every other reply
                // leaves the UI unchanged.
                if ("True".equals(result)) {
                    resushUi(result);
                } else if ("False".equals(result)) {
                    Toast.makeText(PraiseUtils.this.activity, "取消失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        getTask.execute(UrlConstant.Supplement, "Supplement",
                GsonTools.getMapJson(params));
    }

    /**
     * Called from the task callback with the raw "True" reply after a like or unlike succeeds; the
     * subclass decides how to update its views.
     */
    public abstract void resushUi(String result);
}
