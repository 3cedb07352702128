// Stand-in for the panel switcher library (not served): only the members this app calls.
package com.effective.android.panel.view.panel

/** Marks a view the switcher can open in place of the keyboard. */
interface IPanelView
