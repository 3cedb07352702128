// Stand-in for the ShapeBlurView library (not served): only the members this app calls.
package net.center.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view in the blur view's place; it draws nothing and blurs nothing. */
public class ShapeBlurView extends View {

    /** Settings handed to refreshView; the stand-in has none. */
    public static class Builder {
        Builder(Context context) {
        }
    }

    public ShapeBlurView(Context context) {
        super(context);
    }

    public ShapeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static Builder build(Context context) {
        return new Builder(context);
    }

    public void refreshView(Builder builder) {
        invalidate();
    }
}
