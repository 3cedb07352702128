/*
 * New GroupExtend settings for the chat group named by group_id.
 */
package com.privetia.app.model

data class SettingPushBean(
    val group_id: String = "",
    val setting: GroupExtend = GroupExtend()
)
