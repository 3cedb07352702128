// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.effective.android.panel.interfaces.PanelHeightMeasurerBuilder
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListener
import com.effective.android.panel.interfaces.listener.OnEditFocusChangeListenerBuilder
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListenerBuilder
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.PanelView

/**
 * Switches the area under an input between the soft keyboard and a PanelView of the layout.
 * A click on the trigger view (getPanelTriggerId) opens the first PanelView at the default height
 * and hides the keyboard; a second click closes it and brings the keyboard back. Focusing an
 * EditText of the layout closes an open panel. resetState() closes both.
 */
class PanelSwitchHelper private constructor(
    private val root: View,
    private val measurer: PanelHeightMeasurerBuilder,
    private val panelListeners: List<OnPanelChangeListener>,
    private val clickListeners: List<OnViewClickListener>,
    private val keyboardListeners: List<OnKeyboardStateListener>,
    private val focusListeners: List<OnEditFocusChangeListener>,
) {
    private val panels = ArrayList<PanelView>()
    private val editTexts = ArrayList<EditText>()
    private var openPanel: PanelView? = null

    init {
        collect(root)
        panels.forEach { it.visibility = View.GONE }
        editTexts.forEach { edit ->
            edit.setOnFocusChangeListener { v, hasFocus ->
                focusListeners.forEach { it.onFocusChange(v, hasFocus) }
                if (hasFocus && openPanel != null) {
                    closePanel()
                    panelListeners.forEach { it.onKeyboard() }
                }
            }
        }
        // Only this id gets a click handler here. The library binds each PanelView to its own
        // trigger view, and uses this id only to choose the panel that the default height applies
        // to.
        root.findViewById<View>(measurer.triggerId())?.setOnClickListener { trigger ->
            clickListeners.forEach { it.onClickBefore(trigger) }
            if (openPanel != null) {
                closePanel()
                showKeyboard()
                panelListeners.forEach { it.onKeyboard() }
            } else {
                openFirstPanel()
            }
        }
    }

    private fun collect(view: View) {
        if (view is PanelView) panels.add(view)
        if (view is EditText) editTexts.add(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
    }

    private fun openFirstPanel() {
        val panel = panels.firstOrNull() ?: return
        hideKeyboard()
        val oldWidth = panel.width
        val oldHeight = panel.height
        val height = measurer.defaultHeight()
        if (height > 0) {
            panel.layoutParams?.let {
                it.height = height
                panel.layoutParams = it
            }
        }
        panel.visibility = View.VISIBLE
        openPanel = panel
        val portrait = root.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        panelListeners.forEach {
            it.onPanel(panel)
            it.onPanelSizeChange(panel, portrait, oldWidth, oldHeight, root.width, height)
        }
    }

    private fun closePanel() {
        openPanel?.visibility = View.GONE
        openPanel = null
    }

    private fun imm(): InputMethodManager? =
        root.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    private fun showKeyboard() {
        val edit = editTexts.firstOrNull { it.isShown } ?: return
        edit.requestFocus()
        imm()?.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        // This passes the default panel height as the keyboard height, and passes it as soon as
        // the keyboard is asked for. The library instead reports the measured keyboard height once
        // the keyboard really shows.
        keyboardListeners.forEach { it.onKeyboardChange(true, measurer.defaultHeight()) }
    }

    private fun hideKeyboard() {
        imm()?.hideSoftInputFromWindow(root.windowToken, 0)
        keyboardListeners.forEach { it.onKeyboardChange(false, 0) }
    }

    /** Closes the panel and the keyboard. */
    fun resetState() {
        closePanel()
        hideKeyboard()
        panelListeners.forEach { it.onNone() }
    }

    class Builder(private val fragment: Fragment) {
        private val measurer = PanelHeightMeasurerBuilder()
        private val panelListeners = ArrayList<OnPanelChangeListener>()
        private val clickListeners = ArrayList<OnViewClickListener>()
        private val keyboardListeners = ArrayList<OnKeyboardStateListener>()
        private val focusListeners = ArrayList<OnEditFocusChangeListener>()

        fun addPanelHeightMeasurer(block: PanelHeightMeasurerBuilder.() -> Unit): Builder {
            measurer.block()
            return this
        }

        fun addPanelChangeListener(listener: OnPanelChangeListener): Builder {
            panelListeners.add(listener)
            return this
        }

        fun addViewClickListener(listener: OnViewClickListener): Builder {
            clickListeners.add(listener)
            return this
        }

        fun addKeyboardStateListener(listener: OnKeyboardStateListener): Builder {
            keyboardListeners.add(listener)
            return this
        }

        fun addKeyboardStateListener(block: OnKeyboardStateListenerBuilder.() -> Unit): Builder {
            keyboardListeners.add(OnKeyboardStateListenerBuilder().apply(block))
            return this
        }

        fun addEditTextFocusChangeListener(listener: OnEditFocusChangeListener): Builder {
            focusListeners.add(listener)
            return this
        }

        fun addEditTextFocusChangeListener(block: OnEditFocusChangeListenerBuilder.() -> Unit): Builder {
            focusListeners.add(OnEditFocusChangeListenerBuilder().apply(block))
            return this
        }

        /** Accepted; the stand-in never scrolls the content. */
        fun contentScrollOutsideEnable(enable: Boolean): Builder = this

        /** Accepted; the stand-in logs nothing. */
        fun logTrack(enable: Boolean): Builder = this

        /** Wires the fragment's view, which must exist by now. */
        fun build(): PanelSwitchHelper = PanelSwitchHelper(
            fragment.requireView(), measurer, panelListeners.toList(), clickListeners.toList(),
            keyboardListeners.toList(), focusListeners.toList(),
        )
    }
}
