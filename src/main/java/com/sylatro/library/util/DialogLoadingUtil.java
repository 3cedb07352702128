/*
 * Shows a loading dialog with an inflated layout over an activity and hides it again. getInstance
 * keeps one shared instance and replaces it whenever a different activity is passed, so each
 * dialog is tied to the activity that created it. showLoading dismisses any previous dialog before
 * building a new one, and isShow reports whether the current one is on screen.
 */
package com.sylatro.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylatro.library.R;

public class DialogLoadingUtil {

    private static DialogLoadingUtil instance;

    private View loadingView;
    private AlertDialog dialog;
    private TextView loadingText;

    private final Boolean cancelable;
    private final Activity activity;
    private final Boolean transparent;

    public DialogLoadingUtil(Activity activity, Boolean transparent, Boolean cancelable) {
        this.activity = activity;
        this.transparent = transparent;
        this.cancelable = cancelable;
    }

    public static DialogLoadingUtil getInstance(Activity activity) {
        // Activities are compared by reference, and a fresh instance is opaque and cancelable.
        if (instance == null || instance.activity != activity) {
            instance = new DialogLoadingUtil(activity, false, true);
        }
        return instance;
    }

    public void hideLoadDialog() {
        if (dialog != null) {
            try {
                // Any exception from dismiss is swallowed and the method returns.
                dialog.dismiss();
            } catch (Exception e) {
                return;
            }
            if (activity instanceof Activity) {
                if (activity.isFinishing()) {
                    return;
                }
            }
        }
    }

    public boolean isShow() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void showLoading() {
        hideLoadDialog();
        dialog = new AlertDialog.Builder(activity, R.style.dialog).create();
        loadingView = View.inflate(activity, transparent ? R.layout.small_loading_view_trans : R.layout.small_loading_view, null);
        loadingText = (TextView) loadingView.findViewById(R.id.loading_txt);
        // When the activity is finishing, the new dialog is built but never shown.
        if (activity.isFinishing()) {
            return;
        }
        dialog.dismiss();
        dialog.setCancelable(cancelable);
        dialog.show();
        // The layout is set on the window after show so it replaces the dialog's default content.
        // A dim amount of 0 leaves the screen behind undimmed.
        dialog.getWindow().setContentView(loadingView);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setDimAmount(0f);

    }

}
