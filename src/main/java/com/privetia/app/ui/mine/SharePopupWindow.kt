/*
 * Shows a full-width, transparent-backed popup of share choices built from a share bean. The app,
 * PC and Tg rows each copy the matching bean field to the clipboard helper and close the popup.
 * Tapping the outer rlMain area also closes it. The view binding is created first and then read by
 * the listener setup, so the init order matters.
 */
package com.privetia.app.ui.mine

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import com.privetia.app.databinding.ViewSharePopBinding
import com.privetia.app.model.MineShareBean
import com.privetia.app.utils.copy

class SharePopupWindow(context: Context, shareBean: MineShareBean) :
    PopupWindow(context) {
    private val context: Context
    private val shareBean: MineShareBean
    private lateinit var v: ViewSharePopBinding

    init {
        this.context = context
        this.shareBean = shareBean
        // bindListeners reads v, which initPopupView assigns, so these calls must stay in this
        // order.
        initDefaults();
        initPopupView();
        bindListeners();
    }

    private fun initDefaults() {}

    private  fun initPopupView() {
        v = ViewSharePopBinding.inflate(LayoutInflater.from(context))
        contentView = v.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // The popup takes focus and ignores outside touches, so it closes only through its own
        // views. With clipping off, it may extend past the screen edges.
        isFocusable = true
        isOutsideTouchable = false
        isClippingEnabled = false


        // A fully transparent background drawable leaves all visible styling to the inflated
        // layout.
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
    }

    private fun bindListeners() {
        v.rlMain.setOnClickListener{  dismiss() }
        v.llApp.setOnClickListener {
            copy(shareBean.app)
            dismiss()
        }
        v.llPc.setOnClickListener {
            copy(shareBean.pc)
            dismiss()
        }

        v.llTg.setOnClickListener {
            copy(shareBean.tg)
            dismiss()
        }
    }
}
