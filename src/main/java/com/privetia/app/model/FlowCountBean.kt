package com.privetia.app.model

/** The points balance and its changes (symbol "+" or "-" and the size of the change). */
data class FlowCountBean(
    val total: Int = 0,
    val today: Change = Change(),
    val yesterday: Change = Change(),
    val thisweek: Change = Change(),
    val compare_lastweek_percent: Percent = Percent()
) {
    data class Change(val symbol: String = "", val difference: Int = 0)
    data class Percent(val symbol: String = "", val percentage: Double = 0.0)
}
