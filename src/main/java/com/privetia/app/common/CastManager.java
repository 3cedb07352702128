/*
 * Holds cast state for the whole process in static fields: a device list deduplicated by UDN, the
 * chosen device and its display name, the last playback record, the URL and name being played, a
 * resume position and a flag for restarts from the floating window. Every method is a plain static
 * read or write, so values persist until a setter or clearList changes them.
 */
package com.privetia.app.common;

import android.util.Log;

import com.privetia.app.model.PlayBackBean;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class CastManager {

    /**
     * Four distinct integer cast-state codes, 0 to 3.
     */
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = 1;
    public static final int LOADING = 2;
    public static final int PLAY_STARTED = 3;

    private static boolean playing = false;
    private static boolean paused = false;

    /**
     * Starts as an empty mutable list; setDevices can replace it with any list, including null,
     * which addDevice and clearList both tolerate.
     */
    private static List<Device> devices = new ArrayList<>();

    private static Device currentDevice;

    /**
     * Display name used until setCurrentDeviceName replaces it.
     */
    private static String currentDeviceName = "TV";
    private static PlayBackBean last_playback;

    private static String currentUrl;

    private static String currentName;

    // 续播
    private static int startPosition = 0;
    // 是否从悬浮窗重启
    private static boolean fromFloating = false;

    public static Device getCurrentDevice() {
        return currentDevice;
    }

    public static void setCurrentDevice(Device currentDevice) {
        CastManager.currentDevice = currentDevice;
    }

    public static List<Device> getDevices() {
        return devices;
    }

    /**
     * Stores the caller's list itself, so later addDevice and clearList calls change that same
     * list.
     */
    public static void setDevices(List<Device> list) {
        CastManager.devices = list;
    }

    /**
     * The log line reads the device's UDN first, so device must not be null even when the list is
     * null.
     */
    public static void addDevice(Device device) {
        Log.d("DLNA LOG","addDevice:" + device.getIdentity().getUdn().getIdentifierString());
        // With a null list the device is silently dropped.
        if (devices != null) {
            String udn = device.getIdentity().getUdn().getIdentifierString();
            for (Device d : devices) {
                // Identity is the UDN string, so a second announcement of the same device keeps
                // the first Device object and is ignored.
                if (d.getIdentity().getUdn().getIdentifierString().equals(udn)) {
                    return;
                }
            }
            devices.add(device);
        }
    }

    public static void setCurrentDeviceName(String name) {
        CastManager.currentDeviceName = name;
    }

    public static String getCurrentDeviceName() {
        return currentDeviceName;
    }

    public static PlayBackBean getLast_playback() {
        return last_playback;
    }

    public static void setLast_playback(PlayBackBean last_playback) {
        CastManager.last_playback = last_playback;
    }

    /**
     * Empties the list in place, so anyone holding the reference from getDevices sees it empty
     * too.
     */
    public static void clearList(){
        if (devices == null) {
            return;
        }
        devices.clear();
    }


    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean playing) {
        CastManager.playing = playing;
    }

    public static boolean isPaused() {
        return paused;
    }

    public static void setPaused(boolean paused) {
        CastManager.paused = paused;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    public static void setCurrentUrl(String currentUrl) {
        CastManager.currentUrl = currentUrl;
    }

    public static String getCurrentName() {
        return currentName;
    }

    public static void setCurrentName(String currentName) {
        CastManager.currentName = currentName;
    }

    public static void setStartPosition(int startPosition) {
        CastManager.startPosition = startPosition;
    }

    public static int getStartPosition() {
        return startPosition;
    }

    public static boolean isFromFloating() {
        return fromFloating;
    }

    public static void setFromFloating(boolean fromFloating) {
        CastManager.fromFloating = fromFloating;
    }
}
