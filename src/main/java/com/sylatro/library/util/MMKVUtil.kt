/*
 * Keeps session data (token, uid, login and bind flags), profile fields, per-movie skip positions
 * and per-group chat flags in one MMKV store with the ID "app". Every member opens that store by
 * ID on each call rather than holding an instance. Most members are typed getter and setter pairs
 * over fixed keys; the get*, put* and isKeyExist members take the key from the caller. Muted-group
 * and left-group states are JSON string lists that are rewritten whole on each change, while the
 * top group is one plain string. A missing key falls back to MMKV's defaults (false, 0, null)
 * unless a default is passed.
 */
package com.sylatro.library.util

import android.text.TextUtils

import com.tencent.mmkv.MMKV

object MMKVUtil {
    fun get102First(): Boolean {
        // Reads the key "105First", the same key set102First writes; a missing key reads as false.
        return MMKV.mmkvWithID("app").decodeBool("105First")
    }

    fun getAvatar(): String? {
        return MMKV.mmkvWithID("app").decodeString("avatar")
    }

    /**
     * The return type is nullable, but decodeBool gives false for a missing key, so this never
     * returns null; getInt and getLong likewise give 0.
     */
    fun getBoolean(key: String): Boolean? {
        return MMKV.mmkvWithID("app").decodeBool(key)
    }

    fun getDeviceId(): String {
        val mmkv = MMKV.mmkvWithID("app")
        var fingerPrint = mmkv.decodeString("deviceId")
        // With no stored deviceId, the current fingerprint is copied into deviceId. Later calls
        // keep returning that copy even if setFingerPrint changes the fingerprint.
        if (TextUtils.isEmpty(fingerPrint)) {
            fingerPrint = getFingerPrint()
            mmkv.encode("deviceId", fingerPrint)
        }
        // If both deviceId and fingerprint are missing, the value is null here and !! throws.
        return fingerPrint!!
    }

    fun getFingerPrint(): String? {
        return MMKV.mmkvWithID("app").decodeString("fingerprint")
    }

    fun getInt(key: String): Int? {
        return MMKV.mmkvWithID("app").decodeInt(key)
    }

    /**
     * Returns the stored level; an absent key reads as 0.
     */
    fun getLevel(): Int {
        val level = MMKV.mmkvWithID("app").decodeInt("usrlevel")
        return level
    }

    fun getLong(key: String): Long? {
        return MMKV.mmkvWithID("app").decodeLong(key)
    }

    fun getNickname(): String? {
        return MMKV.mmkvWithID("app").decodeString("nickname")
    }

    fun getNoHistory(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("nohistory")
    }

    fun getRefreshToken(): String? {
        return MMKV.mmkvWithID("app").decodeString("refreshtoken")
    }

    fun getSkipEnd(movieId: String): Int? {
        // The key is built per movie: movieId "42" gives "skipEnd42". An unset movie reads as 0,
        // and getSkipStart works the same way.
        return MMKV.mmkvWithID("app").decodeInt("skipEnd$movieId")
    }

    fun getSkipStart(movieId: String): Int? {
        return MMKV.mmkvWithID("app").decodeInt("skipStart$movieId")
    }

    fun getStartVoice(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("startVoice")
    }

    fun getString(key: String): String? {
        return MMKV.mmkvWithID("app").decodeString(key)
    }

    fun getToken(): String? {
        return MMKV.mmkvWithID("app").decodeString("token")
    }

    fun getUid(): String? {
        return MMKV.mmkvWithID("app").decodeString("uid")
    }

    fun getUserId(): String {
        // A missing or empty uid becomes "", so callers never get null; for a non-empty uid the
        // store is read a second time.
        return if (TextUtils.isEmpty(
                MMKV.mmkvWithID("app").decodeString("uid")
            )
        ) "" else MMKV.mmkvWithID("app").decodeString("uid")!!
    }

    fun isBind(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("bind", false)
    }

    fun isFirst(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("first", false)
    }

    fun isGroupMsgImmunity(groupId: String): Boolean {
        val mmkv = MMKV.mmkvWithID("app")
        // Group ids are kept as a JSON string list. A missing key parses as "[]", so an unknown
        // group reads as not muted.
        val set = GsonUtil.gsonToList(
            mmkv.decodeString("group_msg_immunity_set") ?: "[]",
            String::class.java
        )
        return set.contains(groupId)
    }

    fun isGroupMsgTop(groupId: String): Boolean {
        // Only one group id is stored, so at most one group is top at a time; the cleared value ""
        // matches no non-empty id.
        return MMKV.mmkvWithID("app").decodeString("is_group_msg_top") == groupId
    }

    fun isInviteReport(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("InviteReport", false)
    }

    fun isKeyExist(key: String): Boolean? {
        return MMKV.mmkvWithID("app").containsKey(key)
    }

    fun isLeaveChatGroup(groupId: String): Boolean {
        val mmkv = MMKV.mmkvWithID("app")
        val set = GsonUtil.gsonToList(
            mmkv.decodeString("leavechatgroup") ?: "[]",
            String::class.java
        )
        return set.contains(groupId)
    }

    fun isLogin(): Boolean {
        return MMKV.mmkvWithID("app").decodeBool("login", false)
    }

    /**
     * These generic setters pair with the get* methods and isKeyExist on the same store.
     */
    fun putBoolean(key: String, value: Boolean) {
        MMKV.mmkvWithID("app").encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        MMKV.mmkvWithID("app").encode(key, value)
    }

    fun putLong(key: String, value: Long) {
        MMKV.mmkvWithID("app").encode(key, value)
    }

    fun putString(key: String, value: String) {
        MMKV.mmkvWithID("app").encode(key, value)
    }

    fun set102First(isFrist: Boolean) {
        MMKV.mmkvWithID("app").encode("105First", isFrist)
    }

    fun setAvatar(avatar: String) {
        MMKV.mmkvWithID("app").encode("avatar", avatar)
    }

    fun setFingerPrint(fingerId: String) {
        MMKV.mmkvWithID("app").encode("fingerprint", fingerId)
    }

    fun setFirst(first: Boolean): Boolean {
        // Returns the result of MMKV's encode, which reports whether the write succeeded.
        return MMKV.mmkvWithID("app").encode("first", first)
    }

    fun setInviteReport(first: Boolean): Boolean {
        return MMKV.mmkvWithID("app").encode("InviteReport", first)
    }

    fun setIsBind(isLogin: Boolean) {
        MMKV.mmkvWithID("app").encode("bind", isLogin)
    }

    fun setIsGroupMsgImmunity(groupId: String, isImmunity: Boolean) {
        val mmkv = MMKV.mmkvWithID("app")
        val set = GsonUtil.gsonToList(
            mmkv.decodeString("group_msg_immunity_set") ?: "[]",
            String::class.java
        )
        // The whole list is read, changed and written back. For example, stored ["a"] with ("b",
        // true) becomes ["a","b"], then ("a", false) becomes ["b"]. The contains checks keep ids
        // unique and make repeated calls no-ops.
        if (isImmunity) {
            if (!set.contains(groupId)) {
                set.add(groupId)
            }
        } else {
            if (set.contains(groupId)) {
                set.remove(groupId)
            }
        }
        mmkv.encode("group_msg_immunity_set", GsonUtil.gsonToString(set))
    }

    fun setIsGroupMsgTop(groupId: String, isTop: Boolean) {
        val mmkv = MMKV.mmkvWithID("app")
        val property = mmkv.decodeString("is_group_msg_top")
        if (isTop) {
            if (property.equals(groupId, ignoreCase = false)) return
            // Setting a new top group overwrites whatever group was top before.
            mmkv.encode("is_group_msg_top", groupId)
        } else {
            // Clearing acts only when groupId is the current top, so unsetting another group
            // leaves the top in place; a null stored value never equals groupId.
            if (property.equals(groupId, ignoreCase = false)) mmkv.encode("is_group_msg_top", "")
        }
    }

    fun setIsLeaveChatGroup(groupId: String, leaveornot: Boolean) {
        val mmkv = MMKV.mmkvWithID("app")
        val set = GsonUtil.gsonToList(
            mmkv.decodeString("leavechatgroup") ?: "[]",
            String::class.java
        )
        // Uses the same list handling as setIsGroupMsgImmunity, under the leavechatgroup key.
        if (leaveornot) {
            if (!set.contains(groupId)) {
                set.add(groupId)
            }
        } else {
            if (set.contains(groupId)) {
                set.remove(groupId)
            }
        }
        mmkv.encode("leavechatgroup", GsonUtil.gsonToString(set))
    }

    fun setIsLogin(isLogin: Boolean) {
        MMKV.mmkvWithID("app").encode("login", isLogin)
    }

    fun setLevel(level: Int) {
        MMKV.mmkvWithID("app").encode("usrlevel", level)
    }

    fun setNickname(avatar: String) {
        MMKV.mmkvWithID("app").encode("nickname", avatar)
    }

    fun setNoHistory(voice: Boolean) {
        MMKV.mmkvWithID("app").encode("nohistory", voice)
    }

    fun setRefreshToken(token: String) {
        MMKV.mmkvWithID("app").encode("refreshtoken", token)
    }

    fun setSkipEnd(skipEnd: Int, movieId: String) {
        MMKV.mmkvWithID("app").encode("skipEnd$movieId", skipEnd)
    }

    fun setSkipStart(skipStart: Int, movieId: String) {
        MMKV.mmkvWithID("app").encode("skipStart$movieId", skipStart)
    }

    fun setStartVoice(voice: Boolean) {
        MMKV.mmkvWithID("app").encode("startVoice", voice)
    }

    fun setToken(token: String) {
        MMKV.mmkvWithID("app").encode("token", token)
    }

    fun setUid(avatar: String) {
        MMKV.mmkvWithID("app").encode("uid", avatar)
    }

    /**
     * Writes the same uid key as setUid, so either setter changes what getUid and getUserId
     * return.
     */
    fun setUserId(userId: String) {
        MMKV.mmkvWithID("app").encode("uid", userId)
    }

}
