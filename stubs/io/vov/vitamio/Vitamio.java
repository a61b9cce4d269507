// Stand-in for the Vitamio player's set-up class (io.vov.vitamio.Vitamio). The stand-in player
// (widget.VideoView) plays through the framework's media player, which needs no set-up of its own,
// so the player is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
