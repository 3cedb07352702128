/*
 * A single keyword string, used by hot keys and search rankings.
 */
package com.privetia.app.model

data class RankingItemBean(
    val word: String = ""
)
