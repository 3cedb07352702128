// Device stand-in: a TV's media renderer in this process: takes a URL, plays/pauses/seeks/stops on a clock, reports its position.
package castdevice

import android.os.SystemClock
import java.io.DataInputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The position advances with [SystemClock.elapsedRealtime] while [State.PLAYING] (the clock the
 * app's Handler polling runs on) and stops at the end of the media, when it is known: the duration
 * is read from the media itself (WAV/MP4 header, HLS playlist) on a worker thread once a URL is
 * set; until then, or for other media, it is 0 and the position runs on. Listeners hear each state
 * change on the thread that caused it.
 */
class StandInRenderer {

    enum class State { NO_MEDIA, STOPPED, PLAYING, PAUSED }

    @Volatile var url: String? = null
        private set
    @Volatile var title: String? = null
        private set
    @Volatile var state = State.NO_MEDIA
        private set
    /** Length of the media in ms, 0 while unknown. */
    @Volatile var durationMs = 0L
        private set

    private var baseMs = 0L
    private var startedAt = 0L
    private var mediaId = 0
    private val listeners = CopyOnWriteArrayList<(State) -> Unit>()

    fun addListener(listener: (State) -> Unit) { listeners.add(listener) }

    fun removeListener(listener: (State) -> Unit) { listeners.remove(listener) }

    /** Loads [url] stopped at 0; false (nothing changes) without a URL. */
    fun setMedia(url: String?, title: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val id = synchronized(this) {
            this.url = url
            this.title = title
            durationMs = 0
            baseMs = 0
            state = State.STOPPED
            ++mediaId
        }
        notifyState()
        Thread({
            val length = try { probeDurationMs(url) } catch (e: Exception) { 0L }
            synchronized(this) { if (mediaId == id) durationMs = length }
        }, "stand-in-renderer-probe").apply { isDaemon = true }.start()
        return true
    }

    /** Plays from the current position (from 0 after the end); false with no media. */
    fun play(): Boolean = change {
        if (url == null) return@change false
        if (state != State.PLAYING) {
            if (durationMs in 1..baseMs) baseMs = 0
            startedAt = now()
            state = State.PLAYING
        }
        true
    }

    /** Holds the position; false unless playing or paused. */
    fun pause(): Boolean = change {
        if (state == State.PLAYING) {
            baseMs += now() - startedAt
            state = State.PAUSED
        }
        state == State.PAUSED
    }

    /** Back to 0, stopped; false with no media. */
    fun stop(): Boolean = change {
        if (url == null) return@change false
        baseMs = 0
        state = State.STOPPED
        true
    }

    /** Moves to [ms] (kept within the media when its length is known); false with no media. */
    fun seek(ms: Long): Boolean = change {
        if (url == null) return@change false
        baseMs = if (durationMs > 0) ms.coerceIn(0, durationMs) else ms.coerceAtLeast(0)
        startedAt = now()
        true
    }

    /** Runs [block] under the lock after settling the end; listeners hear any state change. */
    private fun change(block: () -> Boolean): Boolean {
        val before: State
        val result: Boolean
        val after: State
        synchronized(this) {
            before = state
            settle()
            result = block()
            after = state
        }
        if (after != before) notifyState()
        return result
    }

    /** Current position in ms; reaching the end stops the renderer there. */
    fun positionMs(): Long {
        val ended: Boolean
        val position = synchronized(this) {
            ended = settle()
            if (state == State.PLAYING) baseMs + (now() - startedAt) else baseMs
        }
        if (ended) notifyState()
        return position
    }

    /** Under the lock: a play that ran past the known end stops at the end; true if it did now. */
    private fun settle(): Boolean {
        if (state != State.PLAYING || durationMs <= 0 || baseMs + (now() - startedAt) < durationMs) return false
        baseMs = durationMs
        state = State.STOPPED
        return true
    }

    private fun notifyState() {
        val current = state
        listeners.forEach { it(current) }
    }

    private fun now() = SystemClock.elapsedRealtime()

    private fun probeDurationMs(url: String): Long =
        URL(url).openStream().use { input ->
            val stream = input.buffered()
            stream.mark(16)
            val head = ByteArray(12)
            val read = stream.readNBytes(head, 0, 12)
            stream.reset()
            val text = String(head, 0, read, Charsets.ISO_8859_1)
            when {
                text.startsWith("RIFF") && text.endsWith("WAVE") -> wavDurationMs(DataInputStream(stream))
                text.startsWith("#EXTM3U") -> hlsDurationMs(URL(url), stream)
                text.substring(4.coerceAtMost(text.length)).startsWith("ftyp") -> mp4DurationMs(DataInputStream(stream))
                else -> 0L
            }
        }

    /** RIFF/WAVE: data chunk size over the byte rate of the fmt chunk. */
    private fun wavDurationMs(input: DataInputStream): Long {
        skip(input, 12)
        var byteRate = 0L
        while (true) {
            val id = String(ByteArray(4).also { input.readFully(it) }, Charsets.ISO_8859_1)
            val size = Integer.reverseBytes(input.readInt()).toLong() and 0xffffffffL
            when (id) {
                "fmt " -> {
                    skip(input, 8)
                    byteRate = Integer.reverseBytes(input.readInt()).toLong() and 0xffffffffL
                    skip(input, size - 12 + (size and 1))
                }
                "data" -> return if (byteRate > 0) size * 1000 / byteRate else 0
                else -> skip(input, size + (size and 1))
            }
        }
    }

    /** ISO BMFF: timescale and duration of moov/mvhd. */
    private fun mp4DurationMs(input: DataInputStream): Long {
        var end = Long.MAX_VALUE
        var at = 0L
        while (at < end) {
            var size = input.readInt().toLong() and 0xffffffffL
            val type = String(ByteArray(4).also { input.readFully(it) }, Charsets.ISO_8859_1)
            var header = 8L
            if (size == 1L) { size = input.readLong(); header = 16 }
            when (type) {
                "moov" -> { end = at + size; at += header }
                "mvhd" -> {
                    val version = input.readInt() ushr 24
                    skip(input, if (version == 1) 16 else 8)
                    val timescale = input.readInt().toLong()
                    val duration = if (version == 1) input.readLong() else input.readInt().toLong() and 0xffffffffL
                    return if (timescale > 0) duration * 1000 / timescale else 0
                }
                else -> { skip(input, size - header); at += size }
            }
        }
        return 0
    }

    /** HLS: the sum of a media playlist's #EXTINF, or that of a master playlist's first variant. */
    private fun hlsDurationMs(base: URL, input: InputStream): Long {
        val lines = input.bufferedReader().readLines().map { it.trim() }
        val seconds = lines.filter { it.startsWith("#EXTINF:") }
            .sumOf { it.removePrefix("#EXTINF:").substringBefore(',').toDouble() }
        if (seconds > 0) return (seconds * 1000).toLong()
        val variant = lines.indexOfFirst { it.startsWith("#EXT-X-STREAM-INF") }
        val uri = lines.drop(variant + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") }
        return if (variant >= 0 && uri != null) probeDurationMs(URL(base, uri).toString()) else 0
    }

    private fun skip(input: InputStream, count: Long) {
        var left = count
        while (left > 0) {
            val skipped = input.skip(left)
            if (skipped <= 0) {
                if (input.read() < 0) throw java.io.EOFException()
                left--
            } else left -= skipped
        }
    }
}
