/*
 * Shows cached notices grouped into category tabs. A row of tabs sits on top, with a list of the
 * selected tab's notices below and the selected notice's markdown body plus an optional action
 * button. setView loads the tabs from CacheUtil in a coroutine, works out red dots from update
 * times, builds both adapters and selects the first tab and notice through resetToDefault. Tab and
 * row clicks go to selectTopTab and selectNavItem, which flip isSelected flags on the shared model
 * objects, refill the notices list in place and call showNoticeDetail. showNoticeDetail also
 * stores currentExtend, which handleExtend later routes to a browser, an in-app page or a login
 * prompt.
 */
package com.privetia.app.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.ext.toJson
import com.sylatro.library.util.ActivityManagers
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.adapter.AnnounceTopAdapter
import com.privetia.app.databinding.ActivityNoticeBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.model.NoticeData
import com.privetia.app.router.Router
import com.privetia.app.ui.MainActivity2
import com.privetia.app.ui.featrues.FeaturesDetailActivity
import com.privetia.app.ui.integralgoods.IntegralTaskActivity
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.utils.CacheUtil
import com.privetia.app.utils.DateUtils
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import com.privetia.app.utils.config.POINTS_MALL_URL
import com.privetia.app.viewmodel.AppConfigModel
import com.privetia.app.viewmodel.MessageViewModel
import io.noties.markwon.Markwon
import kotlinx.coroutines.launch

class NoticeActivity : BaseVMActivity<MessageViewModel, ActivityNoticeBinding>() {
    private var topAdapter: AnnounceTopAdapter? = null
    private var navAdapter: AnnounceNavAdapter? = null
    private lateinit var topRecyclerView: RecyclerView
    private lateinit var navRecyclerView: RecyclerView
    private var markwon: Markwon? = null
    private var noticeTabs: MutableList<NoticeData>? = null
    /**
     * The nav adapter is built around this same list instance. Selection code therefore clears and
     * refills it in place and never assigns a new list.
     */
    private val notices : MutableList<Notice> = ArrayList()
    /**
     * Set by showNoticeDetail and read when tvExtend is clicked and by the topic_detail branch of
     * handleExtend.
     */
    var currentExtend : ExtendVO? = null

    companion object {
        /**
         * With a null context the intent is built but nothing is started.
         */
        fun startActivity(context: Context?) {
            val starter = Intent(context, NoticeActivity::class.java)
            context?.startActivity(starter)
        }
    }

    override fun createObserver() {
        super.createObserver()
    }

    override fun getRootLayout(): View {
        // The two lateinit RecyclerView fields are first assigned here, so this must run before
        // setView touches them.
        mBinding = ActivityNoticeBinding.inflate(layoutInflater)
        topRecyclerView = mBinding.rvTop
        navRecyclerView = mBinding.rvNav
        return mBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRootView.hideTitleBar()
    }

    override fun setListener() {
        super.setListener()
        // The banner is only loaded and shown when the advert config has initialised and notice_up
        // has data with a non-empty image. Otherwise the image keeps its layout visibility.
        if (AppConfigModel.isAdvertInitSuccess() && AppConfigModel.advertData.notice_up != null
            && AppConfigModel.advertData.notice_up.data != null
            && AppConfigModel.advertData.notice_up.data.image.isNotEmpty()) {
            GlideUtil.loadAdvertOval(this, mBinding.msgAdsImg, AppConfigModel.advertData.notice_up.data.image, 8)
            mBinding.msgAdsImg.visibility = View.VISIBLE
        }

        mBinding.msgAdsImg.setOnClickListener { v: View? ->
            if (AppConfigModel.isAdvertInitSuccess()) {
                // Clicks do nothing until the advert config has initialised.
                val path = AppConfigModel.advertData.notice_up.data.url
                Router.openBrowser(this, path)
            }
        }
        mBinding.backImg.setOnClickListener { v: View? ->
            finish()
        }
    }

    override fun setView() {
        super.setView()
        // Seeing the notices marks the config's new-notice count as read (the Mine tab's dot).
        if (AppConfigModel.isAppConfigInitSuccess()) {
            MMKVUtil.putInt("notice", AppConfigModel.appConfig.new_notice.toInt())
        }
        // Runs in lifecycleScope, so the load is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            noticeTabs = CacheUtil.getNoticeList()
            if (noticeTabs == null) return@launch
            if ((noticeTabs as ArrayList<NoticeData>).isNotEmpty()) {
                // A notice gets a dot when DateUtils reports its update_time as today. A tab gets
                // a dot if any of its notices has one, so a tab with three notices where one was
                // updated today shows a dot.
                noticeTabs!!.forEach {
                    it.notices.forEach {
                        it.hasRedDot = DateUtils.isUpdateTimeToday(it.update_time)
                    }
                    it.hasRedDot = it.notices.any { it.hasRedDot }
                }
                // toMutableList copies the list but keeps the same NoticeData objects. The
                // isSelected changes made through noticeTabs are therefore what the top adapter
                // draws.
                topAdapter = AnnounceTopAdapter(noticeTabs!!.toMutableList())
                navAdapter = AnnounceNavAdapter(notices)
                markwon = Markwon.create(this@NoticeActivity)

                // The span count equals the tab count, so every tab fits in a single row of equal
                // columns.
                mBinding.rvTop.layoutManager = GridLayoutManager(this@NoticeActivity, noticeTabs!!.size)
                mBinding.rvNav.layoutManager = LinearLayoutManager(this@NoticeActivity)
                mBinding.tvExtend.setOnDebouncedClickListener {
                    currentExtend?.let { it1 -> handleExtend(it1) }
                }
                // Selection flags and the notices list are set up before the adapters are
                // attached, so the first layout already shows tab 0 and its first notice.
                resetToDefault()
                topRecyclerView.adapter = topAdapter
                navRecyclerView.adapter = navAdapter
                topAdapter?.setOnItemClickListener { adapter, view, position ->
                    selectTopTab(noticeTabs!!, position)
                }
                navAdapter?.setOnItemClickListener { adapter, view, position ->
                    selectNavItem(noticeTabs!!, position)
                }
            } else {
                // An empty cached list hides the tabs, the list and the main content, leaving only
                // a fixed title.
                mBinding.rvTop.visibility = View.GONE
                mBinding.rvNav.visibility = View.GONE
                mBinding.titleTv.text = "系统消息"
                mBinding.titleTv.visibility = View.VISIBLE
                mBinding.mainCl.visibility = View.GONE
            }
        }

    }

    private fun showLoginDialog() {
        val action = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        // When the login sheet is dismissed, onResume is called directly so the screen can react
        // to a changed login state.
        action.setOnDismissListener(DialogInterface.OnDismissListener {
            onResume()
        })
        action.show(supportFragmentManager, "mineFrgment2")
    }

    fun handleExtend(ext: ExtendVO) {
        Log.d("TAG_EXTEND", ext.toJson())
        // Only "external" and "internal" page types act. Any other type is just logged, and an
        // unknown internal page_path does nothing.
        when (ext.page_type) {
            "external" -> {
                // page_path is used as a URI and handed to whatever activity handles ACTION_VIEW
                // for it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ext.page_path))
                startActivity(intent)
            }

            "internal" -> {
                when (ext.page_path) {
                    "video_detail" -> {
                        val param = mutableMapOf<String, String>()
                        param["id"] = ext.parameters.video_id
                        Router.gotoMoviePage(this, param)
                    }

                    "invite_home" -> {
                        ShareDetailNewActivity.startActivity(this)
                    }

                    "points_mall" -> {
                        // The points mall, lottery and daily task pages need a logged-in user.
                        // Without one, the login sheet is shown instead and no page opens.
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(this, ext.page_name, POINTS_MALL_URL, false, false, true)
                        } else {
                            showLoginDialog()
                        }
                    }

                    "points_lottery" -> {
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(this, ext.page_name, POINTS_MALL_GAME_URL)
                        } else {
                            showLoginDialog()
                        }
                    }

                    "daily_task" -> {
                        if (MMKVUtil.isLogin()) {
                            IntegralTaskActivity.start(this)
                        } else {
                            showLoginDialog()
                        }
                    }

                    "rankings" -> {
                        // Closes the other activities so only MainActivity2 remains, then posts 1
                        // to the shared event model to switch its fragment.
                        ActivityManagers.getInstance().removeElseSelf(MainActivity2::class.java)
                        App.eventViewModelInstance.changeMainFragmentData.postValue(1)
                    }

                    "topic_detail" -> {
                        // Reads topic_id from currentExtend rather than ext. When called from the
                        // tvExtend click, both are the same object.
                        currentExtend?.parameters?.topic_id?.let {
                            FeaturesDetailActivity.start(this@NoticeActivity, it)
                        }
                    }

                }
            }

            else -> {
                LogUtil.d("page-path-none -> ${ext.page_path}")
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetToDefault() {
        // Selects tab 0 and the first notice of every tab. With two tabs of three notices each,
        // tab 0 and notice 0 in both tabs become selected. Adapters are only refreshed when tab 0
        // has notices.
        noticeTabs?.let { tabs ->
            if (tabs.isNotEmpty()) {
                tabs.forEachIndexed { index, noticeData ->
                    noticeData.isSelected = index == 0
                    noticeData.notices.forEachIndexed { index, notice ->
                        notice.isSelected = index == 0
                    }
                }
                notices.clear()
                notices.addAll(tabs[0].notices)
                if (notices.isNotEmpty()) {
                    showNoticeDetail(notices[0])
                    topAdapter?.notifyDataSetChanged()
                    navAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * A null notice clears the body and hides the action button. Otherwise the button is hidden
     * only when page_type is "none".
     */
    private fun showNoticeDetail(data: Notice?) {
        if (data != null) {
            markwon?.setMarkdown(mBinding.tvContent, data.content)
            currentExtend = data.extend
            mBinding.tvExtend.visibility =
                if (data.extend?.page_type == "none") View.GONE else View.VISIBLE
            mBinding.tvExtend.text = data.extend?.page_name
        } else {
            markwon?.setMarkdown(mBinding.tvContent, "")
            mBinding.tvExtend.visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectTopTab(tabs: MutableList<NoticeData>, position: Int) {
        // Clicking the tab that is already selected does nothing.
        val lastSelectedIndex = tabs.indexOfFirst { it.isSelected }
        if (lastSelectedIndex == position) {
            return
        }
        tabs.forEachIndexed { index, it ->
            it.isSelected = index == position
        }
        notices.clear()
        val currentNoticeData = tabs[position]
        var currentSelectedNotice : Notice? = null
        if (currentNoticeData.notices.isNotEmpty()) {
            notices.addAll(currentNoticeData.notices)
            // Each notice keeps its own isSelected flag, so returning to a tab shows the notice
            // last opened there. If that tab has no selected notice, the first one is shown
            // instead.
            currentSelectedNotice = notices.firstOrNull { it.isSelected } ?: notices.first()
        }
        // A tab with no notices passes null here, which blanks the detail area.
        showNoticeDetail(currentSelectedNotice)
        topAdapter?.notifyItemChanged(lastSelectedIndex)
        topAdapter?.notifyItemChanged(position)
        // Only the old and new tabs are redrawn, but the whole nav list is redrawn because its
        // contents were replaced.
        navAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun selectNavItem(tabs: MutableList<NoticeData>, position: Int) {
        if (tabs.isEmpty()) return
        // Clicking the notice that is already open does nothing.
        if (!notices[position].isSelected) {
            val lastSelectedIndex = notices.indexOfFirst { it.isSelected }
            notices.forEachIndexed { index, it ->
                it.isSelected = index == position
            }
            // Opening a notice clears its dot, and the matching tab's dot is then recomputed from
            // that tab's notices.
            notices[position].hasRedDot =  false
            // The owning tab is looked up by category_id, not by the currently selected tab index.
            val currentNoticeData = tabs.firstOrNull { it.id == notices[position].category_id }
            currentNoticeData?.let {
                it.hasRedDot = it.notices.any { notice -> notice.hasRedDot }
                topAdapter?.notifyItemChanged(tabs.indexOf(it))
            }
            // Writes the whole tab list, including the current selection and dot flags, back to
            // the cache as JSON.
            CacheUtil.setNoticeList(tabs.toJson())
            showNoticeDetail(notices[position])
            // Only the previously selected row and the clicked row are redrawn.
            navAdapter?.notifyItemChanged(lastSelectedIndex)
            navAdapter?.notifyItemChanged(position)
        }
    }

}
