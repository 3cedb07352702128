// Stand-in for the SuperPlayer module's play request (not served): what SuperPlayerView.playWithModel plays.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {

    /** Preview (VIP) settings; the app always passes null and the stand-in shows no VIP view. */
    public Object vipWatchMode;

    /** 0 starts playback as soon as the source is ready; any other value only prepares it. */
    public int playAction = 0;

    /** Whether the source may be cached; the stand-in plays every source uncached. */
    public boolean isEnableCache;

    /** The source: an http(s) URL or a local file path. */
    public String url = "";
}
