// Stand-in for the Vitamio player's VideoView (io.vov.vitamio.widget.VideoView). It is the
// framework's android.widget.VideoView (path, start, pause, stop), with the Vitamio forms of the
// listeners and setVideoLayout. The screen's listeners hear:
// - once the stream is prepared: info MEDIA_INFO_FILE_OPEN_OK, then onPrepared, then info
//   MEDIA_INFO_BUFFERING_END (the first fill of the buffer is done, playback may start);
// - the framework's buffering start/end, and its bandwidth report as MEDIA_INFO_DOWNLOAD_RATE_CHANGED;
// - the framework's errors.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    /** setVideoLayout: fill the whole view, whatever the video's aspect ratio. */
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    /** The framework's info code for the measured bandwidth (extra in kbit/s). */
    private static final int FRAMEWORK_INFO_NETWORK_BANDWIDTH = 703;

    private int mVideoLayout = -1;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                MediaPlayer player = new MediaPlayer(mp);
                sendInfo(player, MediaPlayer.MEDIA_INFO_FILE_OPEN_OK, 0);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(player);
                }
                sendInfo(player, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
            }
        });
        super.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                switch (what) {
                    case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        return sendInfo(new MediaPlayer(mp), MediaPlayer.MEDIA_INFO_BUFFERING_START, extra);
                    case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        return sendInfo(new MediaPlayer(mp), MediaPlayer.MEDIA_INFO_BUFFERING_END, extra);
                    case FRAMEWORK_INFO_NETWORK_BANDWIDTH:
                        return sendInfo(new MediaPlayer(mp), MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, extra);
                    default:
                        return false;
                }
            }
        });
        super.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // false lets the framework view show its own "cannot play" dialog.
                return mOnErrorListener != null && mOnErrorListener.onError(new MediaPlayer(mp), what, extra);
            }
        });
    }

    private boolean sendInfo(MediaPlayer player, int what, int extra) {
        return mOnInfoListener != null && mOnInfoListener.onInfo(player, what, extra);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    /**
     * How the video fills the view: VIDEO_LAYOUT_STRETCH (2) fills all of it; any other layout keeps
     * the video's aspect ratio (the framework's way). aspectRatio is not used by either.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        mVideoLayout = layout;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoLayout == VIDEO_LAYOUT_STRETCH) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
