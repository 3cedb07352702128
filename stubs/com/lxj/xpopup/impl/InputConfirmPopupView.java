// Stand-in for the XPopup library (not served): only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/** The confirm popup with a text field; confirm passes the entered text to the listener. */
public class InputConfirmPopupView extends ConfirmPopupView {
    private final CharSequence inputContent;
    private final CharSequence hint;
    private final OnInputConfirmListener inputListener;
    private EditText editText;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content,
                                 CharSequence inputContent, CharSequence hint, OnInputConfirmListener listener) {
        super(context, title, content, null, null, null, null, false);
        this.inputContent = inputContent;
        this.hint = hint;
        this.inputListener = listener;
    }

    @Override
    protected void addExtraViews(LinearLayout body) {
        editText = new EditText(getContext());
        editText.setSingleLine();
        editText.setTextColor(textColor());
        if (inputContent != null) {
            editText.setText(inputContent);
            editText.setSelection(editText.getText().length());
        }
        if (hint != null) {
            editText.setHint(hint);
        }
        body.addView(editText);
    }

    @Override
    protected void onConfirmClicked() {
        if (inputListener != null) {
            // XPopup's own input popup trims the entered text before handing it to the listener;
            // this stub passes it on exactly as typed.
            inputListener.onConfirm(editText.getText().toString());
        }
    }
}
