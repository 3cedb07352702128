package com.privetia.app.network

/** Why the chat websocket went down, as WebSocketManager reports it to its failure callback. */
enum class ConnectStatus {
    /** the server turned the connection down (e.g. an unknown token, no chat address): retrying won't help */
    Failed,

    /** the connection could not be opened or was lost: the room list retries (RoomListFragment) */
    Canceled
}
