/*
 * A page to open: its type, name and path, with parameters naming a video and optional topic.
 */
package com.privetia.app.model

data class ExtendVO(
    val page_type: String = "",
    val page_name: String = "",
    val page_path: String = "",
    val parameters: Parameters = Parameters()
) {
    data class Parameters(
        val video_id: String = "",
        val topic_id: String? = null
    )
}
