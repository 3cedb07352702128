package com.privetia.app.model

// Envelope of a websocket reply. ChatFragment reads it as RoomListBean<*> and casts data to
// the bean of each reply type; T lets a typed reply (e.g. the room list) read data directly.
data class RoomListBean<T>(
    val errorCode: Int = 0,
    val msg: String? = null,
    val data: T
)
