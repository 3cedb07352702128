/*
 * Runs the app's networking end to end against StubServer: configuration and home data, tokens,
 * captcha login, phone sign-up with invite points, paid episode unlocks, and search. JUnit builds
 * a new instance for each test, so each test gets fresh fields: the store is reloaded from
 * seed.json and the server is stopped afterwards. Most tests point the global SERVER_URL and api
 * at the server, sign their calls with getRequestMap or getRequestBody, and check the replies
 * against the seed data. Server-side secrets, such as captcha digits and sent codes, are read
 * straight from the store.
 */
package stubserver

import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.privetia.app.utils.config.SERVER_URL
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.MMKVUtil
import com.tencent.mmkv.MMKV
import java.util.Base64
import java.io.File
import java.net.URI
import java.util.Properties
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The server stand-in, reached through the app's own NetworkApi and Api. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class, sdk = [35])
class StubServerTest {
    /**
     * The test reads from disk the same api.properties the app ships, so the server's port can
     * agree with the app's route setting.
     */
    private val settings = Settings.load(File("src/main/assets/api.properties"))
    private val store = Store.load(File("stubs/server/seed.json"))
    private val server = StubServer(store, settings, File("stubs/server/media"))
    private val vm = BaseViewModel()

    @Before
    fun setUp() {
        MMKV.initialize(BaseApp.context.filesDir.absolutePath + "/mmkv") {}
        MMKVUtil.setFingerPrint("test-device")
        server.start(0)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theRouteSettingLeadsToTheUrlConfigAndTheApi() = runBlocking {
        // the app's route setting names this server's config path (on its own port)
        val routes = Properties().apply { appContext.assets.open("api.properties").use { load(it) } }.getProperty("route_list")
        // route_list holds comma-separated entries, and the part after the first '|' of the first
        // entry is a URL.
        val route = URI(routes.split(',').first().substringAfter('|'))
        assertEquals(StubServer.CONFIG_PATH, route.path)
        assertEquals(route.port, settings.port)

        val configUrl = server.configUrl
        val urls = NetworkApi.getApi(Api::class.java, configUrl.substringBeforeLast("/") + "/").getUrlConfig(configUrl)
        assertEquals(server.url, urls.mainUrl)
        assertTrue(urls.helpUrl.startsWith(server.url))
        assertTrue(urls.chatroomUrl.startsWith("ws://127.0.0.1:"))

        // Later calls in this test go through the main URL that the config handed back.
        SERVER_URL = urls.mainUrl
        api = NetworkApi.getApi(Api::class.java, SERVER_URL)

        // an encrypted reply: decrypted by EncryptInterceptor and cached under its path
        val config = api.getAppConfig(vm.getRequestMap(mutableMapOf()))
        assertEquals(0, config.errorCode)
        assertEquals("推荐", config.data.index_top_nav[0].name)
        assertEquals(listOf("电影", "电视剧", "综艺", "动漫"), config.data.index_top_nav.drop(1).map { it.name })
        assertEquals("类型", config.data.movie_screen.filter[0].classname[0])
        assertEquals(3, config.data.start_countdown)
        assertTrue(MMKVUtil.getString("/api/v1/app/config")!!.contains("index_top_nav"))

        val adverts = api.getAdvert(vm.getRequestMap(mutableMapOf())).data
        // Media links are absolute URLs under the server's own address, and the index popup has an
        // empty image.
        assertEquals(server.url + "/media/ad_start.png", adverts.start.data.image)
        assertEquals("", adverts.index_popup.data.image)

        val time = api.getServerTime().data
        assertTrue(Math.abs(time.timestamp - System.currentTimeMillis()) < 60_000)

        val home = api.getIndexRecommend(vm.getRequestMap(mutableMapOf())).data
        assertEquals("index_recommend_carousel", home[0].layout)
        // Without a token the playback row is empty; the signed-in test below finds the user's
        // history there.
        assertTrue(home.first { it.layout == "index_recommend_playback" }.list.isEmpty())
        val series = home.first { it.title == "热播剧集" }
        assertEquals("长街", series.list[0].movie_name)
        assertEquals(2, series.right.data.index)

        assertEquals("长街", api.searchTipList(vm.getRequestMap(mutableMapOf())).data[0].word)
        assertEquals("电影", api.searchRanking(vm.getRequestMap(mutableMapOf())).data[0].title)
        assertTrue(api.getNoticeList(vm.getRequestMap(mutableMapOf())).data[0].notices.isNotEmpty())

        // the media the replies link to
        val cover = OkHttpClient().newCall(Request.Builder().url(series.list[0].movie_cover!!).build()).execute()
        assertEquals("image/png", cover.header("Content-Type"))
        cover.close()
    }

    @Test
    fun accountsWorkByTokenAndTheRefreshTokenRotates() = runBlocking {
        SERVER_URL = server.url
        api = NetworkApi.getApi(Api::class.java, SERVER_URL)

        // Before any token is set in this test, getUserInfo answers 1001.
        assertEquals(1001, api.getUserInfo(vm.getRequestMap(mutableMapOf())).errorCode)

        // Putting the seeded tokens in MMKV is enough for the next calls to be signed in, so the
        // app's client takes them from there.
        MMKVUtil.setToken("demo-access-token")
        MMKVUtil.setRefreshToken("demo-refresh-token")
        val user = api.getUserInfo(vm.getRequestMap(mutableMapOf()))
        assertEquals(0, user.errorCode)
        assertEquals("demo", user.data.username)
        assertEquals(server.url + "/media/avatar.png", user.data.avatar)
        // the signed-in user's home has their play history
        assertEquals("长街", api.getIndexRecommend(vm.getRequestMap(mutableMapOf())).data
            .first { it.layout == "index_recommend_playback" }.list[0].movie_name)

        // MMKV still holds the old refresh token afterwards, so the second refresh below sends the
        // spent token and gets 1003.
        val tokens = api.refreshToken(vm.getRequestMap(mutableMapOf())).data
        assertNotEquals("demo-access-token", tokens.access_token)
        // the old refresh token is gone, the new access token works
        assertEquals(1003, api.refreshToken(vm.getRequestMap(mutableMapOf())).errorCode)
        MMKVUtil.setToken(tokens.access_token!!)
        assertEquals("demo", api.getUserInfo(vm.getRequestMap(mutableMapOf())).data.username)
    }

    @Test
    fun aPackWithAWrongSignatureIsRefused() {
        val map = vm.getRequestMap(mutableMapOf("page" to "1"))
        // The pack is genuine but the signature is 32 zeros. It is posted as a plain form, without
        // the app's client, and the server answers with errorCode 400 in the body.
        val body = FormBody.Builder().add("pack", map.getValue("pack")).add("signature", "0".repeat(32)).build()
        val reply = OkHttpClient().newCall(Request.Builder().url(server.url + "/api/v1/user/refresh_token").post(body).build()).execute()
        assertTrue(reply.body()!!.string().contains("\"errorCode\":400"))
    }

    private fun connect() {
        SERVER_URL = server.url
        api = NetworkApi.getApi(Api::class.java, SERVER_URL)
    }

    private fun query(vararg params: Pair<String, String>) = vm.getRequestMap(mutableMapOf(*params))

    private fun body(vararg params: Pair<String, String>) = vm.getRequestBody(mutableMapOf(*params))

    /** a captcha key that passed the check (the test reads the digits the picture shows) */
    private suspend fun passedCaptcha(): String {
        // store.accounts.captchaCode reads from the server's state the digits behind a key.
        val key = api.getUserCaptcha(query()).data.key
        assertEquals(0, api.checkCaptcha(body("key" to key, "code" to store.accounts.captchaCode(key)!!)).errorCode)
        return key
    }

    @Test
    fun loginIsRefusedOnAWrongCaptchaOrPassword() = runBlocking {
        connect()
        val captcha = api.getUserCaptcha(query()).data
        val png = Base64.getDecoder().decode(captcha.base64.substringAfter("base64,"))
        // Bytes 1 to 3 of the decoded image are the letters of the PNG signature.
        assertEquals("PNG", String(png, 1, 3))
        // One more than the right code, taken modulo 10000 and padded to four digits, differs from
        // it; for example, 0041 gives 0042 and 9999 gives 0000.
        val wrong = ((store.accounts.captchaCode(captcha.key)!!.toInt() + 1) % 10000).toString().padStart(4, '0')
        assertEquals(AccountError.CAPTCHA_WRONG, api.checkCaptcha(body("key" to captcha.key, "code" to wrong)).errorCode)
        // the failed key lets nothing through
        val withFailedKey = api.login(body("account" to "demo", "password" to "demo123", "captcha_key" to captcha.key))
        // A key whose check failed does not count as passed, so login asks for a captcha again and
        // returns no data.
        assertEquals(AccountError.CAPTCHA_REQUIRED, withFailedKey.errorCode)
        assertEquals(null, withFailedKey.data)

        val key = passedCaptcha()
        // A wrong password spends the passed key, so the correct password with the same key is
        // refused next.
        assertEquals(AccountError.LOGIN_FAILED, api.login(body("account" to "demo", "password" to "wrong1", "captcha_key" to key)).errorCode)
        // a passed captcha serves one attempt
        assertEquals(AccountError.CAPTCHA_REQUIRED, api.login(body("account" to "demo", "password" to "demo123", "captcha_key" to key)).errorCode)

        // A fresh passed captcha lets the same account sign in by its other identifier.
        val tokens = api.login(body("account" to "demo@example.com", "password" to "demo123", "captcha_key" to passedCaptcha())).data
        MMKVUtil.setToken(tokens.access_token!!)
        assertEquals("demo", api.getUserInfo(query()).data.username)
    }

    @Test
    fun signUpNeedsTheCodeTheServerSent() = runBlocking {
        connect()
        val phone = "13900000009"
        val sent = api.sendCode(body("account" to phone, "type" to "phone", "captcha_key" to passedCaptcha()))
        assertEquals(0, sent.errorCode)
        // The code does not appear in the reply, so it is read from the server's store.
        val code = store.issuedCode(phone)!!
        assertFalse(Envelope.gson.toJson(sent).contains(code))
        // Any code but the issued one will do: 000000, or 111111 when the issued code is 000000.
        val wrong = if (code == "000000") "111111" else "000000"
        val refused = api.registerPhone(body("phone" to phone, "code" to wrong, "password" to "secret1", "invite_code" to "DEMO01"))
        assertEquals(AccountError.CODE_WRONG, refused.errorCode)

        val tokens = api.registerPhone(body("phone" to phone, "code" to code, "password" to "secret1", "invite_code" to "DEMO01")).data
        MMKVUtil.setToken(tokens.access_token!!)
        val user = api.getUserInfo(query()).data
        // Invite code DEMO01 ties the new user to user 1 and gives the new user 20 points.
        assertEquals(1, user.inviter_id)
        assertEquals(20, user.integral)
        // the code is spent, and the inviter earned the invite task's points
        assertEquals(AccountError.CODE_WRONG, api.registerPhone(body("phone" to "13900000010", "code" to code, "password" to "secret1", "invite_code" to "")).errorCode)
        assertEquals(170, store.users.first { it.id == 1 }.integral)
    }

    @Test
    fun anUnlockIsRefusedWhenPointsAreShortAndTakesThemWhenGranted() = runBlocking {
        connect()
        MMKVUtil.setToken("demo-access-token")
        fun unlock(ids: String) = body("movie_id" to "2003", "episode_ids" to ids, "from_code" to "jfhd")
        // Episodes 2 to 14 give 13 ids, 200302 to 200314. At 10 points each that is 130 points,
        // against 120 held, so 10 are short.
        val many = (2..14).joinToString(",") { "2003%02d".format(it) }
        val required = api.getMovieUnlockRequired(query("movie_id" to "2003", "episode_ids" to many, "from_code" to "jfhd")).data
        assertEquals(130, required.points_required)
        assertEquals(120, required.current_points)
        assertEquals(10, required.points_needed)
        assertFalse(required.can_unlock)
        // The unlock that lacks points is refused as a whole and takes no points.
        assertEquals(POINTS_SHORT, api.unlockMovie(unlock(many)).errorCode)
        assertEquals(120, api.getUserInfo(query()).data.integral)

        val parse = body("from_code" to "jfhd", "url" to "", "episode_id" to "200302")
        // Before unlocking, parsing an episode yields only the preview media.
        val preview = api.parseMovieUrl(parse).data
        assertTrue(preview.is_preview)
        assertTrue(preview.url.contains("preview.wav"))

        // Two episodes at 10 points each: 120 - 20 = 100, which the flow list records as - 20.
        val granted = api.unlockMovie(unlock("200302,200303")).data
        assertEquals(2, granted.total_unlock)
        assertEquals(100, granted.current_points)
        assertEquals(100, api.getUserInfo(query()).data.integral)
        val record = api.getFlowList(query("page" to "1", "pageSize" to "10")).data.list.first()
        assertEquals("-" to 20, record.symbol to record.difference)
        val full = api.parseMovieUrl(parse).data
        assertTrue(full.is_unlocked && !full.is_preview && full.url.contains("episode.wav"))
        // unlocked episodes cost nothing again; the media is served
        assertEquals(0, api.unlockMovie(unlock("200302")).data.total_unlock)
        val media = OkHttpClient().newCall(Request.Builder().url(full.url).build()).execute()
        assertEquals("audio/wav", media.header("Content-Type"))
        media.close()
    }

    @Test
    fun searchAndCategoryFiltersNarrowTheResults() = runBlocking {
        connect()
        fun search(vararg p: Pair<String, String>) = query("page" to "1", "pageSize" to "20", *p)
        // A one-character keyword finds the title that contains it.
        assertEquals(listOf("长街"), api.search(search("keyword" to "街", "res_type" to "by_movie_name", "sort" to "by_default", "category" to "0")).data.list.map { it.name })
        // A member search sorted by_hot returns three films in this order. Category 2 narrows them
        // to one, and the same name used as a movie-name search finds none.
        val byMember = api.search(search("keyword" to "许晴川", "res_type" to "by_member_name", "sort" to "by_hot", "category" to "0")).data
        assertEquals(listOf("长街", "山海之间", "快递员"), byMember.list.map { it.name })
        assertEquals(listOf("长街"), api.search(search("keyword" to "许晴川", "res_type" to "by_member_name", "sort" to "by_hot", "category" to "2")).data.list.map { it.name })
        assertEquals(0, api.search(search("keyword" to "许晴川", "res_type" to "by_movie_name", "sort" to "by_hot", "category" to "0")).data.total)

        val series = api.getMovieQueryList(query("type_id" to "2", "sort" to "by_hot", "class" to "类型", "area" to "大陆", "year" to "年份", "page" to "1", "pageSize" to "10")).data
        assertEquals(listOf("长街", "宫墙柳"), series.list.map { it.name })
        // Page 2 of size 2 holds matches 3 and 4, so a single item on it means this filter matches
        // three films.
        val page2 = api.getMovieQueryList(query("type_id" to "1", "sort" to "by_time", "class" to "剧情", "area" to "地区", "year" to "年份", "page" to "2", "pageSize" to "2")).data
        assertEquals(listOf("小城故事"), page2.list.map { it.name })
    }
}
