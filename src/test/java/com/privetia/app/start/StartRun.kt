package com.privetia.app.start

import com.privetia.app.AppHost
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.SplashActivity2
import com.sylatro.library.util.MMKVUtil
import org.robolectric.Robolectric
import stubserver.Store
import stubserver.StubServer
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The server stand-in on the route's port (its Store kept) and the app's start up to its screens. */
class StartRun {
    val store: Store = Store.load(File("stubs/server/seed.json"))
    val server = StubServer(store, AppHost.settings, File("stubs/server/media"))

    private var dead: ServerSocket? = null

    /** The stand-in on the route's port (waits while another run on this machine holds it). */
    fun start() = apply { dead?.close(); dead = null; AppHost.onPort { server.start(it) } }
    fun stop() { dead?.close(); server.stop() }

    /** A dead line: the route's port answers every connection by closing it. */
    fun deadLine() = apply {
        dead = AppHost.onPort { p -> ServerSocket(p, 50, InetAddress.getLoopbackAddress()) }.also { s ->
            thread(isDaemon = true) { runCatching { while (true) s.accept().close() } }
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
}
