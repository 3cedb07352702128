package com.privetia.app.chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.privetia.app.AppHost
import com.privetia.app.AppHost.tap
import com.privetia.app.AppHost.tapRow
import com.privetia.app.AppHost.type
import com.privetia.app.AppHost.until
import com.privetia.app.R
import com.privetia.app.account.AccountRun
import com.privetia.app.model.ChatItem
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.ui.chatroom.ChatActivity
import com.privetia.app.ui.chatroom.ChatMutedUserListActivity
import com.privetia.app.ui.chatroom.ChatSetGroupIconNameActivity
import com.privetia.app.ui.chatroom.ChatSetMaxMemberActivity
import com.privetia.app.ui.chatroom.ChatSetNotificationActivity
import com.privetia.app.ui.chatroom.ChatSettingsActivity
import com.privetia.app.ui.chatroom.RoomListActivity
import com.privetia.app.utils.config.CHATROOM_WS
import com.privetia.app.widget.RecordButton
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The chat screens from the start: a user logs in on the Mine tab, whose chat row opens the room
 * list, and opens a room. A second user ("viewer", id 2) is a plain websocket client in the room.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatScreensTest {
    private var run: AccountRun? = null
    private var other: RoomClient? = null

    @After
    fun tearDown() {
        other?.close()
        run?.stop()
    }

    @Test
    fun theUserTalksInARoomAndIsMutedByItsAdmin() {
        val list = roomList("viewer").get()
        openRoom(list, "新片推荐").finish() // the user is in 新片推荐 too (its join stands)
        val chat = openRoom(list, "影视交流群")
        assertTrue(shown(chat).any { it.content.text == "《长街》更新到第5集了" })

        // the room's admin is in the room too
        val other = connectOther("demo-access-token")

        // the user types and sends: the admin gets it, and the user's own bubble is the server's
        type(chat.findViewById(R.id.msgedit), "你好")
        tap(chat.findViewById(R.id.sendmsg), 300)
        assertEquals("你好", other.await("server_push_new_message")["data"].asJsonObject["content"].asJsonObject["text"].asString)
        until(what = "the echo") { shown(chat).last().let { it.content.text == "你好" && it.message_id != 0L } }
        assertEquals(1, shown(chat).count { it.content.text == "你好" })
        until(what = "the bubble") { bubbles(chat).any { it.findViewById<TextView>(R.id.messageTv)?.text == "你好" } }

        // the admin writes back: it shows on the left
        other.send("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "欢迎"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "1"))
        until(what = "the admin's message") { shown(chat).last().content.text == "欢迎" }
        assertEquals(1, shown(chat).last().itemType)

        // the refresh icon is dimmed while it fetches, and usable again after each answer
        val refresh = chat.findViewById<View>(R.id.refreshicon)
        repeat(2) {
            tap(refresh, 0)
            assertEquals(0.2f, refresh.alpha)
            until(what = "the refresh's answer") { refresh.alpha == 1f }
        }

        // muting someone else changes nothing here; muting the user closes the input
        val editdiv = chat.findViewById<View>(R.id.editdiv)
        val tip = chat.findViewById<TextView>(R.id.forbiddintip)
        other.send("user_muted", mapOf("user_id" to "99", "mute_time" to 3600, "group_id" to "1", "type" to "mute"))
        other.await("group_event_user_muted")
        AppHost.run(300)
        assertEquals(View.VISIBLE, editdiv.visibility)
        other.send("user_muted", mapOf("user_id" to "2", "mute_time" to 3600, "group_id" to "1", "type" to "mute"))
        until(what = "the mute") { editdiv.visibility == View.GONE }
        assertEquals(View.VISIBLE, tip.visibility)
        assertTrue(tip.text.startsWith("您已被禁言"))
        // a room setting the admin changes meanwhile keeps the user muted
        other.send("setting_chat_group", mapOf("group_id" to "1", "notification" to "今晚八点一起看《长街》"))
        until(what = "the new notice") { chat.findViewById<TextView>(R.id.noticetv).text.toString() == "今晚八点一起看《长街》" }
        assertEquals(View.GONE, editdiv.visibility)
        assertTrue(tip.visibility == View.VISIBLE && tip.text.startsWith("您已被禁言"))
        other.send("user_muted", mapOf("user_id" to "2", "mute_time" to 0, "group_id" to "1", "type" to "unmute"))
        until(what = "the unmute") { editdiv.visibility == View.VISIBLE }

        // the admin mutes all of 新片推荐 and gives it a notice: this room's chat and settings keep their own
        tap(chat.findViewById(R.id.iv_group_setting))
        val settings = AppHost.open<ChatSettingsActivity>(AppHost.nextStarted(chat))
        other.send("join_chat_group", mapOf("group_id" to "2"))
        other.await("join_chat_group")
        other.send("setting_chat_group", mapOf("group_id" to "2", "everyone_mute" to true, "notification" to "新片周五上映"))
        other.await("group_event_setting_update")
        AppHost.run(300)
        assertEquals("未开启", settings.findViewById<TextView>(R.id.tv_banned_status).text.toString())
        assertEquals("今晚八点一起看《长街》", settings.findViewById<TextView>(R.id.tv_group_notification).text.toString())
        assertEquals("今晚八点一起看《长街》", chat.findViewById<TextView>(R.id.noticetv).text.toString())
        assertEquals(View.VISIBLE, editdiv.visibility)
    }

    @Test
    fun theAdminRepliesMentionsCopiesRecallsMutesAndEditsTheRoom() {
        val chat = openRoom(roomList("demo").get(), "影视交流群")
        val other = connectOther("viewer-access-token")
        other.send("chat_message", mapOf("type" to "text", "content" to mapOf("text" to "有人看长街吗"), "target_id" to "1", "target_type" to "group", "linkseq" to 0, "request_id" to "1"))
        val asked = other.await("send_chat_message")["data"].asJsonObject["message_id"].asLong
        until(what = "the viewer's message") { shown(chat).last().message_id == asked }

        // reply: long-press the message, 回复, type, send: the server names the message answered
        menu(chat, asked, R.id.msssageDiv, R.id.replymsg)
        assertEquals(View.VISIBLE, chat.findViewById<View>(R.id.replied_msg).visibility)
        type(chat.findViewById(R.id.msgedit), "在看")
        tap(chat.findViewById(R.id.sendmsg), 300)
        val reply = other.await("server_push_new_message")["data"].asJsonObject
        assertEquals("reply", reply["type"].asString)
        assertEquals(asked, reply["original_message_id"].asLong)
        val mine = reply["message_id"].asLong
        until(what = "the reply's echo") { shown(chat).any { it.message_id == mine } }

        // @mention: a long press on the viewer's avatar writes "@观众 " into the input
        messageView(chat, asked).findViewById<View>(R.id.avatarImg).performLongClick()
        assertEquals("@观众 ", chat.findViewById<EditText>(R.id.msgedit).text.toString())

        // copy, then recall, the admin's own reply
        menu(chat, mine, R.id.msssageDiv, R.id.copymsg)
        val clip = (chat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("在看", clip.getItemAt(0).text.toString())
        menu(chat, mine, R.id.msssageDiv, R.id.revokemsg)
        assertEquals(mine, other.await("group_event_user_delete_message")["data"].asJsonObject["message_id"].asLong)
        until(what = "the recall") { shown(chat).none { it.message_id == mine } }

        // voice: hold the record button, speak (the microphone's take is a file of the server's), let go
        shadowOf(chat.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        tap(chat.findViewById(R.id.iv_voice), 300)
        val record = chat.findViewById<RecordButton>(R.id.btn_audio)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val take = RecordButton::class.java.getDeclaredField("file").apply { isAccessible = true }.get(record) as File
        File("stubs/server/media/preview.wav").copyTo(take, overwrite = true)
        AppHost.run(600) // seconds on the app's clock
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 10f, 0))
        val voice = other.await("server_push_new_message")["data"].asJsonObject
        assertEquals("audio", voice["type"].asString)
        assertTrue(voice["content"].asJsonObject["content"].asString.contains("/"))
        until(what = "the voice's echo") { shown(chat).any { it.message_id == voice["message_id"].asLong } }

        // a tap on the viewer's avatar: mute for an hour (ChooseBlockTimeDialog)
        tap(messageView(chat, asked).findViewById(R.id.avatarImg), 300)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_block), 300)
        val times = ShadowDialog.getLatestDialog()
        tap(times.findViewById(R.id.submit_block), 300)
        assertEquals("请选择要禁言的时长", ShadowToast.getTextOfLatestToast())
        tap(times.findViewById(R.id.block1hour), 300)
        tap(times.findViewById(R.id.submit_block), 1000)
        assertEquals("2", other.await("group_event_user_muted")["data"].asJsonObject["user_id"].asString)

        // the room's settings: the muted list, and lifting the mute there
        tap(chat.findViewById(R.id.iv_group_setting))
        val settings = AppHost.open<ChatSettingsActivity>(AppHost.nextStarted(chat))
        until(what = "the muted count") { settings.findViewById<TextView>(R.id.tv_ban_people).text == "1" }
        tap(settings.findViewById(R.id.rl_banlist_member))
        val muted = AppHost.open<ChatMutedUserListActivity>(AppHost.nextStarted(settings))
        val mutedRows = muted.findViewById<RecyclerView>(R.id.recycler_view)
        until(what = "the muted list") { (mutedRows.adapter?.itemCount ?: 0) == 1 }
        tapRowChild(mutedRows, 0, R.id.tv_unmute)
        other.await("group_event_user_unmuted")
        until(what = "the emptied list") { muted.findViewById<View>(R.id.tv_empty).visibility == View.VISIBLE }
        muted.finish()

        // the announcement: everyone in the room gets it
        tap(settings.findViewById(R.id.rl_group_notify))
        val notice = AppHost.open<ChatSetNotificationActivity>(AppHost.nextStarted(settings))
        type(notice.findViewById(R.id.et_notification), "今晚八点一起看《长街》")
        tap(notice.findViewById(R.id.tv_save))
        assertTrue(notice.isFinishing)
        assertEquals("今晚八点一起看《长街》", other.await("group_event_setting_update")["data"].asJsonObject["setting"].asJsonObject["notification"].asString)
        until(what = "the announcement") { settings.findViewById<TextView>(R.id.tv_group_notification).text == "今晚八点一起看《长街》" }

        // the member limit: zero is refused
        tap(settings.findViewById(R.id.rl_max_member))
        val limit = AppHost.open<ChatSetMaxMemberActivity>(AppHost.nextStarted(settings))
        assertEquals("500", limit.findViewById<EditText>(R.id.et_max_member).text.toString())
        type(limit.findViewById(R.id.et_max_member), "0")
        tap(limit.findViewById(R.id.tv_save))
        assertEquals("请输入大于0的人数", ShadowToast.getTextOfLatestToast())
        assertFalse(limit.isFinishing)
        type(limit.findViewById(R.id.et_max_member), "300")
        tap(limit.findViewById(R.id.tv_save))
        until(what = "the member limit") { settings.findViewById<TextView>(R.id.tv_maximum_people).text == "300" }

        // the name: the settings and the room's title follow
        tap(settings.findViewById(R.id.rl_modify_img))
        val name = AppHost.open<ChatSetGroupIconNameActivity>(AppHost.nextStarted(settings))
        type(name.findViewById(R.id.et_group_name), "长街影迷群")
        tap(name.findViewById(R.id.tv_save))
        until(what = "the new name") { settings.findViewById<TextView>(R.id.nick_name_tv).text == "长街影迷群" }
        assertTrue(chat.findViewById<TextView>(R.id.titletv).text.endsWith("长街影迷群"))
    }

    @Test
    fun aPinnedRoomListsFirstAndAMutedOneSaysSo() {
        val list = roomList("demo")
        assertEquals("影视交流群", names(list.get()).first())

        // 新片推荐's settings: pin it and turn its notifications off, then back to the list
        val chat = openRoom(list.get(), "新片推荐")
        list.pause().stop()
        tap(chat.findViewById(R.id.iv_group_setting))
        val settings = AppHost.open<ChatSettingsActivity>(AppHost.nextStarted(chat))
        tap(settings.findViewById(R.id.switch_msg_top))
        tap(settings.findViewById(R.id.switch_msg_immunity))
        settings.finish()
        chat.finish()
        list.restart().resume()
        AppHost.run(1000)
        assertEquals(listOf("新片推荐", "影视交流群"), names(list.get()).take(2))
        val rows = list.get().findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("您已开启消息免扰！！！", rowView(rows, 0).findViewById<TextView>(R.id.lastMsgTv).text.toString())
        assertEquals("《长街》更新到第5集了", rowView(rows, 1).findViewById<TextView>(R.id.lastMsgTv).text.toString())
    }

    /** From the start: [user] logs in on the Mine tab, whose chat row opens the room list. */
    private fun roomList(user: String): ActivityController<RoomListActivity> {
        val r = AccountRun(loggedInAs = user, store = RoomClient.store()).also { run = it }
        tap(r.mineTab().requireView().findViewById(R.id.chatLayout))
        val list = Robolectric.buildActivity(RoomListActivity::class.java, AppHost.nextStarted(r.main)).setup()
        // (the list an earlier test's server sent may show first; this server's names its rooms as seeded)
        until(what = "the rooms") { names(list.get()).containsAll(listOf("影视交流群", "新片推荐", "在线客服", "官方公告")) }
        return list
    }

    /** Taps the room called [name] in the list; the room's screen after its join. */
    private fun openRoom(list: Activity, name: String): ChatActivity {
        val rows = list.findViewById<RecyclerView>(R.id.recycler_view)
        tapRow(rows, names(list).indexOf(name))
        val chat = AppHost.open<ChatActivity>(AppHost.nextStarted(list))
        until(what = "the join") { chat.findViewById<View>(R.id.iv_group_setting).alpha == 1f }
        return chat
    }

    @Suppress("UNCHECKED_CAST")
    private fun names(list: Activity): List<String> =
        (list.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<ChatItem, *>?)?.data.orEmpty().map { it.name }

    @Suppress("UNCHECKED_CAST")
    private fun shown(chat: Activity): List<ServerPushNewMessage> =
        (chat.findViewById<RecyclerView>(R.id.message_list_view).adapter as BaseQuickAdapter<ServerPushNewMessage, *>).data

    private fun bubbles(chat: Activity): List<View> {
        val rv = chat.findViewById<RecyclerView>(R.id.message_list_view)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The row of message [id] in the room (laid out). */
    private fun messageView(chat: Activity, id: Long): View {
        val rv = chat.findViewById<RecyclerView>(R.id.message_list_view)
        @Suppress("UNCHECKED_CAST")
        val adapter = rv.adapter as BaseQuickAdapter<ServerPushNewMessage, *>
        return rowView(rv, adapter.headerLayoutCount + adapter.data.indexOfFirst { it.message_id == id })
    }

    private fun rowView(rv: RecyclerView, position: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tapRowChild(rv: RecyclerView, position: Int, child: Int) = tap(rowView(rv, position).findViewById(child))

    /** Long-presses [part] of message [id] and taps [item] of the menu (CustomBubbleAttachPopup) it opens. */
    private fun menu(chat: Activity, id: Long, part: Int, item: Int) {
        messageView(chat, id).findViewById<View>(part).performLongClick()
        AppHost.run(200)
        tap(ShadowDialog.getLatestDialog().findViewById(item), 500)
    }

    /** The second user's websocket, joined to room 1. */
    private fun connectOther(token: String): RoomClient = RoomClient("$CHATROOM_WS?token=$token") { AppHost.run(30) }.also {
        other = it
        it.send("join_chat_group", mapOf("group_id" to "1"))
        it.await("join_chat_group")
    }
}
