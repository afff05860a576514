/*
 * Static helpers for app-wide dialogs: an exit prompt, a logout prompt, and a single tracked
 * WaitDialog that can be shown and later dismissed from anywhere.
 */
package vellania.health.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import vellania.health.R;

/**
 * 
 * 加载Dialog的公用类
 * 
 * 
 */
public class DialogTools {

	/**
	 * Holds the most recent wait dialog and is shared by every caller, so dismissWaitDialog closes
	 * whichever one was shown last.
	 */
	private static WaitDialog mDialog;

	/* show Dialog on the center of screen */
	public static void showDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("系统提示").setMessage("你确定要退出吗?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirming clears the app's cache folder under external storage before closing
				// the tracked activities.
				DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "AVellania" + "/");
				ActivityControlUtils.getInstance().exit();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		}).create().show();
	}
	public static void showDeleteDialog(final Context context) {
		new AlertDialog.Builder(context).setMessage("是否退出登录?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears the stored preferences, where the user id is kept, then ends the whole
				// process instead of returning to a screen.
				SharedPreferencesUtil.getInstance(context).clear();
				System.exit(0);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				return;
			}
		}).create().show();
	}
	/* wait Dialog progress */
	public static void showWaitDialog(final Context context, String string) {
		// Closes any dialog still showing before replacing the reference, so at most one tracked
		// wait dialog stays on screen.
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		mDialog = new WaitDialog(context, string, R.drawable.waiting_gif);
		mDialog.show();
	}

	/* dismiss WaitDialog */
	public static void dismissWaitDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
