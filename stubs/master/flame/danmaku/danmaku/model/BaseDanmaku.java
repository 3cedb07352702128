// Stand-in for DanmakuFlameMaster's danmaku item (a modified copy, not served): the members the app's BarrageBean uses.
package master.flame.danmaku.danmaku.model;

import android.graphics.Bitmap;

/** One danmaku item: when it shows (ms into the video) and who sent it. */
public abstract class BaseDanmaku {

    /** Position in the video, in milliseconds. */
    public long time;
    public String userHash;
    public byte priority;
    /** Sent from this device (shown with the local avatar). */
    public boolean isLocal;
    public transient Bitmap localAvatar;

    public void setTime(long time) {
        this.time = time;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setLocalAvatar(Bitmap localAvatar) {
        this.localAvatar = localAvatar;
    }

    public abstract int getType();

    public abstract void layout(IDisplayer displayer, float left, float top);

    public abstract float[] getRectAtTime(IDisplayer displayer, long currentTime);

    public abstract float getLeft();

    public abstract float getTop();

    public abstract float getRight();

    public abstract float getBottom();
}
