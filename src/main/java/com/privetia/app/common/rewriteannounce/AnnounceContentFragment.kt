/*
 * Shows a list of notices passed in as JSON and renders the first one's Markdown content with a
 * link button under it. newInstance stores the JSON in the arguments, and onViewCreated parses it
 * into notices before setupInitialData builds the nav adapter and the Markwon renderer.
 * setupInitialData then shows the first notice through resetToDefault and showNotice. showNotice
 * keeps that notice's extend in extendVO, and tapping tvExtend passes it to handleExtendClick,
 * which opens an external URI, an in-app screen, or the login sheet.
 */
package com.privetia.app.common.rewriteannounce

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.Gson
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.adapter.AnnounceNavAdapter
import com.privetia.app.databinding.FragmentAnnouncementContentBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.ExtendVO
import com.privetia.app.model.Notice
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.share.ShareDetailNewActivity
import com.privetia.app.utils.MarkWonSingleton
import com.privetia.app.utils.config.POINTS_MALL_GAME_URL
import io.noties.markwon.Markwon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//日志公告 右侧
class AnnounceContentFragment : BaseFragment<BaseViewModel, FragmentAnnouncementContentBinding>() {

    /**
     * Built from notices in setupInitialData and null before that, so the safe calls on it do
     * nothing until then.
     */
    private var navAdapter: AnnounceNavAdapter? = null
    /**
     * Set in setupInitialData before the default notice is drawn; while null, showNotice renders
     * no content.
     */
    private var markwon: Markwon? = null
    /**
     * Points to the same view as mBinding.rvNav, assigned in getRootLayout.
     */
    private lateinit var navRecyclerView: RecyclerView

    // 数据源
    private var notices: List<Notice> = listOf()
    /**
     * Extend of the notice on screen, read by the tvExtend click; with no notices it stays null
     * and the click does nothing.
     */
    private var extendVO: ExtendVO? = null
    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAnnouncementContentBinding.inflate(inflater, container, false)
        mBinding = binding
        navRecyclerView = binding.rvNav
        return binding.root
    }

    /**
     * Nothing is loaded lazily here because all data arrives in the arguments.
     */
    override fun lazyLoadData() {}

    private fun showLoginSheet() {
        LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
            .apply {
                setOnDismissListener {
                    // Calls this fragment's onResume directly so resume-time logic runs again once
                    // the sheet closes, for example after a login.
                    this@AnnounceContentFragment.onResume()
                }
            }
            .show(childFragmentManager, "mineFrgment2")
    }

    companion object {
        /**
         * The string must be a JSON array of Notice, since onViewCreated reads it back from the
         * "notices" key with that type.
         */
        fun newInstance(noticesJson: String): AnnounceContentFragment {
            val fragment = AnnounceContentFragment()
            val args = Bundle()
            args.putString("notices", noticesJson)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the argument, notices stays the empty list; a null parse result, such as from
        // the JSON text null, also becomes empty.
        arguments?.getString("notices")?.let {
            val type = object : TypeToken<ArrayList<Notice>>() {}.type
            notices = Gson.gson.fromJson<List<Notice>>(it, type) ?: listOf()
        }
        setupInitialData()
    }

    private fun setupInitialData() {
        // The coroutine moves straight to Main, so every view call here runs on the main thread,
        // after onViewCreated has returned.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                navAdapter = AnnounceNavAdapter(notices.toMutableList())
                markwon = MarkWonSingleton.getMarkwon()
                mBinding.rvNav.layoutManager = LinearLayoutManager(requireContext())
                mBinding.tvExtend.setOnDebouncedClickListener {
                    extendVO?.let { handleExtendClick(it) }
                }
                //设置默认展示数据
                resetToDefault()
                // resetToDefault only posts its work in a new coroutine, so the adapter is
                // attached here before the default notice is drawn.
                navRecyclerView.adapter = navAdapter
                navAdapter?.setOnItemClickListener { adapter, view, position ->
                    onNavItemClick(adapter, view, position)
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetToDefault() {
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                // With an empty list, firstOrNull gives null and showNotice changes nothing, so
                // tvExtend keeps its layout state.
                showNotice(notices.firstOrNull())
                navAdapter?.notifyDataSetChanged()
            }
        }
    }

    private fun showNotice(data: Notice?) {
        data?.let { notice ->
            mBinding.apply {
                markwon?.setMarkdown(tvContent, notice.content)
                extendVO = notice.extend
                mBinding.tvExtend.visibility =
                    if (notice.extend?.page_type == "none") View.GONE else View.VISIBLE
                mBinding.tvExtend.text = notice.extend?.page_name
            }
        }
    }

    private fun onNavItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    // 处理跳转逻辑
    private fun handleExtendClick(ext: ExtendVO) {
        // "external" opens the path as a URI, "internal" picks a screen by page_path, and any
        // other type, including "none", is only logged.
        when (ext.page_type) {
            "external" -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ext.page_path)))
            }

            "internal" -> {
                when (ext.page_path) {
                    "invite_home" -> {
                        ShareDetailNewActivity.startActivity(requireContext())
                    }

                    "points_lottery" -> {
                        // The points mall opens only for a logged-in user; anyone else gets the
                        // login sheet.
                        if (MMKVUtil.isLogin()) {
                            Router.openIntegralGoodsWeb(
                                mContext = requireContext(),
                                title = "积分商城",
                                url = POINTS_MALL_GAME_URL,
                                isClearHistory = true
                            )
                        } else {
                            showLoginSheet()
                        }
                    }

                    else -> {

                    }
                }
            }

            else -> {
                LogUtil.d("page-path-none -> ${ext.page_path}")
            }
        }
    }
}
