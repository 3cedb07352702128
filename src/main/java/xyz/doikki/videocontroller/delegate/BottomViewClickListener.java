/*
 * Declares the callbacks a bottom control bar sends to its host: button taps, seek changes, show
 * and hide events, and full-screen or vertical title adjustments.
 */
package xyz.doikki.videocontroller.delegate;

public interface BottomViewClickListener {

    void onClickDanmarkControl();

    void onClickSwitchSource();

    void onClickTip();

    /**
     * Because the parameter is a boxed Boolean, it can be null.
     */
    void onToggleDanmarku(Boolean isSelect);

    void onClickSendDanmark();

    void onClickPlaySpeed();

    void onClickForward();

    void onClickSelect();

    void onSeekUserChange();

    void onShowBottomView();

    void onHideBottomView();

    void onClickSwitchScreen();

    void onAdjustFullScreenTitleView();

    void onAdjustVerticalTitleView();


}
