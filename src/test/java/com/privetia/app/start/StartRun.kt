package com.privetia.app.start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.privetia.app.AppHost
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.SplashActivity2
import com.sylatro.library.util.MMKVUtil
import org.robolectric.Robolectric
import stubserver.Settings
import stubserver.Store
import stubserver.StubServer
import java.io.File
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The server stand-in on the route's port (its Store kept) and the app's start up to its screens. */
class StartRun {
    val store: Store = Store.load(File("stubs/server/seed.json"))
    private val settings = Settings.load(File("src/main/assets/api.properties"))
    val server = StubServer(store, settings, File("stubs/server/media"))

    private var dead: ServerSocket? = null

    /** The stand-in on the route's port (waits while another run on this machine holds it). */
    fun start() = apply { dead?.close(); dead = null; onPort { server.start(it) } }
    fun stop() { dead?.close(); server.stop() }

    /** A dead line: the route's port answers every connection by closing it. */
    fun deadLine() = apply {
        dead = onPort { p -> ServerSocket(p, 50, InetAddress.getLoopbackAddress()) }.also { s ->
            thread(isDaemon = true) { runCatching { while (true) s.accept().close() } }
        }
    }

    private fun <T> onPort(open: (Int) -> T): T {
        val end = System.currentTimeMillis() + 240000
        while (true) {
            try { return open(settings.port!!) } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    /** A user who logged in on an earlier run: the tokens the app kept. */
    fun loggedIn(name: String) = store.users.first { it.username == name }.also { u ->
        MMKVUtil.setIsLogin(true)
        MMKVUtil.setToken(u.access_token!!)
        MMKVUtil.setRefreshToken(u.refresh_token!!)
        MMKVUtil.setUserId(u.id.toString())
    }

    fun splash(): SplashActivity2 = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()

    fun main(): MainActivity2 = AppHost.open<MainActivity2>(AppHost.nextStarted(splash(), 30000)).also { AppHost.run(1500) }

    companion object {
        fun tap(v: View, ms: Long = 300) {
            var c: View = v
            while (!c.isClickable && c.parent is View) c = c.parent as View
            c.performClick()
            AppHost.run(ms)
        }

        fun text(root: View, text: String): TextView? {
            if (root is TextView && root.text.toString() == text && root.isShown) return root
            if (root is ViewGroup) for (i in 0 until root.childCount) text(root.getChildAt(i), text)?.let { return it }
            return null
        }

        fun text(a: Activity, t: String) = text(a.window.decorView, t)

        fun until(ms: Long = 15000, what: String = "condition", cond: () -> Boolean) {
            val end = System.currentTimeMillis() + ms
            while (!cond()) {
                check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
                AppHost.run(100)
            }
        }
    }
}
