/*
 * A catalogue item: id, name, picture, optional score, and two VideoItemBean lists, list and
 * mResourceList.
 */
package com.privetia.app.model

data class VideoBean(
    val vodId: String = "",
    val vodName: String = "",
    val vodPic: String = "",
    val vodScore: String? = null,
    val list: MutableList<VideoItemBean> = mutableListOf(),
    val mResourceList: MutableList<VideoItemBean> = mutableListOf()
)
