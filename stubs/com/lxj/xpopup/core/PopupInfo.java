// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/** The options the builder collected; read by BasePopupView when it opens its dialog. */
public class PopupInfo {
    public boolean destroyOnDismiss;
    public boolean touchThrough;
    public boolean centerHorizontal;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput;
    public boolean requestFocus = true;
    public boolean darkTheme;
    public int offsetX;
    public int offsetY;
    public int popupWidth;
    public View atView;
    public PopupAnimation popupAnimation;
}
