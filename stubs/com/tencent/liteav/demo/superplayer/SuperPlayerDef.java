// Stand-in for the SuperPlayer module's definitions (not served): the player modes and states the app reads.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerDef {

    /** Where the player shows: inline window, fullscreen, or floating (picture-in-picture). */
    public enum PlayerMode {
        WINDOW,
        FULLSCREEN,
        FLOAT
    }

    /** Playback state: INIT before anything is played, LOADING while preparing or buffering. */
    public enum PlayerState {
        INIT,
        LOADING,
        PLAYING,
        PAUSE,
        END
    }
}
