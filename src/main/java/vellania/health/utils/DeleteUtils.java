/*
 * Deletes the user's own comment, activity question or article collection on the server, after an
 * ownership check and a confirmation dialog. Each public entry point compares the logged-in user
 * id from SharedPreferencesUtil with the id passed in. It then opens a non-cancelable dialog whose
 * confirm button sends a JSON map through a CommentTask that shares one WaitDialog. A subclass
 * supplies deleted(), which runs only when the server answers "True". Use the five-argument
 * constructor, because the no-argument one leaves the activity and ids null.
 */
package vellania.health.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.module.UrlConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除各种评论的公用方法
 * 
 * 
 */

public abstract class DeleteUtils {
	private final String TAG = DeleteUtils.class.getSimpleName();

	/**
	 * Created once per instance and handed to every CommentTask this object starts, so all three
	 * delete flows reuse the same wait dialog.
	 */
	WaitDialog mDialog;
	private Activity context;
	private String Article_Type;
	private String Reviews_ID;
	/**
	 * Id of the user who owns the item; it is compared with the logged-in user's id before any
	 * dialog opens.
	 */
	private String myids;
	private String phone;

	public DeleteUtils() {
	}

	public DeleteUtils(Activity activity, String Article_Type, String Reviews_ID, String ids, String phone) {
		super();
		context = activity;
		this.Article_Type = Article_Type;
		this.Reviews_ID = Reviews_ID;
		myids = ids;
		this.phone = phone;
		mDialog = new WaitDialog(activity, "正在删除...", R.drawable.waiting_gif);
	}

	public void delete() {
		String ids = SharedPreferencesUtil.getInstance(context).getUserId();
		// The match is exact and case-sensitive; on a mismatch only a log line and a toast result,
		// and no request is sent.
		if (ids.equals(myids)) {
			showDeleteDialog();
		} else {
			MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + ids);
			Toast.makeText(context, "只可以删除自己的评论", Toast.LENGTH_SHORT).show();
		}
	}

	public void showDeleteDialog() {
		// The positive slot holds the button that only dismisses, while the negative slot holds
		// the one that sends the delete request.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("确定删除？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("type", "DeleteComment");
				map.put("Article_Type", Article_Type);
				map.put("Reviews_ID", Reviews_ID);

				new CommentTask(context, mDialog) {

					@Override
					public void init(String result) {
						// Only the exact strings "True" and "False" are handled; any other reply
						// shows no toast and does not call deleted().
						if ("True".equals(result)) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							deleted();
						} else if ("False".equals(result)) {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute(UrlConstant.DeleteComment, "Supplement", GsonTools.getMapJson(map));
				// Runs as soon as execute() returns, without waiting for the task's result.
				dialog.dismiss();
			}
		});
		// The back key and outside touches cannot close the dialog, so the user has to pick one of
		// the two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * Called from the task's result callback after a "True" reply in all three flows; subclasses
	 * react to a successful delete here.
	 */
	public abstract void deleted();

	/* 删除活动评论 */
	public void deleteAsk() {
		String ids = SharedPreferencesUtil.getInstance(context).getUserId();
		if (ids.equals(myids)) {
			showDeleteAskDialog();
		} else {
			MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + ids);
			Toast.makeText(context, "只可以删除自己的提问", Toast.LENGTH_SHORT).show();
		}
	}

	/* 删除活动评论框 */
	public void showDeleteAskDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("确定删除？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				Map<String, String> map = new HashMap<>();
				// Reuses the stored Reviews_ID as the article id and Article_Type as colltype.
				// This request also carries the phone number and goes to the pcenter endpoint with
				// "PCInfo" instead of "Supplement".
				map.put("Article_ID", Reviews_ID);
				map.put("type", "deleteParticipation");
				map.put("Phone", phone);
				map.put("colltype", Article_Type);
				new CommentTask(context, mDialog, "md5") {
					@Override
					public void init(String result) {
						if ("True".equals(result)) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							deleted();
						} else if ("False".equals(result)) {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	/* 删除文章收藏 */
	public void deleteEnshrine() {
		String ids = SharedPreferencesUtil.getInstance(context).getUserId();
		if (ids.equals(myids)) {
			showDeleteEnshrineDialog();
		} else {
			// Unlike the other two checks, a mismatch here only logs and shows no toast.
			MyLogger.d(TAG, "传递过来的id=" + myids + "本人的id=" + ids);
		}
	}

	/* 删除文章收藏框 */
	public void showDeleteEnshrineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage("确定删除？").setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				Map<String, String> map = new HashMap<>();
				map.put("Article_ID", Reviews_ID);
				// Same request shape as showDeleteAskDialog, differing only in the type value.
				map.put("type", "deleteCollection");
				map.put("Phone", phone);
				map.put("colltype", Article_Type);
				new CommentTask(context, mDialog, "md5") {
					@Override
					public void init(String result) {
						if ("True".equals(result)) {
							Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							deleted();
						} else if ("False".equals(result)) {
							Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
						}
					}
				}.execute(UrlConstant.pcenter, "PCInfo", GsonTools.getMapJson(map));
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
}
