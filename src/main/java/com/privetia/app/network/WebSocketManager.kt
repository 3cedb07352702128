package com.privetia.app.network

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.privetia.app.im.bean.FetchType
import com.privetia.app.im.bean.MessageContentType
import com.privetia.app.im.bean.MsgResponseType
import com.privetia.app.im.bean.TargetType
import com.privetia.app.model.ChatListBean
import com.privetia.app.model.ChatMsgContent
import com.privetia.app.model.RoomListBean
import com.privetia.app.utils.config.CHATROOM_WS
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The chat rooms' websocket: one connection to CHATROOM_WS with the user's token. Requests go out
 * as {"type", "data"}; every reply or push comes in as {"type", "errorCode", "msg", "data"} and is
 * posted to LiveEventBus under its MsgResponseType.respType as a RoomListBean (the room list goes
 * to roomListModel instead).
 */
object WebSocketManager {
    private const val TAG = "WebSocketManager"

    /** The room list, sent by the server on every (re)connect and on init(). */
    val roomListModel = MutableLiveData<RoomListBean<ChatListBean>>()

    /** true: the user left the room on this device (ChatSettingsActivity), false: joined again. */
    val leaveChatGroupModel = MutableLiveData<Boolean>()

    private val gson = Gson()
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    }

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    private var connected = false

    /** the token the connection was opened with */
    @Volatile
    private var connectedToken = ""

    @Volatile
    private var onFailureCall: ((ConnectStatus) -> Unit)? = null

    /** Connects (again, when the user signed in or out since), or asks the connection for the room list again. */
    fun init() {
        if (webSocket != null && connectedToken == MMKVUtil.getToken().orEmpty()) {
            send("get_chat_list", emptyMap<String, Any>())
        } else {
            synchronized(this) {
                webSocket?.cancel()
                webSocket = null
                connected = false
            }
            connect()
        }
    }

    /** Called (on a background thread) when the connection cannot be opened or goes down. */
    fun setOnFailureCall(call: (ConnectStatus) -> Unit) {
        onFailureCall = call
    }

    /** Opens a new connection unless one is open; true when it had to reconnect. */
    fun reconnect(): Boolean {
        if (connected) return false
        webSocket?.cancel()
        webSocket = null
        connect()
        return true
    }

    fun joinChatGroup(groupId: String) = send("join_chat_group", mapOf("group_id" to groupId))

    fun leaveChatGroup(groupId: String) = send("leave_chat_group", mapOf("group_id" to groupId))

    /** Messages of a room newer (GREATER) or older than messageId. */
    fun getChatMessages(type: FetchType, targetId: String, messageId: Long, targetType: TargetType) =
        send(
            "get_chat_messages", mapOf(
                "fetch_type" to type.type, "target_id" to targetId,
                "message_id" to messageId, "target_type" to targetType.type
            )
        )

    /** Sends a message; linkseq is the id of the message it replies to (0: none). */
    fun chatMessage(
        type: MessageContentType,
        content: ChatMsgContent,
        targetId: String,
        targetType: TargetType,
        linkseq: Long,
        requestId: String
    ) = send(
        "chat_message", mapOf(
            "type" to type.type, "content" to content, "target_id" to targetId,
            "target_type" to targetType.type, "linkseq" to linkseq, "request_id" to requestId
        )
    )

    /** Recalls a message (the sender within 3 minutes, or an admin). */
    fun recallMessage(groupId: String, messageId: Long) =
        send("recall_message", mapOf("group_id" to groupId, "message_id" to messageId))

    /** {user_id, group_id, type: "ban"} */
    fun userBanned(params: MutableMap<String, Any>) = send("user_banned", params)

    /** {user_id, group_id, mute_time (seconds), type: "mute"}, or type "unmute" */
    fun userMuted(params: MutableMap<String, Any>) = send("user_muted", params)

    /** {group_id} and the settings to change: everyone_mute, disable_send_audio, disable_send_image, notification, maximum_people, name, avatar */
    fun settingChatGroup(params: MutableMap<String, Any>) = send("setting_chat_group", params)

    fun GetMutedListGroup(groupId: String) = send("get_muted_list", mapOf("group_id" to groupId))

    private fun send(type: String, data: Map<String, Any>) {
        val json = gson.toJson(mapOf("type" to type, "data" to data))
        LogUtil.d(TAG, "send $json")
        (webSocket ?: connect())?.send(json)
    }

    @Synchronized
    private fun connect(): WebSocket? {
        webSocket?.let { return it }
        connectedToken = MMKVUtil.getToken().orEmpty()
        val token = URLEncoder.encode(connectedToken, "UTF-8")
        val request = try {
            Request.Builder().url(CHATROOM_WS + (if ('?' in CHATROOM_WS) "&" else "?") + "token=" + token).build()
        } catch (e: IllegalArgumentException) {
            LogUtil.e(TAG, "no chat address: '$CHATROOM_WS'")
            onFailureCall?.invoke(ConnectStatus.Failed)
            return null
        }
        return client.newWebSocket(request, Listener()).also { webSocket = it }
    }

    private class Listener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (webSocket !== WebSocketManager.webSocket) return
            connected = true
            webSocket.send(gson.toJson(mapOf("type" to "get_chat_list", "data" to emptyMap<String, Any>())))
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            LogUtil.d(TAG, "receive $text")
            val json = try {
                JsonParser.parseString(text).asJsonObject
            } catch (e: Exception) {
                return
            }
            dispatch(json)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            down(webSocket, ConnectStatus.Canceled)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            LogUtil.e(TAG, "failure: ${t.message} ${response?.code()}")
            // the server turned the connection down (e.g. a bad token): trying again won't help
            down(webSocket, if (response != null) ConnectStatus.Failed else ConnectStatus.Canceled)
        }
    }

    private fun down(socket: WebSocket, status: ConnectStatus) {
        synchronized(this) {
            if (socket !== webSocket) return
            webSocket = null
            connected = false
        }
        onFailureCall?.invoke(status)
    }

    private fun dispatch(json: JsonObject) {
        val type = MsgResponseType.of(json.get("type")?.takeIf { it.isJsonPrimitive }?.asString) ?: return
        val errorCode = json.get("errorCode")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
        val msg = json.get("msg")?.takeIf { it.isJsonPrimitive }?.asString
        val element = json.get("data")
        val data = if (type.dataClass == null || element == null || element.isJsonNull) null
        else gson.fromJson(element, type.dataClass)
        if (type == MsgResponseType.CHAT_LIST) {
            roomListModel.postValue(RoomListBean(errorCode, msg, data as? ChatListBean ?: ChatListBean()))
        } else {
            LiveEventBus.get(type.respType, RoomListBean::class.java).post(RoomListBean(errorCode, msg, data))
        }
    }
}
