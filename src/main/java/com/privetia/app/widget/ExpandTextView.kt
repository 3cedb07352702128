/*
 * Binds a fold/unfold toggle to a TextView. The builder setters store the line count, the
 * fold-word colour, the two labels and a bottom margin, and show() then ties one content string to
 * one view. The expanded flag lives only in show()'s closure. Each call therefore starts folded,
 * and each click flips the flag and renders again from the original content.
 */
package com.privetia.app.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.annotation.DimenRes

/**
 * Shows a long text folded to maxLine lines in a TextView; a tap unfolds it (ending with the fold
 * word) and folds it again.
 */
class ExpandTextView(private val context: Context) {
    private var maxLine = 2
    private var color = Color.WHITE
    private var foldStr = ""
    private var expandStr = ""
    private var margin = 0

    fun setMaxLine(lines: Int) = apply { maxLine = lines }
    fun setMargin(@DimenRes margin: Int) = apply { this.margin = context.resources.getDimensionPixelSize(margin) }
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    fun setColorStr(colorStr: String) = apply { color = Color.parseColor(colorStr) }
    fun setFoldStr(text: String) = apply { foldStr = text }
    fun setExpandStr(text: String) = apply { expandStr = text }

    fun show(textView: TextView, content: String) {
        var expanded = false
        fun render() {
            val text = SpannableStringBuilder(content)
            if (expanded) {
                // start is one past the old length so the span skips the space; e.g. 10 characters
                // of content colour indices 11 up to 11 plus the fold word's length.
                val start = text.length + 1
                text.append(' ').append(foldStr)
                text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.maxLines = if (expanded) Int.MAX_VALUE else maxLine
            textView.ellipsize = if (expanded) null else TextUtils.TruncateAt.END
            textView.text = text
            // The description names what a click will do: expandStr while folded, foldStr while
            // unfolded.
            textView.contentDescription = if (expanded) foldStr else expandStr
        }
        // margin is already in pixels from setMargin; left at 0, the bottom padding is cleared.
        textView.setPadding(textView.paddingLeft, textView.paddingTop, textView.paddingRight, margin)
        textView.setOnClickListener {
            expanded = !expanded
            render()
        }
        render()
    }
}
