/*
 * Lets the user ask a question either as typed text or as a recorded voice clip, and sends it to
 * one of two endpoints chosen by the caller's "from" extra. onCreate reads the intent extras and
 * the stored phone number, then init and setOnclick look up the views and attach listeners. A clip
 * comes back from VoiceActivity through onActivityResult, which stores its path and length in
 * voicepath and len, disables the text box and shows the playback row. While a clip is held on the
 * training path, commit uploads that file instead of the text. A successful submit raises the
 * caller's refresh flag and finishes, and the clip file is deleted on delete or back.
 */
package vellania.health.activity.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.module.UrlConstant;
import vellania.health.activity.expertsanswer.ActivityDetailsNewActivity;
import vellania.health.activity.expertsanswer.VoiceActivity;
import vellania.health.activity.interaction.task.CommentTask;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.FastjsonUtil;
import vellania.health.utils.GsonTools;
import vellania.health.utils.MyLogger;
import vellania.health.utils.SharedPreferencesUtil;
import vellania.health.utils.VoiceUtils;
import vellania.health.utils.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 提问界面 Activity
 */
public class AskQuestionActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult in fyy and checked in onActivityResult to
	 * recognise the recording result.
	 */
	public static final int GETVOICE = 222;
	
	TextView mTextView;
	EditText ed_Q_content;
	TextView tvCommit;
	TextView activityTitle;
	/**
	 * Read once from SharedPreferencesUtil, and sent as Phone in text requests and as an argument
	 * of the voice upload.
	 */
	String phoneNumb;
	/**
	 * Sent only on the ActivitydetailsActivity path, both with the voice upload and as AQ_ID in
	 * the text request.
	 */
	String AQ_ID;
	/**
	 * "ActivitydetailsActivity" selects the training endpoint and voice upload, and
	 * "InteractionActivity" the interaction endpoint. Any other value leaves the title unchanged,
	 * and commit then sends nothing for non-empty text.
	 */
	String from;
	String content = "";
	String number;
	Intent intent;
	WaitDialog mDialog;
	private ImageButton image_button;
	private LinearLayout ll_text;
	private LinearLayout ll_play;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ask_question);
		ActivityControlUtils.getInstance().addActivity(this);
		intent = getIntent();
		AQ_ID = intent.getStringExtra("AQ_ID");
		from = intent.getStringExtra("from");
		number = intent.getStringExtra("number");
		phoneNumb = SharedPreferencesUtil.getInstance(this).getPhone();
		// init must run first: setOnclick uses tv_delete and ll_play, which init looks up, so
		// reversing the calls would throw a NullPointerException.
		init();
		setOnclick();
	}
	
	private void setOnclick() {
		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the path makes commit fall back to text and stops fyy from passing an
				// oldpath.
				deleteOldFile(voicepath);
				voicepath = "";
				rl_voice.setVisibility(View.GONE);
				// Re-enables the text box that onActivityResult disabled when a clip arrived.
				ed_Q_content.setEnabled(true);
				if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
					mediaPlayer.stop();
					// Stopping and selecting frame 0 leaves the play icon still on its first
					// frame.
					ad2.stop();
					ad2.selectDrawable(0);
				}
			}
		});
		ll_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(voicepath!=null&&!"".equals(voicepath)){
					// Each tap releases any earlier player and builds a new one, so a replay
					// starts from the beginning.
					if(mediaPlayer!=null){
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(voicepath);
						mediaPlayer.prepare();
						mediaPlayer.start();
						ad2.start();
						MyLogger.d("delete", "ad2.start();");
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								ad2.stop();
								ad2.selectDrawable(0);
							}
						});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * The parameter shadows the field; only a non-empty path that exists on disk is deleted, and
	 * the result of delete is ignored.
	 */
	private void deleteOldFile(String voicepath) {
		if(voicepath!=null&&!"".equals(voicepath)){
			File deleteFile = new File(voicepath);
			MyLogger.d("delete", "deletepath=="+voicepath);
			if(deleteFile.exists()){
				deleteFile.delete();
			}
		}
	}

	public void init(){
		// The same dialog is handed to each CommentTask.
		mDialog = new WaitDialog(this, "正在加载...", R.drawable.waiting_gif);
		image_button = (ImageButton) findViewById(R.id.image_button);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		iv2 = (ImageView) findViewById(R.id.iv2);
		// The background of iv2 must be an AnimationDrawable, or this cast throws.
		ad2 = (AnimationDrawable) iv2.getBackground();
		mTextView = (TextView) findViewById(R.id.mTextView);
		ed_Q_content = (EditText) findViewById(R.id.et_question);
		ed_Q_content.addTextChangedListener(mTextWatcher);
		activityTitle = (TextView) findViewById(R.id.activityTitle);
		// Only the training caller makes image_button visible.
		if ("ActivitydetailsActivity".equals(from)) {
			activityTitle.setText("远程培训");
			image_button.setVisibility(View.VISIBLE);
		}else if ("InteractionActivity".equals(from)) {
			activityTitle.setText("医患互动");
		}
		
		tvCommit = (TextView) findViewById(R.id.tvCommit);
		tvCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//远程培训录音提交
				if("ActivitydetailsActivity".equals(from) && voicepath != null && !"".equals(voicepath)){
					new AsyncTask<String, Void, String>(){
						@Override
						protected String doInBackground(String... params) {
							String upvoice = null;
							try {
								upvoice = VoiceUtils.uploadRecord(AQ_ID, phoneNumb, voicepath, len+"");
								MyLogger.i("AskQuestionActivity",AQ_ID+"---"+phoneNumb+"---"+voicepath+"---"+len);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return upvoice;
						}

						@Override
						protected void onPostExecute(String result) {
							// States are matched exactly against "True", "False" and "Gag", and
							// any other state shows nothing. A failed upload gives an empty
							// result, which is told as a failed question.
							if(TextUtils.isEmpty(result)){
								Toast.makeText(AskQuestionActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
								return;
							}
							String state = FastjsonUtil.getState(result);
							if("True".equals(state)){
								ed_Q_content.setText("");
								Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
								// Raises the static isrefush flag on ActivityDetailsNewActivity
								// before closing.
								ActivityDetailsNewActivity.isrefush = true;
								finish();
							}else if("False".equals(state)){
								Toast.makeText(AskQuestionActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
							}else if("Gag".equals(state)){
								Toast.makeText(AskQuestionActivity.this, "你被禁言", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				}else{//医患互动,远程培训文字提交
					// Trimming makes whitespace-only input count as empty.
					content = ed_Q_content.getText().toString().trim();
					if (!TextUtils.isEmpty(content)) {
						
						if ("ActivitydetailsActivity".equals(from)) {
							String url = UrlConstant.activitydetails;
							Map<String, String> mGsonMap = new HashMap<String, String>();
							mGsonMap.put("AQ_ID", AQ_ID);
							// The training request sends type "Raise" with a capital, while the
							// interaction request sends "raise".
							mGsonMap.put("type", "Raise");
							mGsonMap.put("Phone", phoneNumb);
							mGsonMap.put("Content", content);
							
							// execute gets the url, the name QInfo and the map as JSON. init
							// compares its result directly, whereas the voice path first extracts
							// a state with FastjsonUtil.
							new CommentTask(AskQuestionActivity.this,mDialog){
								@Override
								public void init(String result) {
									if("True".equals(result)){
										ed_Q_content.setText("");
										Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
										ActivityDetailsNewActivity.isrefush = true;
										finish();
									}else if("False".equals(result)){
										Toast.makeText(AskQuestionActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
									}else if("Gag".equals(result)){
										Toast.makeText(AskQuestionActivity.this, "你被禁言", Toast.LENGTH_SHORT).show();
									}
								}
							}.execute(url,"QInfo",GsonTools.getMapJson(mGsonMap));
						}else if ("InteractionActivity".equals(from)) {
							// The interaction request carries no AQ_ID and is sent under CQInfo.
							String url = UrlConstant.interaction;
							Map<String, String> mGsonMap = new HashMap<String, String>();
							mGsonMap.put("type", "raise");
							mGsonMap.put("Phone", phoneNumb);
							mGsonMap.put("Content", content);
							new CommentTask(AskQuestionActivity.this,mDialog){
								@Override
								public void init(String result) {
									if("True".equals(result)){
										ed_Q_content.setText("");
										Toast.makeText(AskQuestionActivity.this, "提问成功", Toast.LENGTH_SHORT).show();
										InteractionActivity.isrefush = true;
										finish();
									}else if("False".equals(result)){
										Toast.makeText(AskQuestionActivity.this, "提问失败", Toast.LENGTH_SHORT).show();
									}else if("Gag".equals(result)){
										Toast.makeText(AskQuestionActivity.this, "你被禁言", Toast.LENGTH_SHORT).show();
									}
								}
							}.execute(url,"CQInfo",GsonTools.getMapJson(mGsonMap));
						}
					} else {
						Toast.makeText(AskQuestionActivity.this, "问题为空", Toast.LENGTH_SHORT).show();
						// Clears any leftover spaces after an empty submit.
						ed_Q_content.setText("");
					}
				}
			}
		});
	}

	/**
	 * Shows the current length over 200, for example 37 characters gives "37/200". It does not cap
	 * the input itself.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Keeps the latest text so afterTextChanged can read its length.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			mTextView.setText(temp.length() + "/200");
		}
	};

	public void back(View view) {
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		// Back deletes an unsent clip file before closing. A successful submit calls finish
		// directly, so its file is kept.
		deleteOldFile(voicepath);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player so its resources are not held after the screen is gone.
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 点击说话button
	 * @param view
	 */
	public void fyy(View view) {
		Intent intent = new Intent(this, VoiceActivity.class);
		// The current clip path goes to VoiceActivity as oldpath only when it is non-null and
		// non-empty, and onActivityResult deletes it once a new clip returns.
		oldpath = voicepath;
		if(!"".equals(oldpath)){
			if(oldpath != null){
				intent.putExtra("oldpath", oldpath);
			}
		}
		startActivityForResult(intent, GETVOICE);
		overridePendingTransition(R.anim.activity_open, 0);

	}
	
	/**
	 * Clip length from the "len" result extra, 0 when the extra is missing. A value of 1 or more
	 * counts as a clip.
	 */
	int len;
	private String voicepath;
	private RelativeLayout rl_voice;
	private TextView tv2;
	private AnimationDrawable ad2;
	private ImageView iv2;
	private MediaPlayer mediaPlayer;
	private TextView tv_delete;
	private String oldpath;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recording leaves the current clip and screen state untouched.
		if(resultCode!=RESULT_OK){
			return;
		}
		if(requestCode==GETVOICE){
			if(data!=null){
				if(!"".equals(data)){
					voicepath = data.getStringExtra("voicepath");
					oldpath = data.getStringExtra("oldpath");
					// The old file is deleted only after the new path has been stored.
					deleteOldFile(oldpath);
					len = data.getIntExtra("len", 0);
					MyLogger.d("nanleiting", "voicepath=="+voicepath+"--onActivityResult len--"+len+"--oldpath=="+oldpath);
					// For example, len 5 clears and locks the text box and shows 5“ in tv2. With
					// len 0 the voice row is hidden, but voicepath still keeps the returned value.
					if(len>=1){
						ed_Q_content.setText("");
						ed_Q_content.setEnabled(false);
						rl_voice.setVisibility(View.VISIBLE);
						tv2.setText(len+"“");
					}else{
						rl_voice.setVisibility(View.GONE);
						ll_text.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
