package com.privetia.app.model

/** One play resource of a catalogue item (VideoBean.list): the site's name and its page. */
data class VideoItemBean(
    val name: String = "",
    val url: String = ""
)
