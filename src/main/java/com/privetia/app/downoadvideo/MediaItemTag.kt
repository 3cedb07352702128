/*
 * Download metadata stored as JSON in the request id and read back by toMediaTagItem.
 */
package com.privetia.app.downoadvideo

data class MediaItemTag(
    val duration: Long,
    val movId: String,
    val title: String,
    val imageUrl: String,
    val episodeId: String
)
