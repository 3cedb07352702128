// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.util.XPopupUtils;

/** Title, message and cancel/confirm buttons, built in code. Either button closes the popup. */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title;
    private final CharSequence content;
    private final CharSequence cancelText;
    private final CharSequence confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;
    protected LinearLayout body;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    protected int textColor() {
        return popupInfo.darkTheme ? Color.WHITE : Color.BLACK;
    }

    /** Adds views between the message and the buttons (used by the input variant). */
    protected void addExtraViews(LinearLayout body) {
    }

    /** Called by the confirm button before the popup closes. */
    protected void onConfirmClicked() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        int pad = XPopupUtils.dp2px(context, 20);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad / 2);
        body.setMinimumWidth((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(popupInfo.darkTheme ? Color.rgb(0x33, 0x33, 0x33) : Color.WHITE);
        bg.setCornerRadius(XPopupUtils.dp2px(context, 10));
        body.setBackground(bg);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTextColor(textColor());
            titleView.setGravity(Gravity.CENTER);
            body.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(15);
            contentView.setTextColor(textColor());
            contentView.setPadding(0, pad / 2, 0, 0);
            body.addView(contentView);
        }
        addExtraViews(body);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, pad / 2, 0, 0);
        if (!hideCancel) {
            TextView cancel = button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
            cancel.setOnClickListener(v -> {
                // The popup closes before the cancel listener runs. XPopup's own popup calls the
                // listener first and then dismisses.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            });
            buttons.addView(cancel);
        }
        TextView confirm = button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        confirm.setOnClickListener(v -> {
            // The popup always closes, and before the confirm listener runs. XPopup calls the
            // listener first and then closes only when its autoDismiss option is on; this stub's
            // builder has no such option.
            dismiss();
            onConfirmClicked();
        });
        buttons.addView(confirm);
        body.addView(buttons);
        addView(body);
    }

    private TextView button(Context context, CharSequence text) {
        TextView b = new TextView(context);
        int pad = XPopupUtils.dp2px(context, 12);
        b.setPadding(pad, pad, pad, pad);
        b.setText(text);
        b.setTextSize(15);
        b.setTextColor(textColor());
        b.setClickable(true);
        b.setFocusable(true);
        return b;
    }
}
