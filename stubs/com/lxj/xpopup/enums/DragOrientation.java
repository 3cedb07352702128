// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.enums;

public enum DragOrientation {
    DragToLeft,
    DragToRight
}
