/*
 * Lists the three states of a WebSocket connection attempt.
 */
package com.privetia.app.ui.chatroom

enum class WSConnectStatus {

    Connecting,

    ConnectFail,

    ConnectSuccess
}
