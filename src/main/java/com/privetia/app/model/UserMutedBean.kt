package com.privetia.app.model

data class UserMutedBean(
    val user_id: String = ""
)
