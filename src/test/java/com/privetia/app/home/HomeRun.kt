package com.privetia.app.home

import android.app.Activity
import android.view.View
import com.google.gson.JsonParser
import com.privetia.app.AppHost
import com.privetia.app.ui.MainActivity2
import net.lucode.hackware.magicindicator.MagicIndicator
import stubserver.Store
import stubserver.StubServer
import java.io.File

/**
 * The home/search tests' start: the server stand-in (seed plus [EXTRA] series "长夜NN", enough for
 * second pages; every fifth one is an anime) and the app from the launcher to the main screen.
 */
class HomeRun(loggedIn: Boolean = false, prepare: (Store) -> Unit = {}) {
    val store: Store
    var server: StubServer
    val main: MainActivity2

    init {
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject
        val movies = seed.getAsJsonArray("movies")
        val series = movies.first { it.asJsonObject["id"].asString == "2001" }.asJsonObject
        for (i in 1..EXTRA) movies.add(series.deepCopy().apply {
            addProperty("id", "25%02d".format(i)); addProperty("name", "长夜%02d".format(i))
            addProperty("type_id", if (i % 5 == 0) 4 else 2); addProperty("area", if (i % 2 == 0) "韩国" else "大陆")
            addProperty("hot", 300 - i)
        })
        val file = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
        store = Store.load(file).also(prepare)
        server = AppHost.startServer(store)
        if (loggedIn) AppHost.signedInAsDemo()
        main = AppHost.launch()
        AppHost.run(3000)
    }

    fun stop() = server.stop()

    /** Taps the main screen's bottom tab [index] (0 home ... 4 mine). */
    fun bottomTab(index: Int) {
        val bar = main.findViewById<MagicIndicator>(com.privetia.app.R.id.magic_indicator1)
        val titles = AppHost.all(bar, View::class.java).filter { it.hasOnClickListeners() }
        titles[index].performClick()
        AppHost.run(2000)
    }

    companion object {
        const val EXTRA = 30

        fun root(activity: Activity): View = activity.window.decorView
    }
}
