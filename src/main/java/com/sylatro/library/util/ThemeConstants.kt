/*
 * Defines string keys that name colour settings for the home screen, its tab indicators, the third
 * tab and the cinema chat title bar. The value of each key is the same text as the constant's
 * name, so a key reads the same in code and in stored data.
 */
package com.sylatro.library.util

/**
 * The class itself holds no state; the keys are reached through the companion as compile-time
 * constants.
 */
class ThemeConstants {
    /**
     * Because these are const vals, their values are inlined at each use site, so renaming a value
     * changes the key that callers read or write.
     */
    companion object {
        /**
         * 首页主背景色（含MIUI修复1个白底文件）
         */
        const val KEY_MAIN_BG = "KEY_MAIN_BG"

        /**
         * 首页标题色彩
         */
        const val KEY_MAIN_Title_color = "KEY_MAIN_Title_color"

        /**
         * 首页选项卡指示器 颜色
         */
        const val KEY_MAINAC_Indicator_color = "KEY_MAINAC_Indicator_color"

        /**
         * 首页 _透明指示器_ 背景色（#FFFFFF）（若启用了透明指示器 MAINAC_Indicator_color 取消设置）
         */
        const val KEY_MAINAC_Indicator_Transparnt_BG = "KEY_MAINAC_Indicator_Transparnt_BG"

        /**
         * 首页 _非启用透明指示器_ 底层背景色（含白色时的背景色）
         */
        const val KEY_MAINAC_Indicator_main_BG = "KEY_MAINAC_Indicator_main_BG"

        /**
         * 首页多出背景色（第三选项卡）（含白色时）
         */
        const val KEY_HOME2Frag_txt_color = "KEY_HOME2Frag_txt_color"

        /**
         * 首页多出颜色 MoreBtn指示器选中颜色（第三选项卡）
         */
        const val KEY_HOME2Frag_txtselected_color = "KEY_HOME2Frag_txtselected_color"

        /**
         * 首页 （第三选项卡窗口） 底层背景色
         */
        const val KEY_Recomd2Frag_MoreBtn_color = "KEY_Recomd2Frag_MoreBtn_color"

        /**
         * 首页多出颜色 电影名字（第三选项卡）
         */
        const val KEY_Recomd2Frag_Moviename_color = "KEY_Recomd2Frag_Moviename_color"

        /**
         * 首页多出颜色 子字幕的更多（第三选项卡）
         */
        const val KEY_Recomd2Frag_Subtitle_color = "KEY_Recomd2Frag_Subtitle_color"

        /**
         * 首页 IndicatorView
         */
        const val KEY_MovieQueryFrag_Indicator_color =
            "KEY_MovieQueryFrag_Indicator_color"

        /**
         * 首页 IndicatorView 【已选中】背景色
         */
        const val KEY_MovieQueryFrag_SelectBg_color =
            "KEY_MovieQueryFrag_SelectBg_color"

        /**
         * 影院聊吧窗口 标题栏 时间线 右侧半圆填充色
         */
        const val KEY_ChatFrag_Timeline_color = "KEY_ChatFrag_Timeline_color"

        /**
         * 影院聊吧窗口 标题栏 公告 右侧半圆填充色
         */
        const val KEY_ChatFrag_Annouce_color = "KEY_ChatFrag_Annouce_color"
    }
}
