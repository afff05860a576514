/*
 * Plays one video, described by a serialized VideoInfo extra, on a SurfaceView with play/pause,
 * seeking, a full-screen toggle and an elapsed/total time label, then returns comment and play
 * counts to the caller. Playback begins when the surface exists: the surface callback starts a
 * PlayMovie thread that resets, configures and prepares the MediaPlayer, and an Ok listener starts
 * it, seeks to any saved position and launches the upDateSeekBar refresh loop. While flag is true
 * that loop posts a message to mHandler every 300 ms, and the handler moves the seek bar and
 * rewrites the time text. postSize carries the last position across pause, surface loss and
 * recreation. Leaving by back press or the back view releases the player and finishes with
 * RESULT_OK.
 */
package vellania.health.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import vellania.health.R;
import vellania.health.activity.education.entity.VideoInfo;
import vellania.health.utils.ActivityControlUtils;
import vellania.health.utils.MyLogger;

import java.io.IOException;

/**
 * 视频播放
 */
public class EducationVideoActivity extends Activity implements EducationVideoFragment.CountCallBack {

    private SeekBar seekbar;
    private Button btnplay;
    private MediaPlayer mediaPlayer;
    /**
     * 上一次播放位置
     */
    private int postSize;
    /**
     * Last position the handler accepted as progress; a new position more than 1000 ms behind it
     * does not hide the spinner.
     */
    private int nowpostSize;
    private LinearLayout lllist;
    /**
     * One runnable instance serves every refresh loop, whether started on a new thread or reposted
     * through mHandler.postDelayed.
     */
    private upDateSeekBar update;
    /**
     * Both counts start from the VideoInfo, may be replaced through callBack, and are returned as
     * string extras on exit.
     */
    private String commentCount;
    private String playcount;
    RelativeLayout rl_title;
    /**
     * Keeps the refresh loop alive, because upDateSeekBar reposts itself only while this is true;
     * completion, pause and surface loss clear it, and the handler sets it again while playing.
     */
    private boolean flag = true;

    /**
     * 加载动画
     */
    private ProgressBar mProgressBar;
    private RelativeLayout rl;
    /**
     * Whether the control overlay is showing; tapping the surface toggles it and Ok.onPrepared
     * resets it to false.
     */
    private boolean display;
    private Button full_screen;
    TextView tv_progress;
    Intent intent;

    VideoInfo mVideoInfo;
    /**
     * Returned unchanged in the result so the caller can match the result to the item it opened.
     */
    int position;
    /**
     * Passed to setDataSource on every PlayMovie run, both for the first start and for each
     * resume.
     */
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityControlUtils.getInstance().addActivity(this);
        init();
    }


    /**
     * 视频播放 UI 效果控制
     */
    private void init() {
        // The player exists before the listeners and the surface callback are attached, so they
        // find a non-null instance until the player is released.
        mediaPlayer = new MediaPlayer();
        setContentView(R.layout.new_video_player);
        /**  进度条 */
        update = new upDateSeekBar();
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        lllist = (LinearLayout) findViewById(R.id.lllist);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        btnplay = (Button) findViewById(R.id.play);
        full_screen = (Button) findViewById(R.id.full_screen);
        // Play and seek stay disabled until Ok.onPrepared enables them, so neither control can act
        // on an unprepared player.
        btnplay.setEnabled(false);
        seekbar.setEnabled(false);
        pView = (SurfaceView) findViewById(R.id.mSurfaceView);
        pView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        pView.getHolder().setKeepScreenOn(true);
        // Playback is driven from this callback: surfaceCreated starts a PlayMovie and
        // surfaceDestroyed saves the position.
        pView.getHolder().addCallback(new surFaceView());
        /** 控制按钮 */
        rl = (RelativeLayout) findViewById(R.id.rl2);
        /**  加载动画 */
        mProgressBar = (ProgressBar) findViewById(R.id.pb);

        //切换屏幕
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Same layout rules as onConfigurationChanged, applied at creation so a start in
            // landscape already hides the list and title and goes full screen.
            lllist.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full_screen.setBackgroundResource(R.drawable.out_full_screen);
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lllist.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            full_screen.setBackgroundResource(R.drawable.full_screen);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        intent = getIntent();
        // The caller must supply a VideoInfo under this key, because the getters below dereference
        // it without a check.
        mVideoInfo = (VideoInfo) intent.getSerializableExtra("mVideoInfo");

        commentCount = mVideoInfo.getVideo_AnswerCount();
        playcount = mVideoInfo.getVideo_PlayCount();
        // Defaults to 0 when the caller sends no position.
        position = intent.getIntExtra("position", 0);
        url = mVideoInfo.getVideo_Path();
        setListener();
        MyLogger.i("lihua", "创建");
    }

    private void setListener() {

        // Buffering progress is not used; the spinner is driven by the handler instead.
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

            }
        });

        //视频播放完毕
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer arg0) {
                // Ending the loop here means the next play press finds flag false and starts a
                // fresh update thread.
                flag = false;
                btnplay.setBackgroundResource(R.drawable.btn_play);
            }
        });
        //播放准备监听
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Placeholder only; each PlayMovie run replaces it with an Ok instance before calling
            // prepare.
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        //播放按钮监听
        btnplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //正在播放
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    btnplay.setBackgroundResource(R.drawable.btn_play);
                    mediaPlayer.pause();
                    // The paused position is kept so that a later surfaceCreated can resume from
                    // it.
                    postSize = mediaPlayer.getCurrentPosition();
                }//没有播放
                else if (mediaPlayer != null) {
                    // A refresh thread starts only when the loop has stopped, so two loops never
                    // post in parallel from this button.
                    if (!flag) {
                        flag = true;
                        new Thread(update).start();
                    }
                    mediaPlayer.start();
                    btnplay.setBackgroundResource(R.drawable.btn_pause);
                }
            }
        });

        full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an explicitly requested PORTRAIT leads to landscape; any other requested
                // value, including the SENSOR set after a configuration change, goes back to
                // portrait.
                if (EducationVideoActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    //全屏
                    full_screen.setBackgroundResource(R.drawable.out_full_screen);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    EducationVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    //退出全屏
                    full_screen.setBackgroundResource(R.drawable.full_screen);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    EducationVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //拖动结束后跳转到对应位置
            public void onStopTrackingTouch(SeekBar seekBar) {
                //计算当前播放的时间位置
                int post = seekbar.getProgress() * mediaPlayer.getDuration() / seekbar.getMax();
                // Maps bar progress to milliseconds, e.g. progress 50 of max 100 on a 240000 ms
                // video gives 50 * 240000 / 100 = 120000.
                mediaPlayer.seekTo(post);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        //视频点击事件监听
        pView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video toggles the play button and control bar together.
                if (display) {
                    btnplay.setVisibility(View.GONE);
                    rl.setVisibility(View.GONE);
                    display = false;
                } else {
                    rl.setVisibility(View.VISIBLE);
                    btnplay.setVisibility(View.VISIBLE);
                    pView.setVisibility(View.VISIBLE);
                    //显示SurfaceView
                    ViewGroup.LayoutParams layoutParams = pView.getLayoutParams();
                    // -1 is MATCH_PARENT, so the surface fills its parent each time the overlay is
                    // shown.
                    layoutParams.height = -1;
                    layoutParams.width = -1;
                    pView.setLayoutParams(layoutParams);
                    display = true;
                }
            }
        });
    }

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views even when the message comes from a worker thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (mediaPlayer == null) {
                // With the player released, clearing flag lets the current upDateSeekBar run
                // finish without reposting.
                flag = false;
                return;
            } else if (mediaPlayer.isPlaying()) {
                flag = true;
                //得到播放当前位置
                int currentPosition = mediaPlayer.getCurrentPosition();
                //得到播放总时长
                int duration = mediaPlayer.getDuration();

                int max = seekbar.getMax();
                if (duration > 0) {//根据当前位置计算进度条前进位置
                    // The product is computed in int arithmetic before widening, e.g. max 100,
                    // position 30000 ms and duration 120000 ms give 100 * 30000 / 120000 = 25.
                    long pos = max * currentPosition / duration;
                    seekbar.setProgress((int) pos);
                }

                // The spinner hides while the position moves forward, or back by under a second,
                // before the end; a position exactly at the duration resets nowpostSize and shows
                // the spinner.
                if (currentPosition > 0 && currentPosition != duration && currentPosition > nowpostSize - 1000) {//播放中
                    nowpostSize = currentPosition;
                    mProgressBar.setVisibility(View.INVISIBLE);
                } else if (currentPosition == duration) {//播放完毕
                    nowpostSize = 0;
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                //Timer设置
                int currentTime = currentPosition / 1000;
                // Example: 3725000 ms gives 3725 s, split into 1 h, 2 min and 5 s, shown as
                // 01:02:05; the total uses the same split.
                int currentTimeH = currentTime / 3600;
                int currentTimeM = currentTime / 60 % 60;
                int currentTimeS = currentTime % 60;
                int stringTime = duration / 1000;
                int stringTimeH = stringTime / 3600;
                int stringTimeM = stringTime / 60 % 60;
                int stringTimeS = stringTime % 60;
                String currentTimeStr, stringTimeStr;
                // The hour field depends only on the total, so both halves share one format, e.g.
                // 45 s into a 70-minute video shows 00:00:45/01:10:00.
                if (stringTimeH >= 1) {//大于1小时 设置为XX:XX:XX样式
                    currentTimeStr = String.format("%02d:%02d:%02d", currentTimeH, currentTimeM, currentTimeS);
                    stringTimeStr = String.format("/%02d:%02d:%02d", stringTimeH, stringTimeM, stringTimeS);
                } else {
                    currentTimeStr = String.format("%02d:%02d", currentTimeM, currentTimeS);
                    stringTimeStr = String.format("/%02d:%02d", stringTimeM, stringTimeS);
                }
                String timer = currentTimeStr + stringTimeStr;

                tv_progress.setText(timer);

            }
        }
    };


    /**
     * Each run posts one refresh message and, while flag holds, schedules itself on mHandler 300
     * ms later; the first run is on a new thread, later runs are on the main thread.
     */
    class upDateSeekBar implements Runnable {

        public void run() {
            mHandler.sendMessage(Message.obtain());
            if (flag) {
                mHandler.postDelayed(update, 300);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here saves the position and stops the loop, and the spinner stays visible until
        // playback resumes.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            btnplay.setBackgroundResource(R.drawable.btn_play);
            mediaPlayer.pause();
            postSize = mediaPlayer.getCurrentPosition();
            flag = false;
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player may already be null when a back action has released it.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        System.gc();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MyLogger.i("lihua", "变化");
        //根据屏幕方向切换布局
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lllist.setVisibility(View.GONE);
            rl_title.setVisibility(View.GONE);
            full_screen.setBackgroundResource(R.drawable.out_full_screen);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lllist.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.VISIBLE);
            full_screen.setBackgroundResource(R.drawable.full_screen);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // After 1.5 s the requested orientation returns to SENSOR so device rotation takes over
        // again after a button-forced switch; the call is made from this background thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                EducationVideoActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }.start();
    }


    private SurfaceView pView;

    private class surFaceView implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0) {
            if (mediaPlayer != null) {
                // Resume path, taken when a position was saved and the player reports a duration;
                // otherwise playback starts from 0, as on first entry.
                if (postSize > 0 && url != null && mediaPlayer.getDuration() > 0) {//初始进入时postSize=0 暂停时记下位置
                    new PlayMovie(postSize).start();
                    flag = true;
                    //计算进度条位置
                    int max = seekbar.getMax();
                    int duration = mediaPlayer.getDuration();
                    // Example: postSize 60000 with max 100 and duration 240000 gives progress 25.
                    seekbar.setProgress(postSize * max / duration);
                    // The position now lives in the PlayMovie and its Ok listener, so the field is
                    // cleared.
                    postSize = 0;
                    mProgressBar.setVisibility(View.GONE);
                    new Thread(update).start();
                } else
                    new PlayMovie(0).start();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // The position is saved before stop; a stopped player needs reset and prepare
                // again, which PlayMovie performs on the next surfaceCreated.
                postSize = mediaPlayer.getCurrentPosition();
                mediaPlayer.stop();
                flag = false;
                mProgressBar.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Runs the blocking setup off the main thread: reset to Idle, set the stream type, display and
     * data source, attach an Ok listener that carries the start position, then call prepare
     * synchronously.
     */
    class PlayMovie extends Thread {
        int post = 0;

        public PlayMovie(int post) {
            this.post = post;
        }

        public void run() {
            Message msg = Message.obtain();
            try {
                //调用reset()方法重置，使当前MediaPlayer的状态转到Idle状态，以便可以重新调用setDataSource方法
                MyLogger.i("hck", "runrun  " + url);
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                        //设置音频采用的流格式
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // The display must be set after reset, because reset detaches the surface
                        // set by an earlier run.
                        mediaPlayer.setDisplay(pView.getHolder());
                        mediaPlayer.setDataSource(url);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //设置准备完成监听（在 prepare 之前设置，准备完成的通知才不会落到旧的监听上）
                    mediaPlayer.setOnPreparedListener(new Ok(post));
                    //准备
                    try {
                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        // A failed prepare reports through loadFailed on the UI thread, since this
                        // runs on the PlayMovie thread.
                        runOnUiThread(loadFailed);
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(loadFailed);
                    }
                }
            } catch (Exception e) {
                msg.what = 2;
                MyLogger.e("hck", e.toString());
            }
            super.run();
        }

    }

    /**
     * The video could not be loaded: the spinner goes and the user is told.
     */
    private final Runnable loadFailed = new Runnable() {
        public void run() {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(EducationVideoActivity.this, "视频加载失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Prepared listener bound to a start position: it hides the spinner and overlay, enables the
     * controls, starts playback, seeks when the position is positive and starts a refresh loop.
     */
    class Ok implements MediaPlayer.OnPreparedListener {
        int postSize;

        public Ok(int postSize) {
            this.postSize = postSize;
        }

        public void onPrepared(MediaPlayer mp) {
            MyLogger.i("hck", "play");
            MyLogger.i("hck", "post " + postSize);
            mProgressBar.setVisibility(View.GONE);
            btnplay.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            btnplay.setEnabled(true);
            seekbar.setEnabled(true);
            display = false;
            if (mediaPlayer != null) {
                mediaPlayer.start();
                // Only a resume passes a positive value; a fresh start from 0 skips the seek and
                // keeps the current button image.
                if (postSize > 0) {
                    MyLogger.i("hck", "seekTo ");
                    mediaPlayer.seekTo(postSize);
                    btnplay.setBackgroundResource(R.drawable.btn_pause);
                }
                // A new refresh thread starts for every completed prepare.
                new Thread(update).start();
            }
        }
    }

    /**
     * super is not called; finish() below ends the activity once the result is set.
     */
    public void onBackPressed() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        Intent i = new Intent();
        i.putExtra("commentCount", commentCount);
        i.putExtra("playcount", playcount);
        i.putExtra("position", position);
        setResult(RESULT_OK, i);
        // Nulling the field makes the handler end the refresh loop and lets onDestroy skip a
        // second release.
        mediaPlayer = null;
        finish();
    }

    /**
     * 点击返回按钮 返回上一层
     */
    public void back(View v) {

        // Same teardown and result as onBackPressed: stop if playing, release, null the field, and
        // return counts and position with RESULT_OK.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        Intent i = new Intent();
        i.putExtra("commentCount", commentCount);
        i.putExtra("playcount", playcount);
        i.putExtra("position", position);
        setResult(RESULT_OK, i);
        mediaPlayer = null;
        finish();

    }

    /**
     * Implements EducationVideoFragment.CountCallBack; the stored counts replace the VideoInfo
     * values in the result returned on exit.
     */
    @Override
    public void callBack(String commentCount, String playcount) {
        this.commentCount = commentCount;
        this.playcount = playcount;
    }
}
