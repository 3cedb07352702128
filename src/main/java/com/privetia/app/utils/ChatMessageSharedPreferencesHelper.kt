package com.privetia.app.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import com.privetia.app.model.ChatItem
import com.privetia.app.model.JoinChatGroupMsg
import com.privetia.app.model.ServerPushNewMessage
import com.sylatro.library.ext.Gson

/**
 * The chat cache on the device: the room list, and per room the joined-room data with its
 * messages (kept in message id order), so a room shows at once and after a reconnect.
 */
class ChatMessageSharedPreferencesHelper(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val chatItemList: MutableList<ChatItem>?
        get() = prefs.getString(KEY_CHAT_ITEMS, null)?.let {
            Gson.gson.fromJson<MutableList<ChatItem>>(it, object : TypeToken<ArrayList<ChatItem>>() {}.type)
        }

    fun saveChatItemList(list: List<ChatItem>) {
        prefs.edit().putString(KEY_CHAT_ITEMS, Gson.gson.toJson(list)).apply()
    }

    fun clearChatItemList() {
        prefs.edit().remove(KEY_CHAT_ITEMS).apply()
    }

    fun getGroupData(groupId: String): JoinChatGroupMsg? =
        prefs.getString(groupKey(groupId), null)?.let { Gson.gson.fromJson(it, JoinChatGroupMsg::class.java) }

    fun saveGroupData(groupId: String, data: JoinChatGroupMsg) {
        prefs.edit().putString(groupKey(groupId), Gson.gson.toJson(data)).apply()
    }

    fun clearGroupCache(groupId: String) {
        prefs.edit().remove(groupKey(groupId)).apply()
    }

    /** Adds [messages] to the room's cache; a message already kept (same id) is replaced. */
    fun saveOrUpdateGroupData(groupId: String, messages: List<ServerPushNewMessage>) {
        val group = getGroupData(groupId)
            ?: JoinChatGroupMsg(group_info = JoinChatGroupMsg.GroupInfo(id = groupId))
        messages.forEach { message ->
            val index = if (message.message_id == 0L) -1
            else group.messages.indexOfFirst { it.message_id == message.message_id }
            if (index >= 0) group.messages[index] = message else group.messages.add(message)
        }
        group.messages.sortBy { it.message_id }
        saveGroupData(groupId, group)
    }

    fun saveOrUpdateGroupByNewMessage(groupId: String, message: ServerPushNewMessage) =
        saveOrUpdateGroupData(groupId, listOf(message))

    fun deleteMessageById(groupId: String, messageId: String) {
        val group = getGroupData(groupId) ?: return
        if (group.messages.removeAll { it.message_id.toString() == messageId }) saveGroupData(groupId, group)
    }

    /** Drops the whole chat cache (another account signs in). */
    fun clearAllPrefData() {
        prefs.edit().clear().apply()
    }

    private fun groupKey(groupId: String) = KEY_GROUP + groupId

    private companion object {
        const val PREFS_NAME = "chat_message_cache"
        const val KEY_CHAT_ITEMS = "chat_item_list"
        const val KEY_GROUP = "group_"
    }
}
