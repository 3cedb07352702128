/*
 * A user record with an Int id and nullable nickname and avatar; only level is reassignable.
 */
package com.privetia.app.model

data class UserBean(
    val id:Int,
    val nickname:String?,
    val avatar:String?,
    var level:String
)
