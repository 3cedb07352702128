/*
 * Holds app-wide state in a companion object: app and advert configuration, recommendation data,
 * the current user id, a LiveData collect count, a cache of parsed video links, and theme color
 * tables. The lateinit fields are filled elsewhere (AccountNameViewModel assigns advertData), so
 * callers should check the matching isXInitSuccess function before reading them. Theme colors are
 * built lazily: getThemeColor fills the light table on first use, and setThemeColorMap replaces
 * the whole map.
 */
package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.privetia.app.model.AdvertConfig
import com.privetia.app.model.AppConfigBean
import com.privetia.app.model.HomeRecomdBean

class AppConfigModel {
    companion object {
        const val defaultTheme = "light"
        private var themeColorMap = mutableMapOf<String, Map<String, String>>()//主题色集合
        lateinit var appConfig: AppConfigBean
        lateinit var advertData: AdvertConfig

        /**
         * Reading a lateinit property before it is assigned throws, so these checks guard the
         * first read.
         */
        fun isAppConfigInitSuccess() = ::appConfig.isInitialized

        fun isAdvertInitSuccess() = ::advertData.isInitialized


        lateinit var recommendData: Array<HomeRecomdBean>
        fun isRecommenInitSuccess() = ::recommendData.isInitialized
        var currentUserId: String = ""
        val collectNum = MutableLiveData<Int>(0)

        //        <视频链接，<真实链接，是否m3u8>>
        val videoParseData = mutableMapOf<String, Pair<String, Boolean>>()

        fun getThemeColor(colorKey: String): String {
            // If setThemeColorMap installed a map without a "light" entry, this adds the default
            // table into that map.
            if (themeColorMap[defaultTheme] == null) {
                initThemeColors()
            }
            // Both !! throw on a missing entry, so an unknown colorKey such as "KEY_X" fails with
            // an exception rather than returning a fallback color.
            return themeColorMap[defaultTheme]!![colorKey]!!
        }

        fun initThemeColors() {
            // Only the "light" table is built, which matches defaultTheme; calling this again
            // overwrites that entry.
            themeColorMap["light"] = mapOf(
                "KEY_MAIN_BG" to "#E5202022",
                "KEY_MAIN_Title_color" to "#E5FFFFFF",
                //            主界面
//            底部切换Indicator底色
                "KEY_MAINAC_Indicator_Transparnt_BG" to "#00000000",
                "KEY_MAINAC_Indicator_main_BG" to "#E5202022",
                "KEY_MAINAC_Indicator_color" to "#F54100",
//            首页
                "KEY_HOME2Frag_txtselected_color" to "#E5ffffff",
//        影视片头button文本颜色
                "KEY_HOME2Frag_txt_color" to "#ccffffff",
//            推荐
                "KEY_Recomd2Frag_Subtitle_color" to "#E5ffffff",
                "KEY_Recomd2Frag_MoreBtn_color" to "#66ffffff",
                "KEY_Recomd2Frag_Moviename_color" to "#E5ffffff",
                //            热播剧和电影检索
                "KEY_MovieQueryFrag_SelectBg_color" to "#161619",
                "KEY_MovieQueryFrag_Indicator_color" to "#161619",
                //            机器人
                "KEY_ChatFrag_Timeline_color" to "#66FFFFFF",
                "KEY_ChatFrag_Annouce_color" to "#CCFFFFFF"
            )

        }

        fun getThemeColorMap(): MutableMap<String, Map<String, String>> {
            return themeColorMap
        }

        fun setThemeColorMap(themeColorMap: MutableMap<String, Map<String, String>>) {
            this.themeColorMap = themeColorMap
        }
    }
}
