/*
 * Chat room ban response carrying only the integer is_block_all value.
 */
package com.privetia.app.model

data class BanChatRoomResp(
    val is_block_all: Int
)
