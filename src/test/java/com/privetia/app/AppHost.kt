package com.privetia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.Settings
import stubserver.StubServer
import stubserver.Store
import java.io.File
import java.time.Duration

/**
 * Runs the app as its users do, in its host (Robolectric): the server stand-in on the port the
 * app's route setting names, the Application from the manifest, the launcher, and the activities
 * each screen starts.
 */
object AppHost {
    fun startServer(): StubServer {
        val settings = Settings.load(File("src/main/assets/api.properties"))
        return StubServer(Store.load(File("stubs/server/seed.json")), settings, File("stubs/server/media")).also {
            it.start(settings.port!!)
        }
    }

    /** Lets the main looper and the app's background work (network, timers) run for a while. */
    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Runs until the activity starts another one, and returns that intent. */
    fun nextStarted(from: Activity, timeoutMillis: Long = 20000): Intent {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            shadowOf(from).nextStartedActivity?.let { return it }
            run(100)
        }
        error("${from.javaClass.simpleName} started nothing")
    }

    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The view tree under root: class, id name, text; one line a view, shown views only. */
    fun dump(root: View, depth: Int = 0, out: StringBuilder = StringBuilder()): String {
        if (root.visibility != View.VISIBLE) return out.toString()
        val id = if (root.id != View.NO_ID) runCatching { " #" + root.resources.getResourceEntryName(root.id) }.getOrDefault("") else ""
        val text = (root as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        out.append("  ".repeat(depth)).append(root.javaClass.simpleName).append(id).append(text).append('\n')
        if (root is ViewGroup) for (i in 0 until root.childCount) dump(root.getChildAt(i), depth + 1, out)
        return out.toString()
    }
}
