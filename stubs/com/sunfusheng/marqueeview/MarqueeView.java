// Stand-in for the MarqueeView library (not served): only the members this app calls.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * A ViewFlipper of one-line texts: startWithList shows the first item at once and, with more than
 * one item, flips to the next every few seconds (startFlipping/stopFlipping come from ViewFlipper).
 */
public class MarqueeView extends ViewFlipper {

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Items that are not text are shown by their toString(). */
    public void startWithList(List<?> items) {
        stopFlipping();
        removeAllViews();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (Object item : items) {
            TextView tv = new TextView(getContext());
            tv.setText(item instanceof CharSequence ? (CharSequence) item : String.valueOf(item));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setDisplayedChild(0);
        if (items.size() > 1) {
            setFlipInterval(3000);
            startFlipping();
        }
    }
}
