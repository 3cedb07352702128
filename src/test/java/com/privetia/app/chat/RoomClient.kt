/*
 * Opens an OkHttp websocket to the given URL and parses every incoming text message into a JSON
 * object on a blocking queue. send writes one frame holding a type and a data map. await drains
 * that queue until a frame of the wanted type appears, calling the idle callback whenever a short
 * poll comes back empty, and gives up after eight seconds. The companion builds a Store from the
 * seed file with one more user appended.
 */
package com.privetia.app.chat

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import stubserver.Seed
import stubserver.Store

/** A second user's plain websocket to the chat stand-in at [url]: typed frames out, frames of a type awaited while [idle] runs. */
class RoomClient(url: String, private val idle: () -> Unit = {}) {
    // OkHttp's listener thread adds to this queue and await polls it on the test thread, so it is
    // a concurrent queue.
    private val frames = LinkedBlockingQueue<JsonObject>()
    private val socket = OkHttpClient().newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            frames += JsonParser.parseString(text).asJsonObject
        }
    })

    fun send(type: String, data: Map<String, Any>) {
        // For example, send("msg", mapOf("text" to "hi")) sends
        // {"type":"msg","data":{"text":"hi"}}.
        socket.send(Gson().toJson(mapOf("type" to type, "data" to data)))
    }

    /** The next frame of [type] (frames of other types are skipped). */
    fun await(type: String): JsonObject {
        val end = System.currentTimeMillis() + 8000
        while (System.currentTimeMillis() < end) {
            // The short poll means idle runs about every 20 ms, so the caller's looper keeps
            // moving while this waits. A frame that does not match is dropped, not put back.
            val frame = frames.poll(20, TimeUnit.MILLISECONDS)
            if (frame == null) { idle(); continue }
            if (frame["type"].asString == type) return frame
        }
        // The limit is measured in wall-clock time, not looper time.
        throw AssertionError("the other user got no $type")
    }

    fun close() = socket.cancel()

    companion object {
        /** The seed's users plus "viewer" (id 2). */
        fun store(): Store {
            // The path is read relative to the working directory the tests run in.
            val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
            seed.getAsJsonArray("users").add(
                JsonParser.parseString(
                    """{"id": 2, "username": "viewer", "password": "viewer123", "nickname": "观众", "avatar": "media/avatar.png",
                    "level": "1", "integral": 0, "inviter_id": 0, "invite_code": "VIEW02", "social_accounts": {},
                    "access_token": "viewer-access-token", "refresh_token": "viewer-refresh-token"}"""
                )
            )
            return Store(Gson().fromJson(seed, Seed::class.java))
        }
    }
}
