/*
 * Base dialog fragment whose subclasses supply the content view and override small getters to tune
 * the window. onCreate sets the style, and onCreateView applies an optional window animation and
 * then inflates through getRootLayout. onStart reapplies the cancel flags, key handling,
 * background, gravity, dim and size from those getters on every start. Dismissal is forwarded to
 * an optional DismissListener.
 */
package com.sylatro.library.base.view

import android.app.Activity
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

abstract class BaseFragmentDialog<T : ViewBinding> : DialogFragment() {
    private var activity: Activity? = null
    lateinit var dataBinding : T
        protected set
    private var dismissListener: DismissListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.activity = getActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(1, getDialogStyle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = this.getDialog()
        // The animation is applied only when getDialogAnim is overridden to return something other
        // than -1 and a window exists.
        if (dialog != null && getDialogAnim() != -1 && dialog.getWindow() != null) {
            dialog.getWindow()?.let {
                val windowParams = dialog.getWindow()?.getAttributes()
                windowParams?.windowAnimations = getDialogAnim()
            }
        }
        return getRootLayout(inflater,container)
    }

    abstract fun getRootLayout(inflater: LayoutInflater, container: ViewGroup?): View

    override fun onStart() {
        super.onStart()
        val dialog = this.getDialog()
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside())
            dialog.setCancelable(getCanceled())
            // The listener's return value decides whether the key is consumed; see onBackKey.
            dialog.setOnKeyListener({ dialogInterface, i, event ->
                this.onBackKey(
                    this,
                    dialogInterface,
                    i,
                    event
                )
            })
            dialog.getWindow()?.setSoftInputMode(16)
            dialog.getWindow()?.let { window ->
                window.setBackgroundDrawable(ColorDrawable(0))
                // Read from the getters on each onStart, so overriding them affects every showing
                // of the dialog.
                val params = window.getAttributes()
                params.gravity = getGravity()
                params.dimAmount = getDimAmount()
                params.width = getWindowWidth()
                params.height = getWindowHeight()
                window.setAttributes(params)
            }
        }
    }

    private fun onBackKey(fragment: BaseFragmentDialog<*>, di: DialogInterface, i: Int, event: KeyEvent): Boolean {
        // Consumes the event only for key code 4 with action 1 when onBackPressed returns false;
        // with the default true, the listener returns false and the dialog's own handling
        // proceeds.
        return i == 4 && event.action == 1 && !fragment.onBackPressed()
    }

    open fun getWindowWidth(): Int {
        val metrics = DisplayMetrics()
        getActivity()?.getWindowManager()?.getDefaultDisplay()?.getMetrics(metrics)
        // Example: a 1080 px wide display with the default 0.8 scale gives 864 px; if no activity
        // is attached, the metrics stay zero and the width is 0.
        return (metrics.widthPixels.toFloat() * getScaleWidth()).toInt()
    }

    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    open fun getGravity(): Int {
        return Gravity.CENTER
    }

    open fun getScaleWidth(): Float {
        return 0.8f
    }

    /**
     * Return false to make onBackKey swallow the key instead of leaving it to the dialog.
     */
    open fun onBackPressed(): Boolean {
        return true
    }

    open fun getDialogStyle(): Int {
        return 0
    }

    open fun getDimAmount(): Float  {
        return 0.7f
    }

    open fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    open fun getCanceled(): Boolean {
        return true
    }

    open fun getDialogAnim() : Int {
        return -1
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the superclass dismissal handling; with no listener set, nothing extra
        // happens.
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    interface DismissListener {
        fun onDismiss()
    }

    open fun show(activity: FragmentActivity) {
        // The tag is the runtime class string, so all instances of one subclass share a tag.
        this.show(activity.getSupportFragmentManager(), javaClass.toString())
    }
}
