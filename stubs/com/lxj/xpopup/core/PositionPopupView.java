// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.lxj.xpopup.enums.DragOrientation;

/** Shown at (offsetX, offsetY) from the top-left (or top-centre with isCenterHorizontal). */
public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    /** Which way a drag would close it; kept for the subclasses, dragging is not rebuilt. */
    protected DragOrientation getDragOrientation() {
        return DragOrientation.DragToLeft;
    }

    @Override
    protected void placeWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.TOP | (popupInfo.centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        lp.x = popupInfo.offsetX;
        lp.y = popupInfo.offsetY;
    }
}
