package com.privetia.app.model

data class RecommendListBean(
    val id: String = "",
    val name: String = "",
    val cover: String? = null,
    var dynamic: String = "",
    val label: String? = null,
    val type_name: String = "",
    // 1 marks an advert row (DramaScheduleAdapter); set locally, not by the server.
    val localADTag: Int = 0
)
