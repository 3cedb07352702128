/*
 * Wraps the casting SDK singleton in static state. init registers one connect listener, one player
 * listener and one bind listener, then binds the SDK; connectByScan starts a connection and
 * onConnect immediately plays currentUrl on that device. Player callbacks keep the playing and
 * paused flags current, notify LeCastEventListener objects synchronously and post RxBus events for
 * other screens. init must run first, because it sets the context and registers the listeners that
 * drive every flag.
 */
package com.privetia.app.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.INewPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.CastBean;
import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sylatro.library.rxbus.RxBus;
import com.sylatro.library.rxbus.RxEvent;
import com.sylatro.library.util.LogUtil;
import com.privetia.app.common.listener.LeCastEvent;
import com.privetia.app.common.listener.LeCastEventListener;
import com.privetia.app.model.PlayBackBean;
import com.privetia.app.model.PlayResourceItemBean;
import com.privetia.app.ui.player.floating.FloatingManager;
import com.privetia.app.videolist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LeCastManager {

    private static final String LOGCAT = "CAST LOGCAT";

    /**
     * Read by onConnect, so a URL chosen through playNewOne or setCurrentUrl before connecting is
     * what starts once the device connects.
     */
    private static String currentUrl;

    private static boolean playing = false;
    private static boolean paused = false;

    private static String currentDeviceName = "TV";
    private static int currentDeviceIndex = 0;
    private static PlayBackBean last_playback;

    /**
     * One-shot flag: playNewOne skips the restart while it is true and clears it on every call.
     */
    private static boolean fromFloating = false;
    /**
     * Set true only in onConnect and false only in onDisconnect; exit does not clear it itself.
     */
    private static boolean connected = false;

    private static LelinkServiceInfo serviceInfo;
    private static List<PlayResourceItemBean> playResourceItemBeans;

    /**
     * Application context from init, so no activity is retained; before init it is null and
     * onError shows no toast.
     */
    private static Context context;

    /**
     * Resume offset applied once by onStart; e.g. setStartPosition(120) makes the next onStart
     * call seekTo(120) and reset it to 0, so later starts do not seek again.
     */
    private static int startPosition = 0;

    private static OnProgressUpdateListener progressUpdateListener;

    /**
     * Plain ArrayList without duplicate checks: a listener added twice gets each event twice, and
     * adding or removing a listener from inside onEvent would throw
     * ConcurrentModificationException during dispatch.
     */
    private static List<LeCastEventListener> eventListeners = new ArrayList<>();

    private static IBindSdkListener bindSdkListener = new IBindSdkListener() {
        @Override
        public void onBindCallback(boolean state) {
            Log.d(LOGCAT, "onBindSuccess");
        }
    };

    /**
     * Connect callbacks; connecting always leads straight into playback of the stored URL.
     */
    private static IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            Log.d(LOGCAT, "onConnect:" + currentUrl);
            connected = true;
            serviceInfo = lelinkServiceInfo;
            LelinkPlayerInfo info = new LelinkPlayerInfo();
            info.setType(102);
            // An empty or null currentUrl is passed as null rather than an empty string.
            info.setUrl(!TextUtils.isEmpty(currentUrl) ? currentUrl : null);
            info.setLelinkServiceInfo(lelinkServiceInfo);
            LelinkSourceSDK.getInstance().startPlayMedia(info);
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
            Log.d(LOGCAT, "onDisconnect");
            connected = false;
            // Cleared to an empty string here, not back to the "TV" default.
            currentDeviceName = "";
            playing = false;
            // Both notification paths fire: local listeners first, then the RxBus STOP_CAST event.
            dispatchEvent(new LeCastEvent(LeCastEventType.PLAY_STOPPED, null));
            RxBus.getInstance().send(RxEvent.MainEvent.STOP_CAST, null);
            LogUtil.e(String.valueOf(lelinkServiceInfo.isOnLine()));
            LogUtil.e(String.valueOf(lelinkServiceInfo.isConnect()));
            Log.d("castCheckIdisconnect", "onDisConnect");
        }
    };

    /**
     * Player callbacks from the SDK; each updates the flags before notifying anyone, so listeners
     * reading isPlaying see the new state.
     */
    private static INewPlayerListener newPlayerListener = new INewPlayerListener() {
        private void hideFloating() {
            FloatingManager.hideDiscountFloating();
        }

        @Override
        public void onStart(CastBean castBean) {
            Log.d(LOGCAT, "onStart");
            playing = true;
            paused = false;
            dispatchEvent(new LeCastEvent(LeCastEventType.PLAY_STARTED, null));
            Log.d(LOGCAT, "send CAST_PLAY_STARTED:"+startPosition);
            // Values of zero or below skip the seek; resetting to 0 prevents repeating it on a
            // later start of other media.
            if(startPosition > 0) {
                seekTo(startPosition);
                startPosition = 0;
            }
        }

        @Override
        public void onPause(CastBean castBean) {
            Log.d(LOGCAT, "onPause");
            // Only the flag changes; playing stays true and no listener event or RxBus event is
            // sent.
            paused = true;

        }

        @Override
        public void onLoading(CastBean castBean) {
            Log.d(LOGCAT, "onLoading");
            // playing becomes true already while loading, before onStart.
            playing = true;
            dispatchEvent(new LeCastEvent(LeCastEventType.LOADING, null));
            RxBus.getInstance().send(RxEvent.MainEvent.START_CAST, null);
        }

        @Override
        public void onStop(CastBean castBean) {
            Log.d(LOGCAT, "onStop");
            playing = false;
            paused = false;

            // Posted to the main thread so the floating-window work runs there whatever thread
            // delivers this callback.
            new Handler(Looper.getMainLooper()).post(() -> hideFloating());


            dispatchEvent(new LeCastEvent(LeCastEventType.PLAY_STOPPED, null));
            RxBus.getInstance().send(RxEvent.MainEvent.STOP_CAST, null);
        }

        @Override
        public void onCompletion(CastBean castBean, int i) {
            Log.d(LOGCAT, "onCompletion");
            // Completion sends only the RxBus event; local listeners get no event for it.
            playing = false;
            paused = false;
            RxBus.getInstance().send(RxEvent.MainEvent.CAST_PLAY_COMPLETE, null);
            Log.d(LOGCAT, "send CAST_PLAY_COMPLETE");
        }

        @Override
        public void onError(CastBean castBean, int type, int code) {
            Log.d(LOGCAT, "onError:" + type + ":" + code);
            playing = false;
            String text = "投屏失败，请重试";
            // Only the SDK error code picks the message; other codes keep the generic retry text,
            // and the type argument only goes to the log.
            switch (code) {
                //接收端不在线
                case 210004:
                    text = "接收端不在线";
                    break;
                //网络通讯异常
                case 210011:
                    text = "网络通讯异常";
                    break;
            }
            if (context != null) {
                ToastUtils.show(context, text);
            }
        }

        @Override
        public void onInfo(CastBean castBean, int type, int info) {
            Log.d(LOGCAT, "onInfo:" + info);
        }

        @Override
        public void onInfo(CastBean castBean, int type, String info) {
            Log.d(LOGCAT, "onInfo:" + info);
        }

        @Override
        public void onPositionUpdate(CastBean castBean, long duration, long position) {
            Log.d(LOGCAT, "duration:" + duration + ":" + position);
            if (progressUpdateListener != null) {
                // Positions arrive as long and are narrowed to int, and the listener gets them in
                // position-then-duration order.
                progressUpdateListener.onProgressUpdate((int) position, (int) duration);
            }
        }

        @Override
        public void onSeekComplete(CastBean castBean, int pos) {
            Log.d(LOGCAT, "onSeekComplete");
        }

        @Override
        public void onVolumeChanged(CastBean castBean, float value) {

        }
    };

    public static void init(Context ctx) {
        Log.d(LOGCAT, "onBind");
        context = ctx.getApplicationContext();
        // Only the application context is kept, but the SDK init info receives ctx as passed.
        LelinkSourceSDK.getInstance()
                .setConnectListener(connectListener)
                .setNewPlayListener(newPlayerListener)
                .setBindSdkListener(bindSdkListener)
                .setSdkInitInfo(ctx, "YOUR_APP_ID", "YOUR_APP_SECRET").bindSdk();
    }

    public static void getQRCode(String url) {
        LelinkSourceSDK.getInstance().addQRCodeToLelinkServiceInfo(url, (i, lelinkServiceInfo) -> {
            onQRCodeServiceInfoParsed(i, lelinkServiceInfo);
        });
    }

    private static void onQRCodeServiceInfoParsed(int i, LelinkServiceInfo lelinkServiceInfo) {

    }

    public static void getPin(String pinCode) {

        LelinkSourceSDK.getInstance().addPinCodeToLelinkServiceInfo(pinCode, (i, lelinkServiceInfo) -> {
            onPinServiceInfoParsed(i, lelinkServiceInfo);
        });

    }

    private static void onPinServiceInfoParsed(int i, LelinkServiceInfo lelinkServiceInfo) {


    }

    /**
     * Starts a playlist rather than a single URL; currentUrl and the flags are untouched here and
     * change only through the player callbacks.
     */
    public static void setList(DramaInfoBean[] playList, String playName) {
        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setType(102);
        info.setPlayList(playList, playName, 0, 0, 0);
        LelinkSourceSDK.getInstance().startPlayMedia(info);
    }

    public static void appendList(DramaInfoBean[] playList) {
        LelinkSourceSDK.getInstance().appendPlayList(playList, 0, 0, 0);
    }

    public static void clearList() {
        LelinkSourceSDK.getInstance().clearPlayList();
    }

    /**
     * Example: when connected with fromFloating false it stops current media and plays url on the
     * stored serviceInfo; with fromFloating true nothing is sent and the flag is cleared, so the
     * next call does restart; when not connected only currentUrl changes, for onConnect to use.
     */
    public static void playNewOne(String url) {
        currentUrl = url;
        Log.d(LOGCAT, "playNewOne " + playing + ":" + connected + ":" + fromFloating);
        Log.d(LOGCAT, "url " + url);
        if (connected && !fromFloating) {
            // Stopping first replaces the media on the receiver instead of queuing it.
            LelinkSourceSDK.getInstance().stopPlay();
            LelinkPlayerInfo info = new LelinkPlayerInfo();
            info.setType(102);
            info.setUrl(url);
            info.setLelinkServiceInfo(serviceInfo);
            LelinkSourceSDK.getInstance().startPlayMedia(info);
        }
        fromFloating = false;
    }

    public static void connectByScan(LelinkServiceInfo lelinkServiceInfo) {
        // Stored before connecting so exit and playNewOne have a target even if onConnect has not
        // run; onConnect overwrites it with the SDK's instance.
        serviceInfo = lelinkServiceInfo;
        LelinkSourceSDK.getInstance().connect(lelinkServiceInfo);
    }

    public static void playById(String dramId) {
        LelinkSourceSDK.getInstance().playDrama(dramId);
    }

    public static void playNext() {
        LelinkSourceSDK.getInstance().playNextDrama();
    }

    public static void playPrev() {
        LelinkSourceSDK.getInstance().playPreDrama();
    }

    public static void pause() {
        LelinkSourceSDK.getInstance().pause();
    }

    public static void resume() {
        LelinkSourceSDK.getInstance().resume();
    }

    public static void stop() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    /**
     * playing is cleared at once and the last playback record dropped; connected and the device
     * name only change when the SDK reports onDisconnect.
     */
    public static void exit() {
        playing = false;
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().disconnect(serviceInfo);
        RxBus.getInstance().send(RxEvent.MainEvent.EXIT_CAST, null);
        last_playback = null;
    }

    public static void seekTo(int pos) {
        Log.d(LOGCAT,"LelinkSourceSDK.getInstance().seekTo(position):"+pos);
        LelinkSourceSDK.getInstance().seekTo(pos);
    }

    public static PlayBackBean getLast_playback() {
        return last_playback;
    }

    public static void setLast_playback(PlayBackBean last_playback) {
        LeCastManager.last_playback = last_playback;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static void setCurrentUrl(String currentUrl) {
        LeCastManager.currentUrl = currentUrl;
    }

    public static boolean isFromFloating() {
        return fromFloating;
    }

    public static void setFromFloating(boolean fromFloating) {
        LeCastManager.fromFloating = fromFloating;
    }

    public static String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public static void setCurrentDeviceName(String currentDeviceName) {
        LeCastManager.currentDeviceName = currentDeviceName;
    }

    public static int getCurrentDeviceIndex() {
        return currentDeviceIndex;
    }

    public static void setCurrentDeviceIndex(int currentDeviceIndex) {
        LeCastManager.currentDeviceIndex = currentDeviceIndex;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        LeCastManager.playing = playing;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean paused) {
        LeCastManager.paused = paused;
    }

    public static boolean getIsConnect() {
        return connected;
    }

    public static void setServiceInfo(LelinkServiceInfo serviceInfo) {
        LeCastManager.serviceInfo = serviceInfo;
    }

    public static List<PlayResourceItemBean> getPlayResourceItemBeans() {
        return playResourceItemBeans;
    }

    public static void setPlayResourceItemBeans(List<PlayResourceItemBean> playResourceItemBeans) {
        LeCastManager.playResourceItemBeans = playResourceItemBeans;
    }

    /**
     * Single slot: a new listener replaces the previous one, and null stops progress updates.
     */
    public static void setOnProgressUpdateListener(OnProgressUpdateListener progressUpdateListener) {
        LeCastManager.progressUpdateListener = progressUpdateListener;
    }

    public static void addEventListener(LeCastEventListener listener) {
        eventListeners.add(listener);
    }

    public static void removeEventListener(LeCastEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Runs on the thread that delivered the SDK callback, in registration order.
     */
    private static void dispatchEvent(LeCastEvent event) {
        for (LeCastEventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    public static void setStartPosition(int startPosition) {
        LeCastManager.startPosition = startPosition;
    }

    public enum LeCastEventType {
        CONNECTED,
        DISCONNECTED,
        LOADING,
        PLAY_STARTED,
        PLAY_PAUSED,
        PLAY_STOPPED
    }

    public interface OnProgressUpdateListener {

        void onProgressUpdate(int position, int duration);
    }
}
