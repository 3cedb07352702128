// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.enums;

/** Accepted by the builder; the stand-in shows popups without animation. */
public enum PopupAnimation {
    TranslateFromRight
}
