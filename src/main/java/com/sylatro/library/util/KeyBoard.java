/*
 * Hides or shows the soft keyboard through one InputMethodManager cached in a static field. Each
 * method fetches the manager from its argument's context only while the field is still null, and
 * reuses it afterward. The hide overloads differ in where they get the window token: the
 * activity's focused view, a given token, or a given view. The EditText variants also clear focus.
 */
package com.sylatro.library.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoard {

    /**
     * Shared by all methods and filled from whichever context is passed first.
     */
    private static InputMethodManager inputMethodManager;

    public static void dismissKeyBoard(Activity activity) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
            }

            // getCurrentFocus is null when no view has focus. The resulting NullPointerException,
            // like any other exception here, is caught and ignored, so the call does nothing.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context 上下文
     * @param token   WindowManager.LayoutParams.token
     */
    public static void dismissKeyBoard(Context context, IBinder token) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Service.INPUT_METHOD_SERVICE);
        }
        // 得到InputMethodManager的实例
        if (inputMethodManager.isActive()) {
            // 关闭软键盘！
            inputMethodManager.hideSoftInputFromWindow(token, 0);
        }
    }

    /**
     * 隐藏键盘 取消编辑文本框愿意
     *
     * @param context
     * @param editText
     */
    public static void dismissKeyBoard(Context context, EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // Focus is cleared after hiding, so the field no longer holds focus once the keyboard
        // closes.
        editText.clearFocus();
    }

    /**
     * 所有布局文件的根布局设置属性 android:clickable="" <br>
     * rootView.setOnClickListener(new OnClickListener() {<br>
     *
     * @param context
     * @param view
     */
    public static void dismissKeyBoard(Context context, View view) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context.getSystemService(Service.INPUT_METHOD_SERVICE);
        }
        // Any view in the window works, such as a clickable root layout, because only its window
        // token is used.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * @param editText
     */
    public static void dismissKeyBoard(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    /**
     * 打开软键盘
     */
    public static void showKeyBoard(View view) {
        try {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            }

            // The keyboard is toggled first, then the view is made focusable and takes focus
            // before showSoftInput targets it. Any exception aborts the rest silently.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
        }
    }

}
