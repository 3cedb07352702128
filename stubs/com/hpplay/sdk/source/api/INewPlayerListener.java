// Lelink (Lebo) SDK stand-in: hears the receiver's playback (times in seconds).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface INewPlayerListener {
    void onStart(CastBean castBean);

    void onPause(CastBean castBean);

    void onLoading(CastBean castBean);

    void onStop(CastBean castBean);

    void onCompletion(CastBean castBean, int type);

    void onError(CastBean castBean, int what, int extra);

    void onInfo(CastBean castBean, int what, int extra);

    void onInfo(CastBean castBean, int what, String data);

    void onPositionUpdate(CastBean castBean, long duration, long position);

    void onSeekComplete(CastBean castBean, int position);

    void onVolumeChanged(CastBean castBean, float percent);
}
