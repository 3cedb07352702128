package com.privetia.app

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.privetia.app.network.NetworkApi
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.SplashActivity2
import com.privetia.app.utils.Clickutils
import com.privetia.app.viewmodel.AppConfigModel
import com.sylatro.library.util.MMKVUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.Settings
import stubserver.StubServer
import stubserver.Store
import okhttp3.OkHttpClient
import java.io.File
import java.net.BindException
import java.time.Duration

/**
 * Runs the app as its users do, in its host (Robolectric): the server stand-in on the port the
 * app's route setting names, the Application from the manifest, the launcher, and the activities
 * each screen starts.
 */
object AppHost {
    val settings: Settings = Settings.load(File("src/main/assets/api.properties"))

    /** The server the last test started: a test whose start failed before its teardown knew it leaves it running. */
    private var lastServer: StubServer? = null

    /** The server stand-in on the route's port, with [store] (the seed unless given), serving the files of [media]. */
    fun startServer(store: Store = Store.load(File("stubs/server/seed.json")), media: File = File("stubs/server/media")): StubServer {
        lastServer?.stop()
        return StubServer(store, settings, media).also { s -> onPort { s.start(it) }; lastServer = s }
    }

    /** The seed's user "demo" signed in, as a former run of the app left it. */
    fun signedInAsDemo() {
        MMKVUtil.setIsLogin(true)
        MMKVUtil.setToken("demo-access-token")
        MMKVUtil.setRefreshToken("demo-refresh-token")
    }

    /** Opens something on the route's port, waiting while another run on this machine holds it. */
    fun <T> onPort(open: (Int) -> T): T {
        val end = System.currentTimeMillis() + 300_000
        while (true) {
            try { return open(settings.port!!) } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(200)
            }
        }
    }

    /** The launcher (splash) up to the main screen it starts, as on a new install: nothing that an earlier test's run left. */
    fun launch(): MainActivity2 = open(launched())

    /** The intent of the main screen that the launcher starts, on a new install (the launch above). */
    fun launched(): Intent {
        newInstall()
        val splash = Robolectric.buildActivity(SplashActivity2::class.java).setup()
        val started = runCatching { nextStarted(splash.get(), 60000) }.getOrElse {
            // seen in full runs only, the stacks printed: a call of the shared HTTP client never ended; started again, as a user would
            splash.pause().stop().destroy()
            newInstall()
            nextStarted(Robolectric.buildActivity(SplashActivity2::class.java).setup().get(), 60000)
        }
        return started
    }

    /** Unsets the config the last run loaded, the tap throttle's time, and the shared HTTP client's calls, connections and cached replies. */
    private fun newInstall() {
        for (name in listOf("appConfig", "advertData", "recommendData"))
            AppConfigModel::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        // the tap throttle's last tap, on the clock of an earlier test (the host's clock starts anew each test)
        Clickutils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
        // one client serves every test of this JVM, its cache in the first test's cache folder
        val client = NetworkApi::class.java.getDeclaredField("okHttpClient\$delegate").apply { isAccessible = true }.get(NetworkApi) as Lazy<*>
        if (client.isInitialized()) (client.value as OkHttpClient).run {
            dispatcher().cancelAll()
            connectionPool().evictAll()
            runCatching { cache()?.evictAll() }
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
        Thread.getAllStackTraces().forEach { (t, st) -> System.err.println("DUMP ${t.name} ${t.state}\n  " + st.take(25).joinToString("\n  ")) }
        error("${from.javaClass.simpleName} started nothing")
    }

    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Taps [v] (or its nearest clickable parent) and runs for [ms]. */
    fun tap(v: View, ms: Long = 800) {
        var c: View = v
        while (!c.isClickable && c.parent is View) c = c.parent as View
        c.performClick()
        run(ms)
    }

    fun type(e: EditText, text: String) {
        e.setText(text)
        run(100)
    }

    fun until(ms: Long = 15000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            run(100)
        }
    }

    fun <T : View> all(root: View, cls: Class<T>): List<T> {
        val out = mutableListOf<T>()
        fun walk(v: View) {
            if (cls.isInstance(v)) out += cls.cast(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The shown TextView under [root] reading [text], if any. */
    fun find(root: View, text: String): TextView? =
        all(root, TextView::class.java).firstOrNull { it.text.toString() == text && it.isShown }

    /** The shown TextView under [root] reading [text]. */
    fun text(root: View, text: String): TextView = find(root, text) ?: error("no \"$text\" in\n" + dump(root))

    fun text(a: Activity, t: String): TextView = text(a.window.decorView, t)

    /** The ancestor of [view] that is a row of a list (a direct child of a RecyclerView). */
    fun row(view: View): View {
        var v = view
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps row i of a list (after a layout pass). */
    fun tapRow(rv: RecyclerView, i: Int) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        tap(rv.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    /** A finger pulling the list down far enough to refresh (a SwipeRefreshLayout or a SmartRefreshLayout). */
    fun pull(srl: ViewGroup) {
        val down = SystemClock.uptimeMillis()
        fun ev(action: Int, y: Float) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, srl.width / 2f, y, 0)
            srl.dispatchTouchEvent(e)
            e.recycle()
        }
        ev(MotionEvent.ACTION_DOWN, 10f)
        for (i in 1..20) ev(MotionEvent.ACTION_MOVE, 10f + i * 40)
        ev(MotionEvent.ACTION_UP, 810f)
        run(300)
        // the end of the spinner's move, which the host (drawing nothing) never reaches: it starts the refresh
        if (srl is SwipeRefreshLayout) (0 until srl.childCount).map { srl.getChildAt(it) }.single { it.javaClass.simpleName == "CircleImageView" }.let { circle ->
            circle.javaClass.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(circle)
        }
        run(1500)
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
