/*
 * Pairs a group id with a name string; neither field is nullable.
 */
package com.privetia.app.model

data class UpdateGroupNameBean(
    var group_id:String,
    var name:String
)
