/*
 * Fetches a JSON update descriptor on a background thread, then on the main thread compares its
 * version with the installed one and shows an upgrade dialog when the server's is higher. The URL
 * must be the first argument to execute. doInBackground returns null when the reply is empty or
 * lacks either key, and onPostExecute then does nothing.
 */
package vellania.health.updateutils;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import vellania.health.entity.UpdataInfo;
import vellania.health.utils.DStringTools;
import vellania.health.utils.HttpGetPost;
import vellania.health.utils.MyLogger;
import vellania.health.utils.UpdateUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateThread extends AsyncTask<String, Void, UpdataInfo> {
	private Activity mActivity;

	// 1.使用构造方法，在Activity中调用此类时传参（Activity）
	public UpdateThread(Activity mActivity) {
		this.mActivity = mActivity;
	}

	// 在后台线程里运行
	@Override
	protected UpdataInfo doInBackground(String... params) {
		// 2.取到url
		String url = params[0];
		String versionPath = null;
		String versionCode = null;

		UpdataInfo updataInfo = null;
		try {
			// 3.通过URL获取JSON字符串
			String result = new HttpGetPost().getRequest(url);
			if (!result.isEmpty()) {
				// 4.解析JSON字符串，获取用于升级的版本号和下载路径并封装到updataInfo对象上
				JSONObject jsonObject = new JSONObject(result);
				versionCode = jsonObject.getString("versionCode");
				// getString throws JSONException when a key is missing, so updataInfo stays null.
				versionPath = jsonObject.getString("VersionPath");
				updataInfo = new UpdataInfo(versionCode, versionPath);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 5.返回封装对象
		return updataInfo;
	}

	// 在主线程
	@Override
	protected void onPostExecute(UpdataInfo updataInfo) {
		super.onPostExecute(updataInfo);
		// No reply or no version in it: nothing to compare.
		if (updataInfo == null) {
			return;
		}
		// 6.基本数据封装完成后，就可以开始升级的流程
		try {
			UpdateUtil updateUtil = new UpdateUtil(mActivity);
			// 7.比较版本号，如果当前版本号小于服务器的版本号，就显对话框提示用户升级
			String oldVersionName = updateUtil.getVersionName();
			// Both versions go through the same helper so they compare as ints.
			int oldVersionCode = DStringTools.getVersionCode(oldVersionName);
			if (updataInfo.getVersion() == null
					|| updataInfo.getVersion().equals("")) {
				Log.e("UpdateThread", "新的版本号：" + updataInfo.getVersion());
			} else {
				int newVersionCode = DStringTools.getVersionCode(updataInfo
						.getVersion());
				MyLogger.i("TAG", "oldVersionCode==" + oldVersionCode
						+ "--newVersionCode==" + newVersionCode);
				// Only a strictly higher server version prompts, so an equal version shows
				// nothing.
				if (oldVersionCode < newVersionCode) {
					// 8.显对话框提示用户升级，用户点击对话框上的“确定”按钮开始下载更新文件
					updateUtil.showDialog(mActivity,
							updataInfo.getVersionPath());
				}
			}
		} catch (Exception e) {
			// Failures while comparing versions or showing the dialog are only printed.
			e.printStackTrace();
		}

	}

}
