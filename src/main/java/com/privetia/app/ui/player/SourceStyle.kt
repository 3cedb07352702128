/*
 * Two source styles, NORMAL and VIP, with no behavior attached.
 */
package com.privetia.app.ui.player

enum class SourceStyle {
    NORMAL, VIP
}
