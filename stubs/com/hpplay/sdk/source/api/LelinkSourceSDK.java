// Lelink (Lebo) SDK stand-in: binds, connects to the stand-in TVs of this machine by uid/QR/PIN (no network) and casts to their renderer.
package com.hpplay.sdk.source.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.browse.api.IServiceInfoParseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import castdevice.StandInRenderer;
import castdevice.StandInTv;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Call from the main thread; every listener is called on the main thread. While connected, the SDK
 * follows the receiver's renderer, whoever drives it: playing is onStart, paused onPause, stopped
 * onStop (onCompletion at the end of the media), and every second of play onPositionUpdate
 * (seconds).
 */
public class LelinkSourceSDK {
    private static final String TAG = "LelinkSourceSDK";
    /** Error codes of onError (what): no receiver connected, nothing to play. */
    public static final int PUSH_ERROR_NOT_CONNECTED = 210004;
    public static final int PUSH_ERROR_NO_MEDIA = 210010;

    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private IConnectListener connectListener;
    private INewPlayerListener playerListener;
    private IBindSdkListener bindSdkListener;
    private Context context;
    private String appId;
    private String appSecret;
    private boolean bound;

    private StandInTv tv;
    private LelinkServiceInfo connectedInfo;
    private StandInRenderer.State lastState;
    private final List<DramaInfoBean> playList = new ArrayList<>();
    private int playIndex = -1;

    /** Events already on their way when the receiver disconnects still arrive. */
    private final Function1<StandInRenderer.State, Unit> stateListener = state -> {
        StandInTv source = tv;
        main.post(() -> onRendererState(source, state));
        return Unit.INSTANCE;
    };

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (tv == null || tv.getRenderer().getState() != StandInRenderer.State.PLAYING) {
                return;
            }
            StandInRenderer renderer = tv.getRenderer();
            long position = renderer.positionMs() / 1000;
            if (playerListener != null && renderer.getState() == StandInRenderer.State.PLAYING) {
                playerListener.onPositionUpdate(new CastBean(), renderer.getDurationMs() / 1000, position);
            }
            main.postDelayed(this, 1000);
        }
    };

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public LelinkSourceSDK setConnectListener(IConnectListener listener) {
        connectListener = listener;
        return this;
    }

    public LelinkSourceSDK setNewPlayListener(INewPlayerListener listener) {
        playerListener = listener;
        return this;
    }

    public LelinkSourceSDK setBindSdkListener(IBindSdkListener listener) {
        bindSdkListener = listener;
        return this;
    }

    public LelinkSourceSDK setSdkInitInfo(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
        return this;
    }

    /** Binds with the init info; there is no vendor server here, so any given app id and secret bind. */
    public void bindSdk() {
        bound = context != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
        boolean result = bound;
        main.post(() -> {
            if (bindSdkListener != null) bindSdkListener.onBindCallback(result);
        });
    }

    /** Searching is done by the DLNA search here; nothing to stop. */
    public void stopBrowse() {
        Log.d(TAG, "stopBrowse");
    }

    /** The receiver whose uid the scanned QR text holds. */
    public void addQRCodeToLelinkServiceInfo(String qrCode, IServiceInfoParseListener listener) {
        StandInTv found = null;
        for (StandInTv candidate : StandInTv.getAll()) {
            if (qrCode != null && qrCode.contains(candidate.getUid())) found = candidate;
        }
        parsed(found, listener);
    }

    /** The receiver showing this PIN. */
    public void addPinCodeToLelinkServiceInfo(String pinCode, IServiceInfoParseListener listener) {
        StandInTv found = null;
        for (StandInTv candidate : StandInTv.getAll()) {
            if (candidate.getPin().equals(pinCode)) found = candidate;
        }
        parsed(found, listener);
    }

    private void parsed(StandInTv found, IServiceInfoParseListener listener) {
        LelinkServiceInfo info = null;
        if (bound && found != null) {
            info = new LelinkServiceInfo();
            info.setName(found.getName());
            info.setUid(found.getUid());
            info.setOnLine(true);
        }
        LelinkServiceInfo result = info;
        main.post(() -> listener.onParseResult(result != null
                ? IServiceInfoParseListener.PARSE_SUCCESS : IServiceInfoParseListener.PARSE_FAILED, result));
    }

    public void connect(LelinkServiceInfo info) {
        if (!bound || info == null) {
            Log.d(TAG, "connect: sdk not bound or no receiver");
            return;
        }
        StandInTv target = StandInTv.byUid(info.getUid());
        if (target == null) {
            main.post(() -> {
                if (connectListener != null)
                    connectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0);
            });
            return;
        }
        if (tv != null) release();
        tv = target;
        connectedInfo = info;
        lastState = target.getRenderer().getState();
        info.setOnLine(true);
        info.setConnect(true);
        target.getRenderer().addListener(stateListener);
        main.post(() -> {
            if (connectListener != null) connectListener.onConnect(info, 1);
        });
        if (lastState == StandInRenderer.State.PLAYING) main.post(positionTicker);
    }

    public void disconnect(LelinkServiceInfo info) {
        if (tv == null || info == null || !tv.getUid().equals(info.getUid())) {
            return;
        }
        LelinkServiceInfo was = connectedInfo;
        release();
        main.post(() -> {
            if (connectListener != null)
                connectListener.onDisconnect(was, IConnectListener.CONNECT_INFO_DISCONNECT, 0);
        });
    }

    private void release() {
        tv.getRenderer().removeListener(stateListener);
        connectedInfo.setConnect(false);
        main.removeCallbacks(positionTicker);
        tv = null;
        connectedInfo = null;
    }

    /** Casts the info's URL, or its play list from its start item, to the connected receiver. */
    public void startPlayMedia(LelinkPlayerInfo info) {
        if (info.playList != null) {
            playList.clear();
            playList.addAll(Arrays.asList(info.playList));
            playIndex = Math.max(0, Math.min(info.startIndex, playList.size() - 1));
            if (TextUtils.isEmpty(info.url) && !playList.isEmpty()) {
                send(playList.get(playIndex).getUrl(), info.playListName);
                return;
            }
        }
        if (TextUtils.isEmpty(info.url)) {
            // Nothing to show yet: the receiver stays as it is.
            Log.d(TAG, "startPlayMedia: no url");
            return;
        }
        send(info.url, null);
    }

    private void send(String url, String title) {
        if (tv == null) {
            error(PUSH_ERROR_NOT_CONNECTED);
            return;
        }
        StandInRenderer renderer = tv.getRenderer();
        if (!renderer.setMedia(url, title)) {
            error(PUSH_ERROR_NO_MEDIA);
            return;
        }
        main.post(() -> {
            if (playerListener != null) playerListener.onLoading(new CastBean());
        });
        renderer.play();
    }

    private void error(int what) {
        main.post(() -> {
            if (playerListener != null) playerListener.onError(new CastBean(), what, what);
        });
    }

    public void appendPlayList(DramaInfoBean[] list, int mode, int loop, int extra) {
        playList.addAll(Arrays.asList(list));
    }

    public void clearPlayList() {
        playList.clear();
        playIndex = -1;
    }

    public void playDrama(String dramaId) {
        for (int i = 0; i < playList.size(); i++) {
            if (TextUtils.equals(playList.get(i).getDramaId(), dramaId)) {
                playIndex = i;
                send(playList.get(i).getUrl(), null);
                return;
            }
        }
    }

    public void playNextDrama() {
        if (playIndex + 1 < playList.size()) {
            playIndex++;
            send(playList.get(playIndex).getUrl(), null);
        }
    }

    public void playPreDrama() {
        if (playIndex > 0) {
            playIndex--;
            send(playList.get(playIndex).getUrl(), null);
        }
    }

    public void pause() {
        if (tv != null) tv.getRenderer().pause();
    }

    public void resume() {
        if (tv != null) tv.getRenderer().play();
    }

    /** Seeks the receiver to a position in seconds. */
    public void seekTo(int position) {
        if (tv != null && tv.getRenderer().seek(position * 1000L)) {
            main.post(() -> {
                if (playerListener != null) playerListener.onSeekComplete(new CastBean(), position);
            });
        }
    }

    public void stopPlay() {
        if (tv != null) tv.getRenderer().stop();
    }

    private void onRendererState(StandInTv source, StandInRenderer.State state) {
        if (source == null || state == lastState) {
            return;
        }
        StandInRenderer.State previous = lastState;
        lastState = state;
        StandInRenderer renderer = source.getRenderer();
        if (playerListener == null) {
            return;
        }
        if (state == StandInRenderer.State.PLAYING) {
            playerListener.onStart(new CastBean());
            main.removeCallbacks(positionTicker);
            if (source == tv) main.postDelayed(positionTicker, 1000);
        } else if (state == StandInRenderer.State.PAUSED) {
            playerListener.onPause(new CastBean());
        } else if (state == StandInRenderer.State.STOPPED
                && (previous == StandInRenderer.State.PLAYING || previous == StandInRenderer.State.PAUSED)) {
            long duration = renderer.getDurationMs();
            if (duration > 0 && renderer.positionMs() >= duration) {
                playerListener.onCompletion(new CastBean(), 0);
            } else {
                playerListener.onStop(new CastBean());
            }
        }
    }
}
