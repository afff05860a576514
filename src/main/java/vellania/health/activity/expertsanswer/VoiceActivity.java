/*
 * Records a voice clip while a button is held and hands the file back to the calling screen.
 * Pressing the button starts an AudioRecorder writing an .amr file, stops any voice that is
 * playing and holds a dim-screen wake lock. Dragging above the button switches the hint to cancel
 * mode. Releasing above the button discards the file, releasing elsewhere keeps it only if it is
 * long enough, and any other ending action discards it. A kept clip is returned with RESULT_OK,
 * together with the "oldpath" value this screen was started with, and the activity then finishes.
 */
package vellania.health.activity.expertsanswer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.VoicePlayClickListener;
import com.example.utils.CommonUtils;

import vellania.health.R;
import vellania.health.utils.MyLogger;
import vellania.health.utils.voiceutils.AudioRecorder;

import java.io.File;
import java.io.IOException;

public class VoiceActivity extends Activity {

	private ImageView micImage;
	private View recordingContainer;
	private TextView recordingHint;
	private AudioRecorder audioRecorder;
	private Handler handler;
	private Drawable[] micImages;
	private PowerManager.WakeLock wakeLock;
	private String oldpath;
	private Button buttonPressToSpeak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice);
		recordingContainer = findViewById(R.id.recording_container);
		recordingHint = (TextView) findViewById(R.id.recording_hint);
		micImage = (ImageView) findViewById(R.id.mic_image);
		// Received from the launching intent and returned unchanged with the new recording.
		oldpath=getIntent().getStringExtra("oldpath");
		// Fourteen frames for the microphone picture, indexed 0 to 13 by micImageHandler.
		micImages = new Drawable[] { getResources().getDrawable(R.drawable.chat_record_animate_01),
				getResources().getDrawable(R.drawable.chat_record_animate_02),
				getResources().getDrawable(R.drawable.chat_record_animate_03),
				getResources().getDrawable(R.drawable.chat_record_animate_04),
				getResources().getDrawable(R.drawable.chat_record_animate_05),
				getResources().getDrawable(R.drawable.chat_record_animate_06),
				getResources().getDrawable(R.drawable.chat_record_animate_07),
				getResources().getDrawable(R.drawable.chat_record_animate_08),
				getResources().getDrawable(R.drawable.chat_record_animate_09),
				getResources().getDrawable(R.drawable.chat_record_animate_10),
				getResources().getDrawable(R.drawable.chat_record_animate_11),
				getResources().getDrawable(R.drawable.chat_record_animate_12),
				getResources().getDrawable(R.drawable.chat_record_animate_13),
				getResources().getDrawable(R.drawable.chat_record_animate_14) };
		// 加关锁
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
		buttonPressToSpeak = (Button) findViewById(R.id.buttonPressToSpeak);
		// Every start and stop of a recording is driven by this touch listener.
		buttonPressToSpeak.setOnTouchListener(new PressToSpeakListen());
		handler = new Handler(Looper.getMainLooper());
	}

	class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recording requires external storage; without it the press is refused with a
					// message.
					if (CommonUtils.isExitsSdcard()) {
						try {
							v.setPressed(true);
							// The dim wake lock keeps the screen on while recording; each branch
							// that ends the gesture releases it if it is still held.
							wakeLock.acquire();
							if (VoicePlayClickListener.isPlaying)
								VoicePlayClickListener.currentPlayListener.stopPlayVoice();
							recordingContainer.setVisibility(View.VISIBLE);
							recordingHint.setText(getString(R.string.move_up_to_cancel));
							recordingHint.setBackgroundColor(Color.TRANSPARENT);
							audioRecorder = new AudioRecorder(".amr");
							audioRecorder.start();
						} catch (Exception e) {
							e.printStackTrace();
							v.setPressed(false);
							if (wakeLock.isHeld())
								wakeLock.release();
							if (audioRecorder != null) {
								try {
									audioRecorder.stop();
								} catch (IOException e1) {
									e1.printStackTrace();
								}
								String path = audioRecorder.getPath();
								if (path != null && !"".equals(path)) {
									deleteOldFile(path);
								}
								audioRecorder = null;
							}
							recordingContainer.setVisibility(View.INVISIBLE);
							Toast.makeText(VoiceActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT)
									.show();
							// Returning false from ACTION_DOWN means the view receives no further
							// events of this gesture, so no UP branch runs for the failed
							// recording.
							return false;
						}
						return true;
					} else {
						String st = getResources().getString(R.string.Send_voice_need_sdcard_support);
						Toast.makeText(VoiceActivity.this, st, Toast.LENGTH_SHORT).show();
						return false;
					}
				case MotionEvent.ACTION_MOVE:
					// getY is relative to the button, so a negative value means the finger is
					// above its top edge.
					if (event.getY() < 0) {
						recordingHint.setText(getString(R.string.release_to_cancel));
						recordingHint.setBackgroundResource(R.drawable.chat_recording_text_hint_bg);
					} else {
						recordingHint.setText(getString(R.string.move_up_to_cancel));
						recordingHint.setBackgroundColor(Color.TRANSPARENT);
					}
					return true;
				case MotionEvent.ACTION_UP:
					v.setPressed(false);
					recordingContainer.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld())
						wakeLock.release();
					// Releasing above the button cancels: the recorder is stopped, its file is
					// deleted and no result is sent.
					if (event.getY() < 0) {
						// discard the recorded audio.
						if (audioRecorder != null) {
							try {
								audioRecorder.stop();
							} catch (IOException e) {
								e.printStackTrace();
							}
							String path = audioRecorder.getPath();
							if (path != null && !"".equals(path)) {
								deleteOldFile(path);
							}
							audioRecorder = null;
						}
					} else {
						System.out.println("PPPPPP");
						// stop recording and send voice file
						try {
							audioRecorder.stop();
						} catch (Exception e) {
							e.printStackTrace();
							// If stopping fails, the file is removed and the screen stays open for
							// another attempt.
							deleteOldFile(audioRecorder.getPath());
							audioRecorder = null;
							Toast.makeText(VoiceActivity.this, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
							return true;
						}
						System.out.println("AAAAAA");
						String st1 = getResources().getString(R.string.Recording_without_permission);
						String st2 = getResources().getString(R.string.The_recording_time_is_too_short);
						String st3 = getResources().getString(R.string.send_failure_please);
						System.out.println("BBBBBB");
						try {
							int len = audioRecorder.getTime();
							// A length of 1 or less counts as too short: the file is deleted and a
							// message is shown instead of a result.
							if (len > 1) {
								sendVoice(audioRecorder.getPath(), Integer.toString(len));
							} else {
								deleteOldFile(audioRecorder.getPath());
								Toast.makeText(getApplicationContext(), st2, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(VoiceActivity.this, st3, Toast.LENGTH_SHORT).show();
						}
					}
					return true;
				default:
					// Any other action, such as a cancelled gesture, discards the recording the
					// same way as releasing above the button.
					recordingContainer.setVisibility(View.INVISIBLE);
					if (wakeLock.isHeld())
						wakeLock.release();
					if (audioRecorder != null) {
						try {
							audioRecorder.stop();
						} catch (IOException e) {
							e.printStackTrace();
						}
						String path = audioRecorder.getPath();
						if (path != null && !"".equals(path)) {
							deleteOldFile(path);
						}
						audioRecorder = null;
					}
					return false;
			}
		}
	}

	/**
	 * Removes the file only if it exists, so a path with no file behind it is skipped.
	 */
	private void deleteOldFile(String path) {
		File file = new File(path);
		MyLogger.e("voicelog","voicepath=="+path);
		if (file.exists()) {
			file.delete();
		}
	}

	private void sendVoice(String filePath, String fileName) {
		// Nothing is returned when the file is missing, and the activity stays open.
		if (!(new File(filePath)).exists()) {
			return;
		}
		// The length arrives as text and is parsed back to an int for the "len" extra; the path
		// goes under "voicepath".
		int len = Integer.parseInt(fileName);
		Intent data = new Intent();
		data.putExtra("voicepath", filePath);
		data.putExtra("oldpath", oldpath);
		data.putExtra("len", len);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 录音动画
	 */
	private Handler micImageHandler = new Handler() {
		// Shows the frame whose index is msg.what, which must be between 0 and 13.
		@Override
		public void handleMessage(android.os.Message msg) {
			// 切换msg切换图片
			micImage.setImageDrawable(micImages[msg.what]);
		}
	};
}
