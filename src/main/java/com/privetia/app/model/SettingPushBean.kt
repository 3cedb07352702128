package com.privetia.app.model

data class SettingPushBean(
    val setting: GroupExtend = GroupExtend()
)
