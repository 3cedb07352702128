/*
 * Lists the cached server lines, marks the one in use, and times each line by fetching its config
 * URL. setView starts one coroutine per line. Each coroutine stores a time or FAILED in pings and
 * refreshes that row, and the adapter shows a spinner until then. A tap on a line whose probe
 * failed opens a dialog. Any other tap saves the line's index and closes the screen. Indexes into
 * routes, pings and adapter positions all refer to the same line.
 */
package com.privetia.app.ui.router

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.activity.BaseVMActivity
import com.privetia.app.R
import com.privetia.app.databinding.ActivityRouterSwitchBinding
import com.privetia.app.databinding.RouteSelectDialogBinding
import com.privetia.app.databinding.RouterSwitchItemBinding
import com.privetia.app.utils.CacheUtil
import com.privetia.app.viewmodel.UserViewModel
import kotlinx.coroutines.launch

/**
 * 线路切换: every server line of CacheUtil.getRouterData(), each probed by fetching its URL
 * config (spinner, then status and time). Tapping a line picks it (CacheUtil.setSelectRoute) and
 * returns; the splash checks the picked line again when it resumes.
 */
class RouterSwitchActivity : BaseVMActivity<UserViewModel, ActivityRouterSwitchBinding>() {

    /**
     * Each entry is a name and a config URL. An entry's index is also its key in pings, its
     * adapter position and the value passed to setSelectRoute.
     */
    private val routes = ArrayList<Pair<String, String>>()

    /** Probe result per line: the time in ms, FAILED, or absent while the probe runs. */
    private val pings = HashMap<Int, Long>()
    /**
     * The line in use is found by comparing URLs. It stays -1, with no row checked, when that URL
     * is not in the list.
     */
    private var selectedIndex = -1
    private val adapter = RouterAdapter()

    override fun getRootLayout(): View {
        mBinding = ActivityRouterSwitchBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        setActivityTitle("线路切换")
        routes.addAll(CacheUtil.getRouterData())
        val current = CacheUtil.getRouteList()
        // This matches on the URL only, so lines with the same URL resolve to the first of them.
        selectedIndex = routes.indexOfFirst { it.second == current.second }
    }

    override fun setView() {
        super.setView()
        mBinding.routerList.layoutManager = LinearLayoutManager(this)
        mBinding.routerList.adapter = adapter
        // All probes run at the same time. Each one refreshes only its own row when it ends.
        routes.forEachIndexed { index, route -> probe(index, route.second) }
    }

    /**
     * The base URL is the config URL cut after its last slash, so a/b/c becomes a/b/. A non-null
     * result counts as a success, and an exception counts as a failure. lifecycleScope cancels any
     * probe still running when the screen is destroyed.
     */
    private fun probe(index: Int, configUrl: String) {
        lifecycleScope.launch {
            val start = SystemClock.elapsedRealtime()
            val answered = try {
                mViewModel.getUrl(configUrl.substringBeforeLast("/") + "/", configUrl) != null
            } catch (e: Exception) {
                false
            }
            // elapsedRealtime is not affected by clock changes. For example, 3120 minus 3000
            // stores 120, shown as "120ms".
            pings[index] = if (answered) SystemClock.elapsedRealtime() - start else FAILED
            adapter.notifyItemChanged(index)
        }
    }

    private fun onRouteClick(index: Int) {
        // Only a failed probe blocks the choice, so a line still being probed can be picked.
        if (pings[index] == FAILED) {
            showUnavailableDialog()
            return
        }
        CacheUtil.setSelectRoute(index)
        finish()
    }

    private fun showUnavailableDialog() {
        // The dialog is shown before its window content is set to the custom layout.
        val dialog = AlertDialog.Builder(this, R.style.dialog).create()
        val binding = RouteSelectDialogBinding.inflate(layoutInflater)
        binding.btnB.setOnClickListener { dialog.dismiss() }
        dialog.show()
        dialog.window?.setContentView(binding.root)
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    private inner class RouterHolder(val binding: RouterSwitchItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    private inner class RouterAdapter : RecyclerView.Adapter<RouterHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouterHolder =
            RouterHolder(RouterSwitchItemBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount(): Int = routes.size

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: RouterHolder, position: Int) {
            val binding = holder.binding
            val route = routes[position]
            // A line with no name is shown by its 1-based number.
            binding.routerName.text = route.first.ifEmpty { "线路 ${position + 1}" }
            binding.routerSelectImg.visibility =
                if (position == selectedIndex) View.VISIBLE else View.INVISIBLE
            val ping = pings[position]
            binding.loading.visibility = if (ping == null) View.VISIBLE else View.GONE
            when {
                ping == null -> {
                    binding.routerPin.text = ""
                    binding.routerStatus.setImageDrawable(null)
                }
                ping == FAILED -> {
                    binding.routerPin.text = "超时"
                    binding.routerStatus.setImageResource(R.drawable.red_router_status)
                }
                else -> {
                    binding.routerPin.text = "${ping}ms"
                    binding.routerStatus.setImageResource(R.drawable.green_router_status)
                }
            }
            // The position is read at tap time, so it stays right if the row has moved since it
            // was bound.
            binding.router.setOnClickListener { onRouteClick(holder.bindingAdapterPosition) }
        }
    }

    companion object {
        /**
         * A measured time is never negative, so -1 cannot be mistaken for a real result.
         */
        private const val FAILED = -1L

        /** [from]: the screen that opens the picker (0: the splash). */
        fun startActivity(context: Context, from: Int) {
            val intent = Intent(context, RouterSwitchActivity::class.java)
            intent.putExtra("from", from)
            context.startActivity(intent)
        }
    }
}
