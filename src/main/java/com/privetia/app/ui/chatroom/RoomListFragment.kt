/*
 * Displays the user's chat room list, showing rooms cached in shared preferences first and
 * replacing them whenever WebSocketManager.roomListModel emits, with pinned rooms sorted ahead of
 * unpinned ones. Tapping a row chooses its action by item type: "bot" opens a web page with the
 * user's details appended, "link" opens the browser, and anything else opens ChatActivity. Each
 * connection failure reported by WebSocketManager schedules a retry, which waits five seconds in a
 * coroutine and reconnects if the fragment still records a failure. After ten retries the failure
 * layout is shown. roomlistAdapter is created in initData, so that must run before setView and the
 * observers touch it.
 */
package com.privetia.app.ui.chatroom

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.util.LogUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.privetia.app.App
import com.privetia.app.R
import com.privetia.app.databinding.FragmentRoomlistBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.ext.visible
import com.privetia.app.model.ChatItem
import com.privetia.app.model.UpdateGroupBean
import com.privetia.app.model.UpdateGroupNameBean
import com.privetia.app.network.ConnectStatus
import com.privetia.app.network.WebSocketManager
import com.privetia.app.router.Router
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.utils.ChatMessageSharedPreferencesHelper
import com.privetia.app.utils.DateUtils
import com.privetia.app.viewmodel.ChatRoomModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.thread.PictureThreadUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

@SuppressLint("NotifyDataSetChanged")
/** 房间列表 */
class RoomListFragment : BaseFragment<ChatRoomModel, FragmentRoomlistBinding>() {
    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var roomlistAdapter: RoomChatAdapter
    /**
     * True only when the latest reported failure status was ConnectStatus.Canceled, and cleared by
     * every room list emission. The reconnect button, refreshData and the retry coroutine all read
     * it, which is why it is internal rather than private.
     */
    internal var isConnectFailed = false
    /**
     * roomlistAdapter is built over this list, so rows change by clearing, refilling or sorting it
     * and then calling notifyDataSetChanged.
     */
    private val chatItems = mutableListOf<ChatItem>()
    /**
     * Mirrors onHiddenChanged and can be overridden through setHiddenToUser; nothing in this class
     * reads it.
     */
    private var hiddenToUser = false

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.mBinding = FragmentRoomlistBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData() {
        // The cached list below is loaded whether or not the user is logged in; only the socket
        // connection depends on login.
        if (MMKVUtil.isLogin()) {
            mBinding.loadingView.visibility = View.VISIBLE
            createSocketConnection()
        }else{
            mBinding.noLoginLayout.visibility = View.VISIBLE
        }
        mBinding.refreshLayout.setColorSchemeColors(resources.getColor(R.color.color_new))
        // A null cache leaves chatItems empty and the list's visibility unchanged.
        val chatItemList = ChatMessageSharedPreferencesHelper(requireContext()).chatItemList
        chatItemList?.let {
            chatItems.addAll(it)
            // false sorts before true, so negating the pinned flag puts pinned rooms first, and
            // the stable sort keeps the cached order within each group, e.g. [A, B pinned, C]
            // becomes [B, A, C].
            if (chatItems.size > 1) chatItems.sortWith(RoomListFragmentInitDataInlinedSortByClosure<ChatItem>())
            mBinding.recyclerView.visibility = View.VISIBLE
        }
        roomlistAdapter = RoomChatAdapter(chatItems)
        roomlistAdapter.setOnItemClickListener { _, _, position ->
            if (chatItems[position].type == "bot") {
                chatItems[position].extend?.webview_url?.let {
                    LogUtil.d("web-> url $it")
                    val uid = MMKVUtil.getUid()
                    val nickName = "DYLS-" + MMKVUtil.getNickname()
                    val avatar = MMKVUtil.getAvatar()
                    // The parameters are appended with "&", so webview_url is expected to already
                    // carry a query string; nickname and avatar are URI-encoded but uid is not.
                    val url = it + "&uid=" + uid + "&nickName=" + Uri.encode(nickName) + "&avatar=" + Uri.encode(avatar)
                    // The URL is built before login is checked; a logged-out user gets the login
                    // sheet instead of the page.
                    if (MMKVUtil.isLogin()) {
                        Router.openIntegralGoodsWeb(requireContext(), "", url)
                    } else {
                        showMineLoginSheet()
                    }
                }
            } else if (chatItems[position].type == "link") {
                chatItems[position].extend?.target_url?.let { url ->
                    Router.openBrowser(requireContext(), url)
                }
            } else {
                // Every other type, including null, opens the chat screen by room id and name.
                ChatActivity.start(requireContext(), chatItems[position].id, chatItems[position].name)
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
        App.eventViewModelInstance.loginChange.observe(this, Observer<Boolean> {
            // Logging out hides the list but leaves chatItems as they were.
            if (it == true) {
                createSocketConnection()
                mBinding.noLoginLayout.visibility = View.GONE
                mBinding.llConnectFailure.visibility = View.GONE
            } else {
                mBinding.recyclerView.visibility = View.GONE
                mBinding.llConnectFailure.visibility = View.GONE
                mBinding.noLoginLayout.visibility = View.VISIBLE
            }
        })

        WebSocketManager.roomListModel.observe(this) {
            // This runs even for a null value, so a null emission still clears the failure flag
            // and stops the refresh spinner while leaving the list as it was.
            isConnectFailed = false
            mBinding.refreshLayout.isRefreshing = false
            it?.let {
                mBinding.loadingView.visibility = View.GONE
                mBinding.llConnectFailure.visibility = View.GONE
                chatItems.clear()
                Log.e("get_chat_room==>", it.data.chat_list.size.toString())
                chatItems.addAll(it.data.chat_list)
                // The cache is rewritten before sorting, so it stores server order and initData
                // re-sorts it on the next load.
                ChatMessageSharedPreferencesHelper(requireContext()).clearChatItemList()
                ChatMessageSharedPreferencesHelper(requireContext()).saveChatItemList(chatItems)
                if (chatItems.size > 1) {
                    chatItems.sortBy { !MMKVUtil.isGroupMsgTop(it.id) }
                }
                mBinding.recyclerView.visibility = View.VISIBLE
                roomlistAdapter.notifyDataSetChanged()
            }
        }

        //修改群名
        LiveEventBus.get("UPDATE_GROUP_NAME_SUCCESS", UpdateGroupNameBean::class.java).observe(this) {
            // Matches by room id and redraws once per match; an unknown id changes nothing. The
            // avatar observer below works the same way.
            roomlistAdapter.data.forEach { item ->
                if (item.id == it.group_id) {
                    item.name = it.name
                    roomlistAdapter.notifyDataSetChanged()
                }
            }
        }


        //修改群头像
        LiveEventBus.get("UPDATE_GROUP_AVATAR_SUCCESS", UpdateGroupBean::class.java).observe(this) {
            roomlistAdapter.data.forEach { item ->
                if (item.id == it.group_id) {
                    item.avatar = it.avatar
                    roomlistAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    override fun setListener() {
        mBinding.tvLogin.setOnClickListener {
            val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("chat")
            sheet.setOnDismissListener {
                Log.e("test_login", "dismiss dialog")
                // Calling onResume directly re-runs the status bar setup after the sheet closes.
                onResume()
            }
            sheet.show(childFragmentManager, "chat")
        }
        mBinding.refreshLayout.setOnRefreshListener {
            // Each refresh re-initialises the manager and registers a new failure callback with a
            // fresh retry count.
            createSocketConnection()
        }
        mBinding.tvReconnect.setOnDebouncedClickListener {
            // The button does nothing unless the last failure was Canceled.
            if (isConnectFailed) {
                WebSocketManager.reconnect()
                mBinding.loadingView.visible(true)
            }
        }
    }

    override fun setView() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        mBinding.recyclerView.adapter = roomlistAdapter
    }

    override fun refreshData() {
        LogUtil.e("xxx","RoomListFragment refreshData isConnectFailed = ${isConnectFailed}")
        //连接失败时重新连接
        if(isConnectFailed){
            LogUtil.e("xxx","RoomListFragment refreshData on reconnect")
            WebSocketManager.reconnect()
            mBinding.loadingView.visible(true)
        }
        // The posted block runs on the main thread after 500 ms and re-sorts the list so pin
        // changes show, whether or not a reconnect was started above.
        Handler(Looper.getMainLooper()).postDelayed({
            //排序
            if (chatItems.size > 1) {
                chatItems.sortWith(RoomListFragmentRefreshDataLambdaInlinedSortByClosure1x1<ChatItem>())
            }
            roomlistAdapter.notifyDataSetChanged()
        }, 500)
    }

    private fun showMineLoginSheet() {
        val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("mineFrgment2")
        sheet.setOnDismissListener {
            onResume()
        }
        sheet.show(childFragmentManager, "mineFrgment2")
    }

    private fun createSocketConnection()
    {
        // Local to each call and captured by retryConnection, so the retry limit restarts every
        // time this method runs.
        var connectIndex = 0
        mBinding.loadingView.visible(true)
        // 最多重试 10 次，之后显示连接失败
        fun retryConnection() {
            if (connectIndex >= 10) {
                // The failure layout appears only if the last status was Canceled; the spinner is
                // hidden either way.
                mBinding.llConnectFailure.visible(isConnectFailed)
                mBinding.loadingView.visible(false)
            } else {
                // Each retry launches its own five-second coroutine, so ten failures mean ten
                // separate countdowns.
                connectIndex++
                GlobalScope.launch(block = RoomListFragmentCreateSocketConnAndSyncClosure1x1x1(this@RoomListFragment))
            }
        }
        WebSocketManager.init()
        // Every failure sets the flag and then, 200 ms later on the main thread, runs
        // retryConnection.
        WebSocketManager.setOnFailureCall {
            isConnectFailed = it == ConnectStatus.Canceled
            Handler(Looper.getMainLooper()).postDelayed({
                retryConnection()
            }, 200)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hiddenToUser = hidden
    }

    fun isHiddenToUser(): Boolean = hiddenToUser

    fun setHiddenToUser(hidden:Boolean){
        this.hiddenToUser = hidden
    }

    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class RoomChatAdapter(mData: MutableList<ChatItem>) :
        BaseQuickAdapter<ChatItem, BaseViewHolder>(R.layout.adapter_chatroom_list, mData) {

        /**
         * A blank avatar falls back to the default drawable; either way the image is drawn as an
         * oval.
         */
        override fun convert(holder: BaseViewHolder, item: ChatItem) {
            val imgLogo = holder.getView<ImageView>(R.id.img_logo)
            if (item.avatar.isNullOrBlank())
                GlideUtil.loadOval(context, imgLogo, R.drawable.ic_default_big, 360)
            else
                GlideUtil.loadOval(context, imgLogo, item.avatar, 360)
            holder.setText(R.id.tvName, item.name)
            // Precedence is: a muted-room notice, then the notification when the message text is
            // empty, then the text with #nickname# replaced by the sender's nickname. An exception
            // skips any setText not yet reached, so a recycled row can keep its earlier text.
            try {
                var tmpMsg: String? = null
                if (MMKVUtil.isGroupMsgImmunity(item.id)) {
                    tmpMsg = "您已开启消息免扰！！！"
                    holder.setText(R.id.lastMsgTv, tmpMsg)
                } else if (TextUtils.isEmpty(item.latest_message.content.text)) {
                    holder.setText(R.id.lastMsgTv, "")
                    if (!TextUtils.isEmpty(item.extend.notification)) {
                        tmpMsg = "通知:" + item.extend.notification
                        holder.setText(R.id.lastMsgTv, tmpMsg)
                    }
                } else {
                    tmpMsg = item.latest_message.content.text?.replace("#nickname#", item.latest_message.user.nickname)
                    holder.setText(R.id.lastMsgTv, tmpMsg)
                }
            } catch (_: Exception) {
            }
            try {
                // On failure the time view keeps whatever text it held before.
                holder.setText(R.id.tvTime, DateUtils.parseDateformatForTimeLineHHmm(item.latest_message.send_time))
            } catch (_: Exception) {
            }
            // The time is shown only for rooms of type "group".
            holder.setGone(R.id.tvTime, item.type != "group")
        }
    }
}

// 倒计时结束后，若连接失败则重新连接
class RoomListFragmentCreateSocketConnAndSyncClosure1x1x1(
    private val roomListFragment: RoomListFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * The loop only delays, printing 1 to 5 a second apart, so the failure check happens about
     * five seconds after launch.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        for (i in 1..5) {
            println(i)
            delay(1000) // 延迟1秒，模拟倒计时
        }
        println("Countdown complete!")
        if (roomListFragment.isConnectFailed) {
            // 再去连接
            WebSocketManager.reconnect()
            // The reconnect is requested from the coroutine's thread, but the loading view is
            // changed on the UI thread.
            PictureThreadUtils.runOnUiThread {
                // 显示Loading View
                showLoadingView(roomListFragment)
            }
        }
    }

    private fun showLoadingView(roomListFragment: RoomListFragment) {
        // Reads the fragment's binding, so it relies on the fragment's view still being there when
        // the countdown ends.
        val loadingView = roomListFragment.mBinding.loadingView
        loadingView.visible(true)
    }
}

// 置顶的群聊排在前面，未置顶的放在后面
class RoomListFragmentInitDataInlinedSortByClosure<T> : Comparator<T> {
    /**
     * Both items are cast to ChatItem, so this comparator works only on ChatItem lists; pinned
     * compares as false, e.g. pinned versus unpinned gives false.compareTo(true), which is
     * negative.
     */
    override fun compare(first: T, second: T): Int {
        return (!MMKVUtil.isGroupMsgTop((first as ChatItem).id)).compareTo(!MMKVUtil.isGroupMsgTop((second as ChatItem).id))
    }
}

// 置顶的群聊排在前面，未置顶的放在后面
class RoomListFragmentRefreshDataLambdaInlinedSortByClosure1x1<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Same ordering as the initData comparator; two pinned or two unpinned items compare as 0,
        // so a stable sort keeps their order.
        return (!MMKVUtil.isGroupMsgTop((first as ChatItem).id)).compareTo(!MMKVUtil.isGroupMsgTop((second as ChatItem).id))
    }
}

// 置顶的群聊排在前面，未置顶的放在后面
class RoomListFragmentSetViewLambdaInlinedSortByClosure3x1<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Same pinned-first rule; each comparison calls MMKVUtil twice, once for each item.
        return (!MMKVUtil.isGroupMsgTop((first as ChatItem).id)).compareTo(!MMKVUtil.isGroupMsgTop((second as ChatItem).id))
    }
}
