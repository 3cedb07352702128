package com.privetia.app.chat

import android.os.Looper
import com.google.gson.JsonParser
import com.jeremyliao.liveeventbus.LiveEventBus
import com.privetia.app.im.bean.MessageContentType
import com.privetia.app.im.bean.MsgResponseType
import com.privetia.app.im.bean.TargetType
import com.privetia.app.model.ChatListBean
import com.privetia.app.model.ChatMsgContent
import com.privetia.app.model.JoinChatGroupMsg
import com.privetia.app.model.RoomListBean
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.model.UserJoinedGroupBean
import com.privetia.app.model.UserMutedBean
import com.privetia.app.model.UserMutedObjBean
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.WebSocketManager
import com.privetia.app.network.api
import com.privetia.app.utils.config.CHATROOM_WS
import com.privetia.app.utils.config.SERVER_URL
import com.privetia.app.viewmodel.ChatRoomModel
import com.sylatro.library.base.BaseApp
import com.sylatro.library.util.MMKVUtil
import com.tencent.mmkv.MMKV
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.Settings
import stubserver.StubServer

/**
 * Two clients in one room of the server stand-in: the app's WebSocketManager signed in as the
 * seed's demo user (the room's admin) and a plain OkHttp websocket signed in as a second user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, sdk = [35])
class ChatRoomSocketTest {
    private lateinit var server: StubServer
    private val http = OkHttpClient()
    private val appEvents = mutableListOf<Pair<MsgResponseType, RoomListBean<*>>>()
    private var viewer: RoomClient? = null

    @Before
    fun setUp() {
        MMKV.initialize(BaseApp.context.filesDir.absolutePath + "/mmkv") {}
        val store = RoomClient.store() // the seed's users plus a second one for the other client
        server = StubServer(store, Settings.load(File("src/main/assets/api.properties")), File("stubs/server/media"))
        server.start(0)

        // the address the app takes from the URL config
        val config = http.newCall(Request.Builder().url(server.configUrl).build()).execute().use {
            JsonParser.parseString(it.body()!!.string()).asJsonObject
        }
        CHATROOM_WS = config["gateway_websocket_url"].asString
        SERVER_URL = config["api_service"].asString
        api = NetworkApi.getApi(Api::class.java, SERVER_URL)
        MMKVUtil.setFingerPrint("test-device") // the device id App sets at start
        MMKVUtil.setToken("demo-access-token")
        MMKVUtil.setUserId("1")

        for (type in MsgResponseType.entries) {
            LiveEventBus.get(type.respType, RoomListBean::class.java).observeForever { appEvents += type to it }
        }
    }

    @After
    fun tearDown() {
        viewer?.close()
        server.stop() // also ends the app's connection

    }

    @Test
    fun twoClientsTalkInARoomAndTheAdminMutesOne() {
        // the app connects and gets the room list
        var rooms: ChatListBean? = null
        WebSocketManager.roomListModel.observeForever { rooms = it.data }
        WebSocketManager.init()
        // (a list from this test's server: the last one of an earlier test may still be held)
        idleUntil { rooms?.chat_list?.any { it.type == "link" && it.extend.target_url!!.startsWith(server.url) } == true }
        assertTrue(rooms!!.chat_list.any { it.id == "1" && it.type == "group" })

        // the app joins room 1 as its admin, with the room's history
        WebSocketManager.joinChatGroup("1")
        val joined = awaitApp(MsgResponseType.JOIN_CHAT_GROUP).data as JoinChatGroupMsg
        assertTrue(joined.i_is_admin)
        assertEquals("影视交流群", joined.group_info.name)
        assertTrue(joined.messages.isNotEmpty())
        assertFalse(joined.i_mute.status)

        // the second client joins: the app hears the room grow
        val viewer = RoomClient("$CHATROOM_WS?token=viewer-access-token").also { this.viewer = it }
        viewer.send("join_chat_group", mapOf("group_id" to "1"))
        val viewerJoin = viewer.await("join_chat_group")
        assertEquals(0, viewerJoin["errorCode"].asInt)
        assertFalse(viewerJoin["data"].asJsonObject["i_is_admin"].asBoolean)
        assertEquals(2, (awaitApp(MsgResponseType.GROUP_EVENT_USER_JOINED).data as UserJoinedGroupBean).online_num)

        // the viewer writes: the app gets it as a push, the viewer its echo
        viewer.send("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "大家好"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "1"))
        val echo = viewer.await("send_chat_message")["data"].asJsonObject
        val pushed = awaitApp(MsgResponseType.SERVER_PUSH_NEW_MESSAGE).data as ServerPushNewMessage
        assertEquals("大家好", pushed.content.text)
        assertEquals("2", pushed.user.id)
        assertEquals("观众", pushed.user.nickname)
        assertEquals(echo["message_id"].asLong, pushed.message_id)
        assertEquals(1, pushed.itemType) // someone else's text: the left bubble

        // the app replies to it: its own echo, and a push to the viewer naming the message answered
        WebSocketManager.chatMessage(MessageContentType.REPLY, ChatMsgContent(text = "欢迎"), "1", TargetType.GROUP, pushed.message_id, "2")
        val own = awaitApp(MsgResponseType.SEND_CHAT_MESSAGE).data as ServerPushNewMessage
        assertEquals("欢迎", own.content.text)
        assertEquals(7, own.itemType) // own reply: the right bubble
        val reply = viewer.await("server_push_new_message")["data"].asJsonObject
        assertEquals("reply", reply["type"].asString)
        assertEquals(pushed.message_id, reply["original_message_id"].asLong)
        assertTrue(reply["original_message_snippet"].asString.endsWith("大家好"))

        // the admin mutes the viewer for an hour: both hear it, and the viewer can no longer write
        WebSocketManager.userMuted(mutableMapOf("user_id" to "2", "mute_time" to 3600, "group_id" to "1", "type" to "mute"))
        assertEquals("2", viewer.await("group_event_user_muted")["data"].asJsonObject["user_id"].asString)
        val muted = awaitApp(MsgResponseType.GROUP_EVENT_USER_MUTED).data as UserMutedBean
        assertEquals("2", muted.user_id)
        assertEquals(3600L, muted.end_time)

        viewer.send("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "还能说话吗"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "3"))
        val refused = viewer.await("send_chat_message_error")
        assertEquals("您已被禁言", refused["msg"].asString)
        WebSocketManager.GetMutedListGroup("1")
        val mutedList = (awaitApp(MsgResponseType.GET_MUTED_LIST).data as UserMutedObjBean).list
        assertEquals(listOf("2"), mutedList.map { it.user_id })
        assertTrue(appEvents.none { it.first == MsgResponseType.SERVER_PUSH_NEW_MESSAGE && (it.second.data as ServerPushNewMessage).content.text == "还能说话吗" })

        // joining again shows the viewer muted, with the time left
        viewer.send("join_chat_group", mapOf("group_id" to "1"))
        val rejoin = viewer.await("join_chat_group")["data"].asJsonObject["i_mute"].asJsonObject
        assertTrue(rejoin["status"].asBoolean)
        assertTrue(rejoin["end_time"].asLong in 3500..3600)

        // lifted: the viewer writes again
        WebSocketManager.userMuted(mutableMapOf("user_id" to "2", "group_id" to "1", "mute_time" to 0, "type" to "unmute"))
        viewer.await("group_event_user_unmuted")
        viewer.send("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "我回来了"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "4"))
        assertEquals("我回来了", (awaitApp(MsgResponseType.SERVER_PUSH_NEW_MESSAGE).data as ServerPushNewMessage).content.text)
    }

    @Test
    fun aPictureIsUploadedAndServed() {
        val picture = File("stubs/server/media/avatar.png")
        val model = ChatRoomModel()
        model.requestUploadImage(picture.absolutePath)
        idleUntil { model.imageMessageUrl.value != null }
        val url = model.imageMessageUrl.value!!
        assertTrue(url.startsWith(server.url))
        assertEquals(picture.length(), model.imgFileSize)
        val served = http.newCall(Request.Builder().url(url).build()).execute().use { it.body()!!.bytes() }
        assertArrayEquals(picture.readBytes(), served)
    }

    /** The app's next event of [type], taken off the list. */
    private fun awaitApp(type: MsgResponseType): RoomListBean<*> {
        idleUntil { appEvents.any { it.first == type } }
        val index = appEvents.indexOfFirst { it.first == type }
        return appEvents.removeAt(index).second.also { assertNotNull(it) }
    }

    /** Runs the main looper until done() holds (the socket answers on other threads). */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        check(done()) { "timed out" }
    }
}
