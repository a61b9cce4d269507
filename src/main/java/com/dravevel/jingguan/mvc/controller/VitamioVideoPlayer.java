/*
 * Plays a video stream full-screen with Vitamio's VideoView. onCreate registers the activity with
 * IApplication, sets the full-screen flag, wires the back button and calls playfunction.
 * playfunction starts the loading animation, gives the "VideoUrl" path to the view and starts a
 * 30-second CountTime. The info listener drives the buffering display: it pauses and shows the
 * loading image and rate views when buffering starts, resumes and hides them when it ends, prints
 * the download rate, and cancels the timer once the file opens. onDestroy hides the countdown
 * dialog, cancels any timer still held and unregisters the activity.
 */
package com.dravevel.jingguan.mvc.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.IApplication;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.ShowCountdownDialog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

/**
 * Full-screen player for the "VideoUrl" extra. It leaves on a 30-second load timeout, a player
 * error, the back button, or any key event.
 */
public class VitamioVideoPlayer extends Activity {
    private VideoView mVideoView;
    private ImageView mBackBtn;
    private TextView downloadRateView, loadRateView;
    private ImageView ivLoading;
    private String path;
    boolean ifUpdate;
    protected static final String TAG = "VitamioVideoPlayer";
    private AnimationDrawable animationDrawable;
    private TextView tvFasnet;
    /**
     * Null means no timeout is pending; it is cleared once the file opens, so onDestroy skips the
     * cancel.
     */
    private CountTime countTime = null;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume sets this again, so the shared reference points to this page whenever it is in
		// front.
		IApplication.mActivity = this;
		IApplication.addActivity(this);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Vitamio.isInitialized(this);  //检查播放器是否已初始化
        setContentView(R.layout.activity_vitamio_player);
        tvFasnet = findViewById(R.id.tv_vedio_fasnet);
        mBackBtn=findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
        loadRateView = findViewById(R.id.load_rate);
        downloadRateView = findViewById(R.id.download_rate);
        playfunction();
	}
    
    void playfunction() {
    	// 30000 ms in all with 1000 ms ticks; onTick does nothing, so only onFinish acts.
    	countTime = new CountTime(30000, 1000);
    	ivLoading = findViewById(R.id.iv_video_loading);
    	ivLoading.setImageResource(R.drawable.loading_video);
    	animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
        animationDrawable.start();
			
       mVideoView = findViewById(R.id.surface_view);
		// onConfigurationChanged sets this same stretch layout for both orientations.
		mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
		path = getIntent().getStringExtra("VideoUrl");  //从上一个页面传过来的路径
		// With no path, the timer is not started and no listeners are set before the page leaves.
		if (EmptyUtils.isEmpty(path)) {
			ToastUtils.showLongToast("播放地址无效，暂无法观看");
			onBackPressed();
		} else {
			mVideoView.setVideoPath(path);
			countTime.start();   //加载超时计时器，超时后退出播放
			mVideoView.requestFocus();
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Once the stream is prepared, the countdown dialog is hidden and playback
					// runs at normal speed, 1.0.
					ShowCountdownDialog.hideDialog();
					mp.setPlaybackSpeed(1.0f);
				}
			});
			mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {    //根据当前播放情况给予message
					Log.e(TAG, "当前播放情况：" + what);
					switch (what) {
						case MediaPlayer.MEDIA_INFO_BUFFERING_START:  //What: Indicating the MediaPlayer has Started buffering;
							// Pausing only while playing means a buffering start before playback
							// begins leaves the view as it is; the rate texts are cleared so old
							// values do not show.
							if (mVideoView.isPlaying()) {
								mVideoView.pause();
								ivLoading.setVisibility(View.VISIBLE);
								downloadRateView.setText("");
								loadRateView.setText("");
								downloadRateView.setVisibility(View.VISIBLE);
								loadRateView.setVisibility(View.VISIBLE);
							}

							break;
						case MediaPlayer.MEDIA_INFO_BUFFERING_END:  //What: Indicating the MediaPlayer has FINISHED buffering
							mVideoView.start();
							ivLoading.setVisibility(View.GONE);
							downloadRateView.setVisibility(View.GONE);
							loadRateView.setVisibility(View.GONE);
							break;
						case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:  //What: Indicating the download rate has changed
							// An extra of 120 shows as "120kb/s  ", with two trailing spaces.
							downloadRateView.setText("" + extra + "kb/s" + "  ");
							break;
						case MediaPlayer.MEDIA_INFO_FILE_OPEN_OK: //取消加载超时计时器
							// The timer is both cancelled and nulled, so the 30-second exit no
							// longer fires and onDestroy does not cancel it again.
							if (countTime != null) {
								countTime.cancel();
								countTime = null;
							}
							break;
					}
					// Returns true for every info code, the unhandled ones included.
					return true;
				}
			});
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					ToastUtils.showLongToast("对不起，该监控暂时无法播放");
					onBackPressed();
					return true;
				}
			});
		}

    }

    @Override
    protected void onDestroy() {
        ShowCountdownDialog.hideDialog();
        // The load timeout must not fire on a page that is already gone.
        if (countTime != null) {
            countTime.cancel();
        }
        IApplication.removeActivity(this);
        super.onDestroy();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //检测屏幕的方向：纵向或横向
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前为横屏
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
            Log.e("On Config Change", "LANDSCAPE");
        } else {
            //当前为竖屏
            mVideoView.setVideoLayout(VideoView.VIDEO_LAYOUT_STRETCH, 0);
            Log.e("On Config Change", "PORTRAIT");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This runs for every key event dispatched, both key down and key up: playback is stopped
        // on a new thread while onBackPressed runs on the current one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mVideoView.stopPlayback();
                mVideoView.destroyDrawingCache(); //停止播放
            }
        }).start();
        onBackPressed();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IApplication.mActivity = this;
    }
    
    
    /**
     * A CountDownTimer whose only effect is onFinish, which stops playback and leaves the page
     * when the load timeout runs out.
     */
    public class CountTime extends CountDownTimer {

        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mVideoView.stopPlayback();
                    mVideoView.destroyDrawingCache(); //停止播放
                }
            }).start();
            // Leaving happens here without waiting for the stop on the worker thread to finish.
            onBackPressed();
        }

        @Override
        public void onTick(long millisUntilFinished) {


        }
    }
}
