/*
 * Pairs an integer is_ban value with user ids; generated equals compares the Array by reference.
 */
package com.privetia.app.model

data class BanUserResp(
    val is_ban: Int,
    val user_ids: Array<Int>
)
