package com.privetia.app.ui.player.floating

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.pelvetix.floatingx.assist.BorderMargin
import com.privetia.app.R
import com.privetia.app.common.CastManager
import com.privetia.app.model.VideoDetailBean
import com.privetia.app.router.Router
import com.privetia.app.videolist.DensityUtils
import com.sylatro.library.util.image.GlideUtil
import java.lang.ref.WeakReference
import kotlin.math.abs

/**
 * The casting floating window: a small view in the main activity's content, shown when the user
 * leaves the player while the TV plays (the player hands over the title, episode and progress).
 * It shows the title being cast; it can be dragged and rests against the nearer side; a tap opens
 * the player again on that episode and progress, the close button only hides it. Main thread only.
 */
object FloatingManager {

    private var activity: WeakReference<Activity>? = null
    private var floatingRef: WeakReference<View>? = null
    private val floatingView: View? get() = floatingRef?.get()
    private val margin = BorderMargin()

    /** Where the view rests, as a share of the free room across and down, so it survives size changes. */
    private var xRatio = 1f
    private var yRatio = 0.75f

    private var playProgress = 0
    private var episodeId: String? = null
    private var videoDetailBean: VideoDetailBean? = null

    /** The player position in ms. */
    @JvmStatic
    fun setPlayProgress(progress: Int) {
        playProgress = progress
    }

    @JvmStatic
    fun setEpisode_id(id: String?) {
        episodeId = id
    }

    @JvmStatic
    fun setVideoDetailBean(bean: VideoDetailBean?) {
        videoDetailBean = bean
    }

    /** Adds the (hidden) floating view to [activity]'s content. */
    @JvmStatic
    fun initFloating(activity: Activity) {
        floatingView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        this.activity = WeakReference(activity)
        val edge = DensityUtils.dip2px(activity, 12f).toFloat()
        margin.l = edge
        margin.r = edge
        margin.t = edge * 4
        margin.b = edge * 6
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val view = LayoutInflater.from(activity).inflate(R.layout.view_cast_floating, content, false)
        view.visibility = View.GONE
        view.findViewById<View>(R.id.iv_floating_close).setOnClickListener { hideDiscountFloating() }
        view.setOnClickListener { reopenPlayer() }
        view.setOnTouchListener(DragListener())
        content.addView(view)
        floatingRef = WeakReference(view)
    }

    /** Puts the view back where it rested, within the current size of the content. */
    @JvmStatic
    fun updatePosition() {
        val view = floatingView ?: return
        view.post {
            val parent = view.parent as? View ?: return@post
            val roomX = parent.width - view.width - margin.l - margin.r
            val roomY = parent.height - view.height - margin.t - margin.b
            view.x = margin.l + roomX.coerceAtLeast(0f) * xRatio
            view.y = margin.t + roomY.coerceAtLeast(0f) * yRatio
        }
    }

    /** Shows the view with the title being cast. */
    @JvmStatic
    fun showDiscountFloating() {
        val view = floatingView ?: return
        val context = activity?.get() ?: return
        val bean = videoDetailBean
        view.findViewById<TextView>(R.id.tv_floating_title).text = bean?.name ?: CastManager.getCurrentName()
        view.findViewById<TextView>(R.id.tv_floating_state).text = "正在" + CastManager.getCurrentDeviceName() + "上投屏"
        if (!bean?.cover.isNullOrEmpty()) {
            GlideUtil.loadUrl(context, view.findViewById<ImageView>(R.id.iv_floating_cover), bean?.cover)
        }
        view.visibility = View.VISIBLE
        view.bringToFront()
        updatePosition()
    }

    @JvmStatic
    fun hideDiscountFloating() {
        floatingView?.visibility = View.GONE
    }

    private fun reopenPlayer() {
        val context = activity?.get() ?: return
        val bean = videoDetailBean ?: return
        hideDiscountFloating()
        CastManager.setFromFloating(true)
        val params = mutableMapOf("id" to bean.id, "playProgress" to (playProgress / 1000).toString())
        episodeId?.let { params["episode_id"] = it }
        Router.gotoMoviePage(context, params)
    }

    /** Drags the view; on release it rests against the nearer side. A touch that does not move is a click. */
    private class DragListener : View.OnTouchListener {
        private var downX = 0f
        private var downY = 0f
        private var dragging = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val parent = view.parent as? View ?: return false
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - view.x
                    downY = event.rawY - view.y
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    val slop = ViewConfiguration.get(view.context).scaledTouchSlop
                    if (!dragging && abs(x - view.x) < slop && abs(y - view.y) < slop) return true
                    dragging = true
                    view.x = x.coerceIn(margin.l, (parent.width - view.width - margin.r).coerceAtLeast(margin.l))
                    view.y = y.coerceIn(margin.t, (parent.height - view.height - margin.b).coerceAtLeast(margin.t))
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (!dragging) {
                        if (event.actionMasked == MotionEvent.ACTION_UP) view.performClick()
                        return true
                    }
                    val roomY = parent.height - view.height - margin.t - margin.b
                    xRatio = if (view.x + view.width / 2f < parent.width / 2f) 0f else 1f
                    yRatio = if (roomY > 0) ((view.y - margin.t) / roomY).coerceIn(0f, 1f) else 0f
                    updatePosition()
                }
            }
            return true
        }
    }
}
