/*
 * A tip text with an action given by type and label.
 */
package com.privetia.app.model

data class PlayerTipsBean(
    val text: String = "",
    val action: Action = Action()
) {
    data class Action(
        val type: String = "",
        val label: String = ""
    )
}
