/*
 * Pairs a group id with an avatar string; both fields are required and reassignable.
 */
package com.privetia.app.model

data class UpdateGroupBean(
    var group_id:String,
    var avatar:String
)
