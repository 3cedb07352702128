/*
 * One home section: its layout and title, the item list, a right-hand action, and an advert.
 */
package com.privetia.app.model

data class HomeRecomdBean(
    val layout: String = "",
    val title: String = "",
    val list: MutableList<HomeRecemdItemBean> = mutableListOf(),
    val right: Right = Right(),
    val data: AdvertBean = AdvertBean()
) {
    data class Right(
        val type: String = "",
        val text: String = "",
        val data: RightData = RightData()
    )

    /**
     * The index value carried by the right-hand action.
     */
    data class RightData(
        val index: Int = 0
    )
}
