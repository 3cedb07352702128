// Server stand-in: the chat rooms (seeded from chat-seed.json) and the websocket protocol spoken over them.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.atomic.AtomicLong

/** The chat data file's shape (chat-seed.json). */
class ChatSeed(val rooms: List<ChatRoomSeed>)

class ChatRoomSeed(
    val id: String, val name: String, val avatar: String, val type: String, val admins: List<Int>?,
    val notification: String?, val maximum_people: Int?, val webview_url: String?, val target_url: String?,
    val messages: List<ChatSeedMessage>?
)

class ChatSeedMessage(val user_id: Int, val nickname: String, val avatar: String, val text: String, val age_minutes: Long)

/** Who sent a message, as it was when sent. */
class ChatSender(val id: Int, val nickname: String, val avatar: String) {
    constructor(user: User) : this(user.id, user.nickname, user.avatar)
}

/** One connection: its user (null: a guest, who may only look at the room list) and the rooms it joined. */
class ChatConnection(val socket: ChatSocket, val user: User?, val base: String) {
    val rooms: MutableSet<String> = mutableSetOf()

    fun send(type: String, data: Any?, errorCode: Int = 0, msg: String = "ok") {
        socket.send(ChatRooms.gson.toJson(linkedMapOf("type" to type, "errorCode" to errorCode, "msg" to msg, "data" to data)))
    }
}

/** A message as kept in a room; send_time is epoch ms, RECALLED once recalled. */
class ChatMessage(
    val from: String, val user: ChatSender, val type: String, val content: JsonObject, val message_id: Long,
    var send_time: Long, val original_message_id: Long, val original_message_snippet: String
)

class ChatRoom(seed: ChatRoomSeed) {
    val id = seed.id
    var name = seed.name
    var avatar = seed.avatar
    val type = seed.type
    val admins: Set<Int> = seed.admins.orEmpty().toSet()
    val webviewUrl = seed.webview_url.orEmpty()
    val targetUrl = seed.target_url.orEmpty()

    // the room's settings as the app reads them (GroupExtend)
    var everyoneMute = false
    var disableSendAudio = false
    var disableSendImage = false
    var notification = seed.notification.orEmpty()
    var maximumPeople = seed.maximum_people ?: 500

    val messages = mutableListOf<ChatMessage>()
    val members = mutableSetOf<ChatConnection>()

    /** user id -> when the mute ends (epoch ms) */
    val muted = mutableMapOf<Int, Long>()
    val banned = mutableSetOf<Int>()

    fun extend(): Map<String, Any> = linkedMapOf(
        "everyone_mute" to everyoneMute, "disable_send_audio" to disableSendAudio,
        "disable_send_image" to disableSendImage, "notification" to notification, "maximum_people" to maximumPeople
    )

    /** seconds left of the user's mute, 0 when not muted */
    fun muteLeft(userId: Int): Long = ((muted[userId] ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L) / 1000

    fun onlineUsers(): Int = members.mapNotNull { it.user?.id }.toSet().size
}

/**
 * The protocol: the app sends {"type", "data"}; replies and pushes go out as
 * {"type", "errorCode", "msg", "data"} with the type names of the app's MsgResponseType.
 */
class ChatRooms(seed: ChatSeed) {
    private val rooms = LinkedHashMap<String, ChatRoom>()
    private val nextId = AtomicLong(1)

    init {
        val now = System.currentTimeMillis()
        for (r in seed.rooms) {
            val room = ChatRoom(r)
            for (m in r.messages.orEmpty().sortedByDescending { it.age_minutes }) {
                room.messages += ChatMessage(
                    "user", ChatSender(m.user_id, m.nickname, m.avatar), "text", JsonObject().apply { addProperty("text", m.text) },
                    nextId.getAndIncrement(), now - m.age_minutes * 60_000, 0L, ""
                )
            }
            rooms[room.id] = room
        }
    }

    /** users seen on a connection, by id (the muted list shows their names) */
    private val users = mutableMapOf<Int, ChatSender>()

    @Synchronized
    fun open(conn: ChatConnection) {
        conn.user?.let { users[it.id] = ChatSender(it) }
    }

    @Synchronized
    fun close(conn: ChatConnection) {
        for (id in conn.rooms.toList()) leave(conn, id)
    }

    /** One message from the app. */
    @Synchronized
    fun receive(conn: ChatConnection, text: String) {
        val json = try {
            JsonParser.parseString(text).asJsonObject
        } catch (e: Exception) {
            return
        }
        val data = json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        when (json.str("type")) {
            "get_chat_list" -> conn.send("chat_list", mapOf("chat_list" to rooms.values.map { item(conn.base, it) }))
            "join_chat_group" -> join(conn, data.str("group_id"))
            "leave_chat_group" -> leave(conn, data.str("group_id"))
            "get_chat_messages" -> fetch(conn, data)
            "chat_message" -> message(conn, data)
            "recall_message" -> recall(conn, data)
            "user_banned" -> ban(conn, data)
            "user_muted" -> mute(conn, data)
            "setting_chat_group" -> setting(conn, data)
            "get_muted_list" -> mutedList(conn, data.str("group_id"))
        }
    }

    private fun join(conn: ChatConnection, groupId: String) {
        val user = conn.user ?: return conn.send("join_chat_group", null, NOT_LOGGED_IN, "请先登录")
        val room = rooms[groupId]?.takeIf { it.type == "group" } ?: return conn.send("join_chat_group", null, NOT_FOUND, "群聊不存在")
        if (conn !in room.members && room.onlineUsers() >= room.maximumPeople && room.members.none { it.user?.id == user.id }) {
            return conn.send("join_chat_group", null, ROOM_FULL, "群人数已满")
        }
        room.members += conn
        conn.rooms += room.id
        val muteLeft = room.muteLeft(user.id)
        conn.send(
            "join_chat_group", linkedMapOf(
                "group_info" to linkedMapOf("id" to room.id, "name" to room.name, "avatar" to Store.link(conn.base, room.avatar), "extend" to room.extend()),
                "online_num" to room.onlineUsers(),
                "messages" to room.messages.takeLast(HISTORY).map { json(conn.base, room, it) },
                "i_mute" to mapOf("status" to (muteLeft > 0 || user.id in room.banned), "end_time" to muteLeft),
                "i_is_admin" to (user.id in room.admins)
            )
        )
        broadcast(room, "group_event_user_joined", mapOf("group_id" to room.id, "online_num" to room.onlineUsers()), except = conn)
    }

    private fun leave(conn: ChatConnection, groupId: String) {
        val room = rooms[groupId] ?: return
        conn.rooms -= groupId
        if (room.members.remove(conn)) {
            broadcast(room, "group_event_user_joined", mapOf("group_id" to room.id, "online_num" to room.onlineUsers()))
        }
    }

    /** greater: messages after message_id (page 1, appended); less: the ones before it (page 2, put in front). */
    private fun fetch(conn: ChatConnection, data: JsonObject) {
        val room = rooms[data.str("target_id")] ?: return
        val id = data.long("message_id")
        val (page, list) = if (data.str("fetch_type") == "less") 2 to room.messages.filter { it.message_id < id }.takeLast(PAGE)
        else 1 to room.messages.filter { it.message_id > id }
        conn.send("get_chat_messages", mapOf("page" to page, "list" to list.map { json(conn.base, room, it) }))
    }

    private fun message(conn: ChatConnection, data: JsonObject) {
        fun refuse(code: Int, msg: String) = conn.send("send_chat_message_error", null, code, msg)
        val user = conn.user ?: return refuse(NOT_LOGGED_IN, "请先登录")
        val room = rooms[data.str("target_id")] ?: return refuse(NOT_FOUND, "群聊不存在")
        if (conn !in room.members) return refuse(NOT_MEMBER, "请先加入群聊")
        val admin = user.id in room.admins
        val type = data.str("type")
        val content = data.get("content")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        when {
            user.id in room.banned -> return refuse(MUTED, "您已被封禁")
            room.muteLeft(user.id) > 0 -> return refuse(MUTED, "您已被禁言")
            room.everyoneMute && !admin -> return refuse(MUTED, "管理员已开启全体禁言")
            type == "image" && room.disableSendImage && !admin -> return refuse(MUTED, "本群已禁止发送图片")
            type == "audio" && room.disableSendAudio && !admin -> return refuse(MUTED, "本群已禁止发送语音")
            type !in TYPES -> return refuse(BAD_REQUEST, "不支持的消息类型")
            (type == "text" || type == "reply") && content.str("text").isBlank() -> return refuse(BAD_REQUEST, "消息不能为空")
            (type == "image" && content.str("url").isEmpty()) || (type == "audio" && content.str("content").isEmpty()) ->
                return refuse(BAD_REQUEST, "文件地址为空")
        }
        val original = if (type == "reply") room.messages.firstOrNull { it.message_id == data.long("linkseq") } else null
        val message = ChatMessage(
            "user", ChatSender(user), type, content, nextId.getAndIncrement(), System.currentTimeMillis(),
            original?.message_id ?: 0L, original?.let { "#nickname#：" + summary(it) } ?: ""
        )
        room.messages += message
        if (room.messages.size > KEEP) room.messages.removeAt(0)
        for (member in room.members.toList()) {
            member.send(if (member === conn) "send_chat_message" else "server_push_new_message", json(member.base, room, message))
        }
    }

    private fun recall(conn: ChatConnection, data: JsonObject) {
        val user = conn.user ?: return
        val room = rooms[data.str("group_id")] ?: return
        val message = room.messages.firstOrNull { it.message_id == data.long("message_id") } ?: return
        val own = message.user.id == user.id && System.currentTimeMillis() - message.send_time < RECALL_WINDOW
        if (!own && user.id !in room.admins) {
            return conn.send("send_chat_message_error", null, FORBIDDEN, "只能撤回3分钟内的消息")
        }
        message.send_time = RECALLED
        broadcast(room, "group_event_user_delete_message", mapOf("message_id" to message.message_id, "target_id" to room.id))
    }

    private fun ban(conn: ChatConnection, data: JsonObject) {
        val room = adminRoom(conn, data) ?: return
        val userId = data.str("user_id").toIntOrNull() ?: return
        room.banned += userId
        broadcast(room, "group_event_user_banned", mapOf("user_id" to userId.toString(), "group_id" to room.id))
    }

    /** type "mute" for mute_time seconds; type "unmute" (or no time) lifts it. */
    private fun mute(conn: ChatConnection, data: JsonObject) {
        val room = adminRoom(conn, data) ?: return
        val userId = data.str("user_id").toIntOrNull() ?: return
        val seconds = data.long("mute_time")
        if (data.str("type") == "unmute" || seconds <= 0) {
            room.muted -= userId
            room.banned -= userId
            broadcast(room, "group_event_user_unmuted", mapOf("user_id" to userId.toString(), "group_id" to room.id))
        } else {
            room.muted[userId] = System.currentTimeMillis() + seconds * 1000
            broadcast(room, "group_event_user_muted", mapOf("user_id" to userId.toString(), "group_id" to room.id, "end_time" to seconds))
        }
    }

    private fun setting(conn: ChatConnection, data: JsonObject) {
        val room = adminRoom(conn, data) ?: return
        data.bool("everyone_mute")?.let { room.everyoneMute = it }
        data.bool("disable_send_audio")?.let { room.disableSendAudio = it }
        data.bool("disable_send_image")?.let { room.disableSendImage = it }
        if (data.has("notification")) room.notification = data.str("notification")
        data.long("maximum_people").takeIf { it > 0 }?.let { room.maximumPeople = it.toInt() }
        data.str("name").takeIf { it.isNotBlank() }?.let { room.name = it }
        data.str("avatar").takeIf { it.isNotBlank() }?.let { room.avatar = it }
        broadcast(room, "group_event_setting_update", mapOf("group_id" to room.id, "setting" to room.extend()))
    }

    private fun mutedList(conn: ChatConnection, groupId: String) {
        val room = rooms[groupId] ?: return
        val list = room.muted.keys.filter { room.muteLeft(it) > 0 }.map { id ->
            val user = users[id] ?: room.messages.lastOrNull { it.user.id == id }?.user ?: ChatSender(id, id.toString(), "")
            mapOf("user_id" to id.toString(), "nickname" to user.nickname, "avatar" to Store.link(conn.base, user.avatar), "end_time" to room.muteLeft(id))
        }
        conn.send("get_muted_list", mapOf("list" to list))
    }

    /** The room named by group_id when the sender is one of its admins; else tells the sender no. */
    private fun adminRoom(conn: ChatConnection, data: JsonObject): ChatRoom? {
        val room = rooms[data.str("group_id")] ?: return null
        val userId = conn.user?.id
        if (userId == null || userId !in room.admins) {
            conn.send("send_chat_message_error", null, FORBIDDEN, "只有管理员可以操作")
            return null
        }
        return room
    }

    private fun broadcast(room: ChatRoom, type: String, data: Any?, except: ChatConnection? = null) {
        for (member in room.members.toList()) if (member !== except) member.send(type, data)
    }

    private fun item(base: String, room: ChatRoom): Map<String, Any?> = linkedMapOf(
        "id" to room.id, "name" to room.name, "avatar" to Store.link(base, room.avatar), "type" to room.type,
        "extend" to mapOf(
            "webview_url" to Store.link(base, room.webviewUrl), "target_url" to Store.link(base, room.targetUrl),
            "notification" to room.notification
        ),
        "latest_message" to room.messages.lastOrNull()?.let { json(base, room, it) }
    )

    /** A message as the app reads it (ServerPushNewMessage). */
    private fun json(base: String, room: ChatRoom, m: ChatMessage): Map<String, Any?> = linkedMapOf(
        "from" to m.from,
        "user" to mapOf("id" to m.user.id.toString(), "nickname" to m.user.nickname, "level" to "", "avatar" to Store.link(base, m.user.avatar)),
        "target_type" to "group", "target_id" to room.id, "type" to m.type, "content" to m.content,
        "message_id" to m.message_id, "send_time" to m.send_time,
        "original_message_id" to m.original_message_id, "original_message_snippet" to m.original_message_snippet
    )

    private fun summary(m: ChatMessage): String = when (m.type) {
        "image" -> "[图片]"
        "audio" -> "[语音]"
        else -> m.content.str("text")
    }

    private fun JsonObject.str(name: String): String =
        get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun JsonObject.long(name: String): Long =
        get(name)?.takeIf { it.isJsonPrimitive }?.let { p -> p.asString.toDoubleOrNull()?.toLong() } ?: 0L

    private fun JsonObject.bool(name: String): Boolean? =
        get(name)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let { if (it.isBoolean) it.asBoolean else it.asString == "true" || it.asString == "1" }

    companion object {
        /** no nulls: a missing field keeps the app bean's default */
        val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

        const val NOT_LOGGED_IN = 3002
        const val ROOM_FULL = 3003
        const val NOT_MEMBER = 3004
        const val MUTED = 3005
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
        const val BAD_REQUEST = 400

        const val HISTORY = 50
        const val PAGE = 20
        const val KEEP = 500
        const val RECALL_WINDOW = 180_000L

        /** the app shows a message with this send_time as recalled */
        const val RECALLED = 1L

        val TYPES = setOf("text", "reply", "image", "audio")

        fun load(file: File): ChatRooms = ChatRooms(Gson().fromJson(file.readText(Charsets.UTF_8), ChatSeed::class.java))
    }
}
