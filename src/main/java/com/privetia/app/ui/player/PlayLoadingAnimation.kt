/*
 * Names the loading-animation modes that player code can select.
 */
package com.privetia.app.ui.player

enum class PlayLoadingAnimation{
    NORMAL,
    INTEGRAL_VIP,
    STOP
}
