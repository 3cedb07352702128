/*
 * Carries one danmaku (bullet comment) entry as a BaseDanmaku subclass. The constructor stores the
 * text and passes time, user hash, priority, local flag and avatar to the inherited setters. Extra
 * public fields hold status, send time, id and user id. Its type, layout and geometry overrides
 * return zero values or an empty array and lay out nothing.
 */
package com.tencent.liteav.demo.superplayer.model;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;

public class BarrageBean extends BaseDanmaku {

    public String content;
    /**
     * Stays 0 until a caller assigns the public field, since no method here changes it.
     */
    public int status = 0;
    /**
     * Separate from the time given to setTime in the constructor; it changes only through
     * setSend_time or direct field access.
     */
    public long send_time = 0;
    public int id;
    public String user_id;

    /**
     * 构造方法
     *
     * @param content     内容
     * @param currentTime 当前时间
     */
    public BarrageBean(String content, long currentTime, String userHash, byte priority,boolean isLocal, Bitmap localAvatar) {
        this.content = content;
        setTime(currentTime);
        setUserHash(userHash);
        setPriority(priority);
        setLocal(isLocal);
        setLocalAvatar(localAvatar);
    }

    /**
     * 重写的父类方法
     */
    @Override
    public int getType() {
        return 0;
    }

    /**
     * 重写的父类方法
     */
    @Override
    public void layout(IDisplayer disp, float left, float top) {

    }

    /**
     * 重写的父类方法
     */
    @Override
    public float[] getRectAtTime(IDisplayer disp, long time) {
        return new float[0];
    }

    /**
     * 重写的父类方法
     */
    @Override
    public float getTop() {
        return 0;
    }

    /**
     * 重写的父类方法
     */
    @Override
    public float getBottom() {
        return 0;
    }

    /**
     * 重写的父类方法
     */
    @Override
    public float getRight() {
        return 0;
    }

    /**
     * 重写的父类方法
     */
    @Override
    public float getLeft() {
        return 0;
    }

    @Nullable
    public int getStatus() {
        return status;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public long getSend_time() {
        return send_time;
    }

}
