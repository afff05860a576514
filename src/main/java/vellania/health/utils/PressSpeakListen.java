/*
 * A touch listener behind a hold-to-talk button. Pressing starts an AMR recording, shows the
 * recording overlay and holds a screen-dim wake lock. Dragging above the button's top edge
 * switches the hint to release-to-cancel. Releasing there deletes the file, while releasing on the
 * button stops the recording and hands the file path and duration to the subclass's sendVoice. Any
 * other action tears everything down and deletes the file.
 */
package vellania.health.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.VoicePlayClickListener;
import com.example.utils.CommonUtils;

import vellania.health.R;
import vellania.health.SysApplication;

import java.io.File;
import java.io.IOException;

/*
	按住说话监听器
*/
public abstract class PressSpeakListen implements View.OnTouchListener {

	private RelativeLayout relative;
	private TextView textHint;
	private ImageView Image;
	private Context context;
	private PowerManager.WakeLock wakeLock;
	private vellania.health.utils.voiceutils.AudioRecorder recorder;
	/**
	 * The fourteen frames are loaded through SysApplication when the listener is built, so the
	 * application instance must already exist; micImageHandler indexes them by msg.what, so only 0
	 * through 13 are valid.
	 */
	private Drawable[] micImages=new Drawable[]{
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_01),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_02),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_03),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_04),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_05),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_06),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_07),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_08),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_09),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_10),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_11),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_12),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_13),
			SysApplication.getInstance().getResources().getDrawable(R.drawable.chat_record_animate_14)
	};
	// 按消息编号切换麦克风动画帧
	private Handler micImageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Image.setImageDrawable(micImages[msg.what]);
		}
	};

	public PressSpeakListen(RelativeLayout relative, TextView textHint, ImageView Image,
			Context context) {
		this.relative = relative;
		this.textHint = textHint;
		this.Image = Image;
		this.context = context;
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The lock keeps the screen on but dimmed while the button is held; the up, failure and
		// default paths release it only if it is still held.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 按住说话
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on ACTION_DOWN means the view does not take the gesture, so this
			// listener gets no MOVE or UP events for it.
			if (!CommonUtils.isExitsSdcard()) {
				String st4 = context.getResources().getString(R.string.Send_voice_need_sdcard_support);
				Toast.makeText(context, st4, Toast.LENGTH_SHORT).show();
				return false;
			}
			try {
				v.setPressed(true);
				wakeLock.acquire();
				// Any voice message that is currently playing is stopped before the new recording
				// starts.
				if (VoicePlayClickListener.isPlaying)
					VoicePlayClickListener.currentPlayListener.stopPlayVoice();
				relative.setVisibility(View.VISIBLE);
				textHint.setText(context.getString(R.string.move_up_to_cancel));
				textHint.setBackgroundColor(Color.TRANSPARENT);
				// A new recorder is made for every press and replaces the one from the previous
				// press.
				recorder = new vellania.health.utils.voiceutils.AudioRecorder(".amr");
				recorder.start();
			} catch (Exception e) {
				e.printStackTrace();
				v.setPressed(false);
				if (wakeLock.isHeld())
					wakeLock.release();
				if (recorder != null) {
					try {
						recorder.stop();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					String name = recorder.getPath();// 防止中途取消录制，录音文件无法删除
					if (name != null) {
						deleteOldFile(name);
					}
					recorder = null;
				}
				relative.setVisibility(View.INVISIBLE);
				Toast.makeText(context, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		case MotionEvent.ACTION_MOVE: {
			// Y is relative to the touched view, so a negative value means the finger is above the
			// button; for example, dragging 40 px above gives -40 and shows the cancel hint.
			if (event.getY() < 0) {
				textHint.setText(context.getString(R.string.release_to_cancel));
				textHint.setBackgroundResource(R.drawable.chat_recording_text_hint_bg);
			} else {
				textHint.setText(context.getString(R.string.move_up_to_cancel));
				textHint.setBackgroundColor(Color.TRANSPARENT);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			relative.setVisibility(View.INVISIBLE);
			if (wakeLock.isHeld())
				wakeLock.release();
			// The same negative-Y test used in ACTION_MOVE decides between discarding the
			// recording and sending it.
			if (event.getY() < 0) {
				// 上滑取消，删除录音
				if (recorder != null) {
					try {
						recorder.stop();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String name = recorder.getPath();// 防止中途取消录制，录音文件无法删除
					if (name != null) {
						deleteOldFile(name);
					}
					recorder = null;
				}
			} else {
				// 停止录音
				context.getResources().getString(R.string.Recording_without_permission);
				String The_recording_time_is_too_short = context.getResources().getString(
						R.string.The_recording_time_is_too_short);
				String send_failure_please = context.getResources().getString(R.string.send_failure_please);
				try {
				    // 停止录音，发语音
					recorder.stop();

					// Only a time greater than 1 is sent: a time of 2 goes to sendVoice as "2",
					// while 1 or 0 deletes the file and shows the too-short toast.
					int time = recorder.getTime();
					if (time > 1) {
                        sendVoice(recorder.getPath(),Integer.toString(time));
					} else {
						deleteOldFile(recorder.getPath());
						Toast.makeText(context, The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A failure while stopping or sending shows the send-failure toast and still
					// consumes the event.
					e.printStackTrace();

					Toast.makeText(context, send_failure_please, Toast.LENGTH_SHORT).show();
					return true;
				}
			}

			return true;
		// Reached for ACTION_CANCEL and any other action. It performs the same teardown as a
		// cancelled recording and returns false.
		default:
			v.setPressed(false);
			relative.setVisibility(View.INVISIBLE);
			if (wakeLock.isHeld())
				wakeLock.release();
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String name = recorder.getPath();// 防止中途取消录制，录音文件无法删除
				if (name != null) {
					deleteOldFile(name);
				}
				recorder = null;
			}
			return false;

		}
	}

	/**
	 * 删除文件
	 *
	 */
	private void deleteOldFile(String s) {
		// The file is deleted only when it exists, and the result of delete() is not checked.
		File file = new File(s);
		MyLogger.e("nanleiting","voicepath=="+s);
		if (file.exists()) {
			file.delete();
		}
	}
    /**
     * Receives the recorded file's path and its duration as a decimal string; it is called only on
     * a normal release that lasted more than 1.
     */
    public abstract void sendVoice(String pathString, String lengthString);
}
