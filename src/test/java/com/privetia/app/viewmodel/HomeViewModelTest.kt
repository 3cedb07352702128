/*
 * Checks that HomeViewModel.getMovieQueryList sends its category query encrypted and posts the
 * reply on movieListData tagged with the category type, not with the page. A MockWebServer serves
 * one canned list, and the global api is pointed at it. The test observes movieListData, calls the
 * query and idles the main looper until a reply lands. It then decrypts the pack parameter of the
 * recorded request to check what was sent.
 */
package com.privetia.app.viewmodel

import com.google.gson.JsonParser
import com.privetia.app.model.MovieMap
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.sylatro.library.base.BaseApp
import com.sylatro.library.idleUntil
import com.sylatro.library.initStore
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.aes.AESUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class HomeViewModelTest {

    @Before
    fun setUp() {
        initStore()
        MMKVUtil.setFingerPrint("test-device")
    }

    /** The channel tabs share movieListData and each keeps the replies of its own category type. */
    @Test
    fun categoryListRepliesAreKeyedByTheCategoryType() {
        MockWebServer().use { server ->
            server.enqueue(
                MockResponse().setBody(
                    """{"errorCode":0,"msg":"","data":{"list":[{"id":"9","name":"A film","type_name":"电影"}]}}"""
                )
            )
            server.start()
            // The global api is replaced so that the view model's call reaches this server; the
            // base URL ends in a slash.
            api = NetworkApi.getApi(Api::class.java, server.url("/").toString())

            val vm = HomeViewModel()
            val replies = mutableListOf<MovieMap>()
            // observeForever needs no lifecycle owner, so each posted MovieMap lands in replies.
            vm.movieListData.observeForever { replies.add(it) }
            // page 2 of category 3: the reply must come back under 3, not under the page number
            vm.getMovieQueryList(3, "time", "", "", "", 2, 21, false, {})
            idleUntil { replies.isNotEmpty() }

            assertEquals(3, replies.single().type)
            assertEquals("9", replies.single().datas.single().id)

            val request = server.takeRequest()
            assertEquals("/api/v1/movie/query", request.requestUrl.encodedPath())
            // Parameters travel as AES-encrypted JSON in the pack query parameter, and decrypting
            // it gives back the sent map with string values.
            val sent = JsonParser.parseString(AESUtils.aesDecrypt(request.requestUrl.queryParameter("pack")!!)).asJsonObject
            assertEquals("3", sent["type_id"].asString)
            assertEquals("2", sent["page"].asString)
            assertEquals("21", sent["pageSize"].asString)
        }
    }
}
