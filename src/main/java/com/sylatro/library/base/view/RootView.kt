/*
 * Builds a vertical screen root whose first child is the inflated title bar and whose later
 * children share the rest of the height. Each show or hide method sets the visibility of one part
 * of the bar, and the clickable parts get a new click listener each time, so the last call for a
 * part wins.
 */
package com.sylatro.library.base.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.sylatro.library.databinding.TitleLayoutBinding

/**
 * A screen's root: the title bar (title_layout) above its content. The bar shows a back button
 * that finishes the activity until a screen changes it.
 */
class RootView(context: Context) : LinearLayout(context) {
    /**
     * Inflating with attachToRoot true adds the bar as this layout's first child. Property
     * initializers run before init, so the binding exists when init calls showBackImg.
     */
    private val title = TitleLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    val titleBar: View?
        get() = title.root

    val rightTextView: TextView?
        get() = title.rightText

    init {
        orientation = VERTICAL
        showBackImg()
    }

    fun addContentView(view: View) {
        // Height 0 with weight 1 gives the content all the height the title bar leaves. Several
        // content views split that height equally.
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    }

    fun hideTitleBar() {
        title.root.visibility = View.GONE
    }

    /**
     * This also makes the bar visible again, so setting a title after hideTitleBar brings the bar
     * back.
     */
    fun showTitle(text: String) {
        title.root.visibility = View.VISIBLE
        title.title.text = text
    }

    fun showBackImg(click: ((View) -> Unit)? = null) {
        title.rlBack.visibility = View.VISIBLE
        // With a click given, click?.invoke returns Unit, which is not null, so the elvis branch
        // is skipped and the activity stays. With none, the activity finishes, or nothing happens
        // when the context is not an Activity.
        title.rlBack.setOnClickListener { v -> click?.invoke(v) ?: (context as? Activity)?.finish() }
    }

    fun hideBackImg() {
        title.rlBack.visibility = View.GONE
    }

    fun showRightTxt(text: String, click: (View) -> Unit) {
        title.rightText.visibility = View.VISIBLE
        title.rightText.text = text
        title.rightText.setOnClickListener(click)
    }

    fun hideRightTxt() {
        title.rightText.visibility = View.GONE
    }

    fun setRightTxtColor(color: Int) {
        title.rightText.setTextColor(color)
    }

    fun showRightImg(resId: Int, click: (View) -> Unit) {
        title.rightImage.visibility = View.VISIBLE
        title.rightImage.setImageResource(resId)
        title.rightImage.setOnClickListener(click)
    }

    fun showRightImg2(resId: Int, click: (View) -> Unit) {
        title.rightImageSecond.visibility = View.VISIBLE
        title.rightImageSecond.setImageResource(resId)
        title.rightImageSecond.setOnClickListener(click)
    }

    fun showLine() {
        title.titleLine.visibility = View.VISIBLE
    }

    fun hideLine() {
        title.titleLine.visibility = View.GONE
    }
}
