/*
 * Three share strings, keyed app, pc and tg, each empty by default.
 */
package com.privetia.app.model

data class MineShareBean(
    val app: String = "",
    val pc: String = "",
    val tg: String = ""
)
