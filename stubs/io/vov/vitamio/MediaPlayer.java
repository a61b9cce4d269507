// Stand-in for the Vitamio player's MediaPlayer (io.vov.vitamio.MediaPlayer): the info codes and
// listener interfaces the app uses, and a wrapper around the framework's android.media.MediaPlayer
// that widget.VideoView hands to those listeners.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

    /** Playback stopped to fill the buffer. */
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    /** The buffer is filled again; playback can go on. */
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** The stream could be opened. */
    public static final int MEDIA_INFO_FILE_OPEN_OK = 704;
    /** The download rate changed; extra is the rate in kbit/s. */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    private final android.media.MediaPlayer mPlayer;

    public MediaPlayer(android.media.MediaPlayer player) {
        mPlayer = player;
    }

    /** Sets the playback speed; the framework player can do this from Android 6.0 (API 23) on. */
    public void setPlaybackSpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
