/*
 * Pairs an integer type with user ids; generated equals compares the Array by reference.
 */
package com.privetia.app.model

data class BlockUserResp(
    val type: Int,
    val user_ids: Array<Int>
)
