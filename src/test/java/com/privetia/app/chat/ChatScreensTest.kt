package com.privetia.app.chat

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.privetia.app.R
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.privetia.app.ui.chatroom.ChatActivity
import com.privetia.app.ui.chatroom.RoomListActivity
import com.privetia.app.ui.mine.MineFragment2
import com.privetia.app.utils.config.CHATROOM_WS
import com.privetia.app.utils.config.SERVER_URL
import com.sylatro.library.util.MMKVUtil
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Seed
import stubserver.Settings
import stubserver.Store
import stubserver.StubServer

/**
 * The chat screens as a user goes through them: the room list, a room, sending and receiving text,
 * and the bottom bar when the room's admin (a plain websocket client) mutes the user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ChatScreensTest {
    private lateinit var server: StubServer
    private val http = OkHttpClient()
    private val adminFrames = LinkedBlockingQueue<JsonObject>()
    private var admin: WebSocket? = null

    @Before
    fun setUp() {
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        seed.getAsJsonArray("users").add(
            JsonParser.parseString(
                """{"id": 2, "username": "viewer", "password": "viewer123", "nickname": "观众", "avatar": "media/avatar.png",
                "level": "1", "integral": 0, "inviter_id": 0, "invite_code": "VIEW02", "social_accounts": {},
                "access_token": "viewer-access-token", "refresh_token": "viewer-refresh-token"}"""
            )
        )
        server = StubServer(Store(Gson().fromJson(seed, Seed::class.java)), Settings.load(File("src/main/assets/api.properties")), File("stubs/server/media"))
        server.start(0)
        val config = http.newCall(Request.Builder().url(server.configUrl).build()).execute().use {
            JsonParser.parseString(it.body()!!.string()).asJsonObject
        }
        CHATROOM_WS = config["gateway_websocket_url"].asString
        SERVER_URL = config["api_service"].asString
        api = NetworkApi.getApi(Api::class.java, SERVER_URL)
        // the app is signed in as the second user
        MMKVUtil.setIsLogin(true)
        MMKVUtil.setToken("viewer-access-token")
        MMKVUtil.setUserId("2")
        MMKVUtil.setNickname("观众")
    }

    @After
    fun tearDown() {
        admin?.cancel()
        server.stop()
    }

    @Test
    fun theRoomListOpensARoomWhereTheUserTalksAndIsMuted() {
        val list = Robolectric.buildActivity(RoomListActivity::class.java).setup()
        val rooms = list.get().findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil { (rooms.adapter?.itemCount ?: 0) >= 4 && rooms.childCount > 0 }
        val row = (0 until rooms.childCount).map { rooms.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text == "影视交流群" }
        row.performClick()
        val opened = shadowOf(list.get()).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        assertEquals("1", opened.getStringExtra("groupId"))

        val chat = Robolectric.buildActivity(ChatActivity::class.java, opened).setup().get()
        val messages = chat.findViewById<RecyclerView>(R.id.message_list_view)
        idleUntil { (messages.adapter?.itemCount ?: 0) >= 3 } // header + the room's history
        fun shown(): List<ServerPushNewMessage> {
            @Suppress("UNCHECKED_CAST")
            return (messages.adapter as BaseQuickAdapter<ServerPushNewMessage, *>).data
        }
        assertTrue(shown().any { it.content.text == "《长街》更新到第5集了" })

        // the room's admin is in the room too
        admin = http.newWebSocket(Request.Builder().url("$CHATROOM_WS?token=demo-access-token").build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                adminFrames += JsonParser.parseString(text).asJsonObject
            }
        })
        adminSend("join_chat_group", mapOf("group_id" to "1"))
        awaitAdmin("join_chat_group")

        // the user types and sends: the admin gets it, and the user's own bubble is the server's
        chat.findViewById<TextView>(R.id.msgedit).text = "你好"
        chat.findViewById<View>(R.id.sendmsg).performClick()
        assertEquals("你好", awaitAdmin("server_push_new_message")["data"].asJsonObject["content"].asJsonObject["text"].asString)
        idleUntil { shown().last().let { it.content.text == "你好" && it.message_id != 0L } }
        assertEquals(1, shown().count { it.content.text == "你好" })
        idleUntil { (0 until messages.childCount).any { i -> messages.getChildAt(i).findViewById<TextView>(R.id.messageTv)?.text == "你好" } }

        // the admin writes back: it shows on the left
        adminSend("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "欢迎"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "1"))
        idleUntil { shown().last().content.text == "欢迎" }
        assertEquals(1, shown().last().itemType)

        // muting someone else changes nothing here; muting the user closes the input
        val editdiv = chat.findViewById<View>(R.id.editdiv)
        val tip = chat.findViewById<TextView>(R.id.forbiddintip)
        adminSend("user_muted", mapOf("user_id" to "99", "mute_time" to 3600, "group_id" to "1", "type" to "mute"))
        awaitAdmin("group_event_user_muted")
        idle()
        assertEquals(View.VISIBLE, editdiv.visibility)
        adminSend("user_muted", mapOf("user_id" to "2", "mute_time" to 3600, "group_id" to "1", "type" to "mute"))
        idleUntil { editdiv.visibility == View.GONE }
        assertEquals(View.VISIBLE, tip.visibility)
        assertTrue(tip.text.startsWith("您已被禁言"))
        adminSend("user_muted", mapOf("user_id" to "2", "mute_time" to 0, "group_id" to "1", "type" to "unmute"))
        idleUntil { editdiv.visibility == View.VISIBLE }
    }

    @Test
    fun theMineTabChatRowOpensTheRoomList() {
        // the Mine tab in an activity of the app's (a room's screen, its room swapped for the tab)
        val host = Robolectric.buildActivity(ChatActivity::class.java, Intent().putExtra("groupId", "2").putExtra("groupName", "新片推荐")).setup().get()
        val mine = MineFragment2.newInstance()
        host.supportFragmentManager.beginTransaction().replace(R.id.chat_container, mine).commitNow()
        idle()
        mine.requireView().findViewById<View>(R.id.chatLayout).performClick()
        assertEquals(RoomListActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    private fun adminSend(type: String, data: Map<String, Any>) {
        admin!!.send(Gson().toJson(mapOf("type" to type, "data" to data)))
    }

    private fun awaitAdmin(type: String): JsonObject {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            val frame = adminFrames.poll(100, TimeUnit.MILLISECONDS) ?: continue
            if (frame["type"].asString == type) return frame
        }
        throw AssertionError("the admin got no $type")
    }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(done()) { "timed out" }
    }
}
