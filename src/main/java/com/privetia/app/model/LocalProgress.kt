/*
 * Pairs codeRate with completeCount; neither has a default, so both are required.
 */
package com.privetia.app.model

data class LocalProgress(
    val codeRate: Long,
    val completeCount: Int
)
