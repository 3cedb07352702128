package com.privetia.app.model

data class UserMutedObjBean(
    val list: List<Any> = emptyList()
)
