/*
 * Bottom popup with a text field and a send button for entering danmaku text. Once attached,
 * setListener wires the send button: blank or whitespace-only input shows a toast and keeps the
 * popup open; otherwise the trimmed text goes to onSendListener and the popup dismisses.
 */
package com.privetia.app.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.sylatro.library.util.showToast
import com.lxj.xpopup.core.BottomPopupView
import com.privetia.app.R

class TextInputPopup(context: Context,  var onSendListener: (String) -> Unit) : BottomPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.pop_text_input
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val et_input=findViewById<EditText>(R.id.et_input)
        setListener()
    }

    fun setListener() {
        val et_input=findViewById<EditText>(R.id.et_input)
        // Keeps the soft keyboard out of full-screen extract mode, so the popup stays visible
        // while typing.
        et_input.imeOptions = EditorInfo.IME_FLAG_NO_FULLSCREEN

        findViewById<TextView>(R.id.tv_send_danmaku).setOnClickListener {
            if (TextUtils.isEmpty(et_input.text.toString().trim())) {
                showToast("弹幕内容不能为空")
                return@setOnClickListener
            }
            onSendListener(et_input.text.toString().trim())
            dismiss()
        }
    }
}
