package com.privetia.app.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.privetia.app.ui.integralgoods.IntegralGoodsWebViewActivity
import com.privetia.app.ui.integralgoods.NewIntegralGoodsWebViewActivity
import com.privetia.app.ui.mine.CollectActivity
import com.privetia.app.ui.mine.FeedbackActivity
import com.privetia.app.ui.mine.HistoryActivity
import com.privetia.app.ui.player.VideoPlayerActivity2
import com.privetia.app.ui.share.RichTextActivity
import com.privetia.app.utils.config.HELP_URL
import com.sylatro.library.util.LogUtil

/** Where the app's links lead: the player, the in-app web pages, the browser and a few lists. */
class Router {
    companion object {

        /** Opens [url] in the device's browser. */
        fun openBrowser(context: Context?, url: String?) {
            if (context == null || url.isNullOrBlank()) return
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtil.e("Router", "no browser for $url")
            }
        }

        /** The online player for a title: params "id", and to resume "episode_id" and "playProgress". */
        fun gotoMoviePage(context: Context?, params: MutableMap<String, String>) {
            if (context == null) return
            val intent = Intent(context, VideoPlayerActivity2::class.java)
            listOf("id", "episode_id", "playProgress").forEach { key ->
                params[key]?.let { intent.putExtra(key, it) }
            }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * An in-app page (points mall, lottery, help, customer service) of [url] under [title].
         * [isIntegral]: a points page, shown with the dark bar and the customer-service button;
         * [isClearHistory]: an open copy of the page screen is closed and started afresh (no back
         * history); [isRefreshWhenPay]: the kept WebView of the page is reloaded each time it opens
         * (balances after paying), else a new WebView that reads from the cache first.
         */
        fun openIntegralGoodsWeb(
            mContext: Context?,
            title: String,
            url: String,
            isIntegral: Boolean = false,
            isClearHistory: Boolean = false,
            isRefreshWhenPay: Boolean = false
        ) {
            if (mContext == null) return
            val target = if (isRefreshWhenPay) NewIntegralGoodsWebViewActivity::class.java
            else IntegralGoodsWebViewActivity::class.java
            val intent = Intent(mContext, target).apply {
                putExtra("title", title)
                putExtra("data", url)
                putExtra("customer", isIntegral)
                putExtra("showTitle", isIntegral)
                if (isClearHistory) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                if (mContext !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }

        /**
         * Help: with [isFeedBack] and no [isPost] the feedback screen (the rules buttons pass both:
         * a post wins); else the help page (HELP_URL, with the
         * article of [type] when [isPost]), or the rules of [type] ("invite", "integral") when the
         * line gives no help page.
         */
        fun openToHelpCenter(
            context: Context?,
            type: String,
            title: String,
            isPost: Boolean,
            isFeedBack: Boolean = false
        ) {
            if (context == null) return
            when {
                isFeedBack && !isPost -> FeedbackActivity.startActivity(context)
                HELP_URL.isEmpty() -> RichTextActivity.startActivity(context, type, title)
                else -> {
                    val url = if (isPost && type.isNotEmpty()) {
                        Uri.parse(HELP_URL).buildUpon().appendQueryParameter("type", type).build().toString()
                    } else HELP_URL
                    openIntegralGoodsWeb(context, title, url, isIntegral = true, isRefreshWhenPay = true)
                }
            }
        }

        /** The favourites list. */
        fun openMyCollectList(context: Context?) = CollectActivity.startActivity(context)

        /** The watch history. */
        fun openViewHistory(context: Context?) = HistoryActivity.startActivity(context)
    }
}
