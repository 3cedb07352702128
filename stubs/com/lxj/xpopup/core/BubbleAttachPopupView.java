// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/** Shown above the atView (below it when there is no room), shifted by offsetX/offsetY. */
public class BubbleAttachPopupView extends BasePopupView {
    private int arrowHeight;

    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    /** Kept for callers; the stand-in draws no arrow. */
    public void setArrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
    }

    @Override
    protected void placeWindow(WindowManager.LayoutParams lp) {
        View anchor = popupInfo.atView;
        if (anchor == null) {
            super.placeWindow(lp);
            return;
        }
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        int x = popupInfo.centerHorizontal
                ? loc[0] + anchor.getWidth() / 2 - getMeasuredWidth() / 2
                : loc[0];
        int y = loc[1] - getMeasuredHeight() - arrowHeight;
        if (y < 0) {
            y = loc[1] + anchor.getHeight() + arrowHeight;
        }
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = Math.max(0, x + popupInfo.offsetX);
        lp.y = Math.max(0, y + popupInfo.offsetY);
    }
}
