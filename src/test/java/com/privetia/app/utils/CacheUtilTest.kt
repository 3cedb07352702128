/*
 * Unit tests of CacheUtil running on the plain BaseApp. MMKV is opened by initStore, and a
 * MockWebServer gives the network interceptor responses to cache. The tests cover three things:
 * how the route list is seeded and how the picked line is kept, how responses that pass through
 * EncryptInterceptor are read back through CacheUtil's getters, and how play positions and
 * progress are stored per key.
 */
package com.privetia.app.utils

import com.privetia.app.model.LocalProgress
import com.sylatro.library.base.BaseApp
import com.sylatro.library.ext.toJson
import com.sylatro.library.initStore
import com.sylatro.library.network.interceptor.EncryptInterceptor
import com.sylatro.library.util.aes.AESUtils
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Properties

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class CacheUtilTest {
    /**
     * Each test gets its own MockWebServer, started in setUp and shut down after the test.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // The store must be opened before any CacheUtil call.
        initStore()
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun routeListComesFromTheSettingAndKeepsThePickedLine() {
        // With no argument, the list is seeded from the "route_list" setting in the api.properties
        // asset.
        CacheUtil.setRouterData()
        val setting = Properties().apply {
            BaseApp.context.assets.open("api.properties").use { load(it) }
        }.getProperty("route_list")
        val first = setting.split(',').first()
        assertEquals(first.substringBefore('|') to first.substringAfter('|'), CacheUtil.getRouteList())

        // The space after the comma doesn't reach the second name, as the pick of index 1 below
        // reads back as plain "B".
        CacheUtil.setRouterData("A|http://a.example/config.json, B|http://b.example/config.json")
        assertEquals("A" to "http://a.example/config.json", CacheUtil.getRouteList())
        // The index counts from 0, so 1 picks the second entry, B.
        CacheUtil.setSelectRoute(1)
        assertEquals("B" to "http://b.example/config.json", CacheUtil.getRouteList())

        // seeding again (every splash does) keeps the picked line, wherever it now stands
        CacheUtil.setRouterData("C|http://c.example/config.json,B|http://b.example/config.json")
        // After seeding the list again, the picked line is still B, even though the list around it
        // changed.
        assertEquals("B" to "http://b.example/config.json", CacheUtil.getRouteList())
        // a picked line that left the list gives way to the first
        CacheUtil.setRouterData("C|http://c.example/config.json")
        // B is no longer in the list, so the first entry, C, is used.
        assertEquals("C" to "http://c.example/config.json", CacheUtil.getRouteList())
    }

    /**
     * Sends one request through EncryptInterceptor, which stores cacheable responses, and closes
     * the response because only that side effect matters.
     */
    private fun get(path: String) {
        val client = OkHttpClient.Builder().addInterceptor(EncryptInterceptor()).build()
        client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
    }

    @Test
    fun apiCachesReadBackWhatTheInterceptorStored() {
        assertNull(CacheUtil.historyCache)
        val history = """{"success":true,"errorCode":0,"msg":"","errorMsg":"","url":"",
            "data":[{"title":"今天","list":[{"movie_id":"7","movie_name":"片名","episode_id":"71","current_time":95}]}]}"""
        // The history body is sent encrypted with the header set to "1". The cached copy below
        // reads back as plain data, so it was decoded on the way in.
        server.enqueue(MockResponse().setHeader("X-App-Data-Encrypt", "1").setBody(AESUtils.newEncode(history)))
        // The recommendation response is plain JSON with no encryption header.
        server.enqueue(MockResponse().setBody(
            """{"success":true,"errorCode":0,"msg":"","errorMsg":"","url":"","data":[{"layout":"base","title":"热播"}]}"""
        ))
        get("/api/v1/user/playback/list")
        get("/api/v1/movie/index_recommend")

        val day = CacheUtil.historyCache!!.data.single()
        assertEquals("今天", day.title)
        assertEquals("71", day.list.single().episode_id)
        assertEquals(95, day.list.single().current_time)
        assertEquals("热播", CacheUtil.getHomeRecommdCache()!!.data.single().title)
        // No advert request was made, so the advert cache stays empty.
        assertNull(CacheUtil.getAdvertCache())
    }

    @Test
    fun localPlayPositionsAndProgressAreKeptPerKey() {
        // A key that was never set reads as 0.
        assertEquals(0, CacheUtil.getLocalPlayHistory("71"))
        CacheUtil.setLocalPlayHistory("71", 95)
        // Keys are free strings, so an episode id and a group name are stored the same way.
        CacheUtil.setLocalPlayHistory("group_a", 120_000)
        assertEquals(95, CacheUtil.getLocalPlayHistory("71"))
        assertEquals(120_000, CacheUtil.getLocalPlayHistory("group_a"))

        // The progress map is stored as one JSON string keyed by file URL.
        CacheUtil.setLocalPlayProgress(
            mapOf("file:///a.mp4" to LocalProgress(5000L, 1), "file:///b.mp4" to LocalProgress(700L, 0)).toJson()
        )
        // Removes only the entry for this URL. The entry for b.mp4 stays, with its first value of
        // 700.
        CacheUtil.cleanLocalProgressMap("file:///a.mp4")
        val left = CacheUtil.getLocalProgressMap()
        assertEquals(setOf("file:///b.mp4"), left.keys)
        assertEquals(700L, left.getValue("file:///b.mp4").codeRate)

        // the source lines of a video live in the store "cache", where PlayResourceListActivity drops them
        CacheUtil.setPlayResourceList("7", "[{\"code\":\"line1\"}]")
        assertEquals("[{\"code\":\"line1\"}]", CacheUtil.getPlayResourceList("7"))
        // Removing the key straight from the "cache" store makes the getter return null, which
        // shows the lines live there.
        MMKV.mmkvWithID("cache").remove("7")
        assertNull(CacheUtil.getPlayResourceList("7"))
    }
}
