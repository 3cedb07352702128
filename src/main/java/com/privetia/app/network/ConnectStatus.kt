package com.privetia.app.network

/** Why the chat websocket went down, as WebSocketManager reports it to its failure callback. */
enum class ConnectStatus {
    /** the connection failed or dropped */
    Failed,

    /** the connection was closed on purpose */
    Canceled
}
