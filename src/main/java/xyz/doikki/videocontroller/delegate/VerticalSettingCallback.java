/*
 * Four callbacks, one for each tap in a vertical settings view.
 */
package xyz.doikki.videocontroller.delegate;

public interface VerticalSettingCallback {
    void onClickSwitchSource();
    void onClickChangeRes();
    void onClickPlayNext();
    void onClickFullScreen();
}
