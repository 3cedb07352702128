package com.privetia.app.player

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.privetia.app.AppHost
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.tencent.liteav.demo.superplayer.SuperPlayerDef
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import stubserver.Store
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.nio.file.Files

/**
 * The player tests' start: the server stand-in (the seed, changed by [edit]) whose episodes are
 * silent WAVs of [seconds] (the served ones last 2 s), the app from the launcher to Home, and a
 * tap on the title [name] there, which opens the player.
 */
class PlayerRun(name: String = "长街", loggedIn: Boolean = false, seconds: Int = 300, edit: (JsonObject) -> Unit = {}) {
    val store: Store
    val server: StubServer
    val media: File = Files.createTempDirectory("media").toFile()
    val main: MainActivity2
    val screen: ActivityController<VideoPlayerActivity2>
    val player: VideoPlayerActivity2

    init {
        File("stubs/server/media").listFiles()!!.forEach { it.copyTo(File(media, it.name)) }
        File(media, "episode.wav").writeBytes(silence(seconds))
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        edit(seed)
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        store = Store.load(file)
        server = AppHost.startServer(store, media)
        if (loggedIn) AppHost.signedInAsDemo()
        main = AppHost.launch()
        AppHost.run(3000)
        AppHost.tap(AppHost.text(main, name))
        screen = Robolectric.buildActivity(VideoPlayerActivity2::class.java, AppHost.nextStarted(main)).setup()
        player = screen.get()
    }

    fun stop() {
        server.stop()
        media.deleteRecursively()
    }

    /** The media3 player behind the engine stand-in (made at the first play). */
    fun exo(): Player? = AppHost.all(player.mBinding.detailPlayer, PlayerView::class.java)[0].player

    /** What the engine plays, if anything. */
    fun url(): String? = exo()?.currentMediaItem?.localConfiguration?.uri?.toString()

    /** The engine's position, in seconds. */
    fun position(): Long = (exo()?.currentPosition ?: 0) / 1000

    /** The media the engine was given, in turn, as seen by [playing]. */
    val played = mutableListOf<String>()
    private var seen = 0

    /**
     * Waits until the engine has been given the media whose address ends with [tail] (since the
     * last one waited for): what it was given is what counts.
     */
    fun playing(tail: String, ms: Long = 20000) {
        AppHost.until(ms, "playing …$tail (given $played)") {
            url()?.let { if (played.lastOrNull() != it) played += it }
            played.drop(seen).any { it.endsWith(tail) }
        }
        seen = played.indexOfLast { it.endsWith(tail) } + 1
    }

    /** Where the engine started the media it plays, in seconds. */
    fun startedAt(): Int = player.mBinding.detailPlayer.startTime

    /** A tap on the video: the controls of the current mode show. */
    fun tapVideo() {
        val v = player.mBinding.detailPlayer
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        AppHost.run(600)
    }

    /** Taps the shown control labelled [label] of the player (tapping the video first when hidden). */
    fun control(label: String, ms: Long = 1000) {
        if (AppHost.find(player.mBinding.detailPlayer, label) == null) tapVideo()
        AppHost.tap(AppHost.text(player.mBinding.detailPlayer, label), ms)
    }

    /** Drags the seek bar of the shown controls to [seconds]. */
    fun seek(seconds: Int) {
        val engine = player.mBinding.detailPlayer
        val controls = if (engine.playerMode == SuperPlayerDef.PlayerMode.FULLSCREEN) engine.fullScreen else engine.windowPlayer
        if (!controls.isShown || AppHost.all(controls, SeekBar::class.java).none { it.isShown }) tapVideo()
        drag(AppHost.all(controls, SeekBar::class.java).first { it.isShown }, seconds)
    }

    /** Drags [bar] to [seconds], as a finger does. */
    fun drag(bar: SeekBar, seconds: Int) {
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = seconds
        listener.onProgressChanged(bar, seconds, true)
        listener.onStopTrackingTouch(bar)
        AppHost.run(300)
    }

    fun text(id: Int): String = player.findViewById<TextView>(id).text.toString()

    fun shown(id: Int): Boolean = player.findViewById<View>(id).isShown

    companion object {
        /** Movie [id] of the seed, to change. */
        fun movie(seed: JsonObject, id: String): JsonObject =
            seed.getAsJsonArray("movies").first { it.asJsonObject["id"].asString == id }.asJsonObject

        /** A silent WAV (8 kHz, 16-bit mono, as the served ones) of [seconds]. */
        fun silence(seconds: Int): ByteArray {
            val data = seconds * 16000
            val out = ByteArrayOutputStream()
            DataOutputStream(out).apply {
                fun le32(v: Int) = writeInt(Integer.reverseBytes(v))
                fun le16(v: Int) = writeShort(java.lang.Short.reverseBytes(v.toShort()).toInt())
                writeBytes("RIFF"); le32(36 + data); writeBytes("WAVEfmt "); le32(16); le16(1); le16(1)
                le32(8000); le32(16000); le16(2); le16(16); writeBytes("data"); le32(data); write(ByteArray(data))
            }
            return out.toByteArray()
        }
    }
}
