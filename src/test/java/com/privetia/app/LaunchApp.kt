package com.privetia.app

import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.SplashActivity2
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import kotlin.system.exitProcess

/**
 * Not a test (surefire runs only *Test classes): starts the app in its host. main() runs this
 * class through JUnit, so Robolectric builds the sandbox; it starts the server stand-in, the
 * launcher, waits through the countdown to the main screen and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LaunchApp {
    @Test
    fun run() {
        val server = AppHost.startServer()
        try {
            println("server stand-in: " + server.url)
            val splash = Robolectric.buildActivity(SplashActivity2::class.java).setup().get()
            AppHost.run(1500)
            println("== SplashActivity2\n" + AppHost.dump(splash.window.decorView))
            val main = AppHost.open<MainActivity2>(AppHost.nextStarted(splash, 30000))
            AppHost.run(3000)
            println("== MainActivity2\n" + AppHost.dump(main.window.decorView))
        } finally {
            server.stop()
        }
    }
}

object AppMain {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore().run(LaunchApp::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
