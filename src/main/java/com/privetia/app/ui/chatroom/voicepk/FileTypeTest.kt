/*
 * Guesses an audio file's format from its first 12 bytes by matching known file signatures, then
 * logs the result and returns it as a short label.
 */
package com.privetia.app.ui.chatroom.voicepk

import com.sylatro.library.util.LogUtil
import java.io.File

/** Logs what kind of audio file a recording is, from its first bytes (a check before upload). */
class FileTypeTest {
    fun test(path: String): String {
        val head = ByteArray(12)
        val read = try {
            // Only one read call is made, so fewer than 12 bytes may arrive. A file that cannot be
            // opened, or an empty one (read returns -1), gives "unreadable".
            File(path).inputStream().use { it.read(head) }
        } catch (e: Exception) {
            -1
        }
        // ISO-8859-1 maps each byte to exactly one char, so string indices line up with byte
        // offsets for the signature checks below.
        val text = String(head, Charsets.ISO_8859_1)
        val type = when {
            read < 4 -> "unreadable"
            text.startsWith("ID3") || (head[0] == 0xFF.toByte() && (head[1].toInt() and 0xE0) == 0xE0) -> "mp3"
            text.substring(4, 8) == "ftyp" -> "mp4/m4a"
            text.startsWith("#!AMR") -> "amr"
            text.startsWith("RIFF") -> "wav"
            text.startsWith("OggS") -> "ogg"
            else -> "unknown"
        }
        LogUtil.d("FileTypeTest", "$path: $type")
        return type
    }
}
