/*
 * Two callbacks, one for a danmaku send request and one for a danmaku open request.
 */
package com.tencent.liteav.demo.superplayer.ui.player;

public interface OnFullScreenDanmakuListener {
    void sendDanmaku();

    void danmakuOpen();
}
