package com.privetia.app.model

// data is non-null: most callers read data.image / data.url without a null check.
data class AdvertBean(
    val data: AdvertDataBean = AdvertDataBean("", "")
)
