/*
 * Runs one group chat room screen: it joins the group through WebSocketManager, shows the group's
 * messages from a local cache and then from server responses, and sends text, reply, image and
 * voice messages. Responses arrive on LiveEventBus channels keyed by MsgResponseType and on
 * ChatRoomModel LiveData. Each handler edits messageList and then calls a notify method, which
 * reaches the screen because loadMessages builds MAdapter over that same list object. chatItem,
 * msgAdapter, isMuted and isAdmin are shared state: chatItem is filled only by a successful join
 * response and the mute, ban, settings and notice code reads it, while msgAdapter exists only
 * after loadMessages has run. The bottom-bar state, the alpha of the refresh, settings and voice
 * icons and the reconnect countdown together decide whether the user may send and what the header
 * says about the connection.
 */
package com.privetia.app.ui.chatroom

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.effective.android.panel.PanelSwitchHelper
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener
import com.effective.android.panel.interfaces.listener.OnViewClickListener
import com.effective.android.panel.view.panel.IPanelView
import com.effective.android.panel.view.panel.PanelView
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.BaseApp
import com.sylatro.library.base.fragment.BaseFragment
import com.sylatro.library.ext.appContext
import com.sylatro.library.util.countDownCoroutines
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.showToast
import com.sylatro.library.util.image.GlideUtil
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.thread.PictureThreadUtils
import com.luck.picture.lib.utils.MediaUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils
import com.privetia.app.databinding.FragmentChatroomBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.ext.visible
import com.privetia.app.im.IMConstants
import com.privetia.app.im.bean.FetchType
import com.privetia.app.im.bean.MessageContentType
import com.privetia.app.im.bean.MsgResponseType
import com.privetia.app.im.bean.TargetType
import com.privetia.app.im.db.bean.Message
import com.privetia.app.model.ChatMessageBean
import com.privetia.app.model.ChatMsgContent
import com.privetia.app.model.JoinChatGroupMsg
import com.privetia.app.model.MsgUser
import com.privetia.app.model.RoomListBean
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.model.SettingPushBean
import com.privetia.app.model.UpdateGroupNameBean
import com.privetia.app.model.UserJoinedGroupBean
import com.privetia.app.model.UserMutedBean
import com.privetia.app.model.ViewMessage
import com.privetia.app.network.WebSocketManager
import com.privetia.app.ui.newlogin.LoginSignupBottomSheetFragment
import com.privetia.app.ui.chatroom.ChatBottomStatus.BOTTOM_STATE_BLOCKED
import com.privetia.app.ui.chatroom.ChatBottomStatus.BOTTOM_STATE_NORMAL
import com.privetia.app.ui.chatroom.ChatBottomStatus.BOTTOM_STATE_ROOM_BLOCKED
import com.privetia.app.ui.chatroom.ChatBottomStatus.BOTTOM_STATE_SIGNFAI
import com.privetia.app.ui.chatroom.ChatBottomStatus.BOTTOM_STATE_UNLOGIN
import com.privetia.app.ui.chatroom.voicepk.FileTypeTest
import com.privetia.app.utils.ChatMessageSharedPreferencesHelper
import com.privetia.app.utils.getColor
import com.privetia.app.utils.DateUtils
import com.privetia.app.utils.GlideEngine
import com.privetia.app.utils.MainThreadHelper
import com.privetia.app.utils.OnClickLimitListener
import com.privetia.app.utils.UIUtil
import com.privetia.app.utils.VerticalSpaceItemDecoration
import com.privetia.app.videolist.ToastUtils
import com.privetia.app.viewmodel.ChatRoomModel
import com.privetia.app.widget.AutoHidePanelRecyclerView
import com.privetia.app.widget.dialog.AnnouncementDialog
import com.privetia.app.widget.dialog.ChooseBlockTimeDialog
import com.privetia.app.widget.dialog.CustomBubbleAttachPopup
import kotlinx.coroutines.Job
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.util.ArrayList
import java.util.TimeZone
import com.privetia.app.R

/**
 * Expects the groupId and groupName arguments set by newInstance; every lookup reads them back by
 * key with an empty-string default.
 */
class ChatFragment : BaseFragment<ChatRoomModel, FragmentChatroomBinding>() {
    /**
     * Looked up once from the application context; hideSoftKeyboard goes through it and does
     * nothing when it is null.
     */
    val imm: InputMethodManager? =
        BaseApp.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    private lateinit var msgAdapter: MAdapter
    /**
     * message_id of the message being replied to. onBubbleAction sets it, the next send passes it
     * on, and resetLinkseq puts it back to 0 after sending or closing the reply bar, so 0 means no
     * reply.
     */
    var linkseq = 0L
    private lateinit var chatItem: JoinChatGroupMsg
    lateinit var msgRecyclerView: AutoHidePanelRecyclerView
    var atUserId = 0
    /**
     * Becomes true on the first successful join response; image taps, long presses and the admin
     * avatar tap do nothing until then.
     */
    var hasSignInRoom = false

    //重连job
    private var reconnectJob: Job? = null
    /**
     * Holds the result of WebSocketManager.reconnect() from the countdown ticks; the roomListModel
     * observer consumes it once, reloading the cache and rejoining.
     */
    private var isReconnecting = false
    var needShowRefreshToast = false
    /**
     * Times of the last accepted send of each kind, in epoch milliseconds; sendChatMessage rejects
     * a send of the same kind inside its window of 6 s for images and 3 s for voice or for text
     * and replies.
     */
    private var lastImageSendTime = 0L
    private var lastVoiceSendTime = 0L
    private var lastTextSendTime = 0L
    /**
     * The list the adapter shows. loadMessages replaces this reference and hands the same object
     * to MAdapter, so adding here and then calling a notify method updates the screen.
     */
    var messageList: MutableList<ServerPushNewMessage> = mutableListOf()
    private var noticeText = ""

    /**
     * One player reused for all voice bubbles, created on first use by playVoice and released in
     * onDestroy.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Animation of the bubble playing now, kept so playVoice can stop it when another bubble
     * starts.
     */
    private var voiceAnimation: AnimationDrawable? = null
    var clickedViewMessage: ViewMessage? = null
    /**
     * Dialog built by showLockupUserDialog; the blockUserResp observer dismisses it if it is still
     * showing.
     */
    var blockUserDialog: Dialog? = null
    var isHiddenToUser = false
    private var initialLoad = true
    val messageCache = mutableMapOf<Long, Message>()
    /**
     * Maps message_id to list index; each loadMessages call rebuilds it from scratch.
     */
    val seqMapPosition = mutableMapOf<Long, Int>()
    var isBlockAll = false
    companion object {
        const val ReconnectTime = 120
        const val ReconnectTimeFrequency = 10

        /**
         * Both values are stored as fragment arguments and read back by key wherever the group id
         * or name is needed.
         */
        fun newInstance(groupId: String, groupName: String): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString("groupId", groupId)
                    putString("groupName", groupName)
                }
            }
        }
    }

    /**
     * How long the sync tip may stay up after initData, 10,000 ms; hideSyncTipsDelayed measures
     * against it.
     */
    val SHOWLOADING_TIME = 1000 * 10
    var startLoading_time = System.currentTimeMillis()


    private var panelSwitchHelper: PanelSwitchHelper? = null
    private var noticeDismissed = false
    private var isMuted = false
    private var isAdmin = false
    /**
     * Theme colours looked up by key through getColor; convert applies them to nickname and
     * timeline text.
     */
    var msgFontColor = getColor("KEY_MAIN_Title_color")
    var timelineFontColor = getColor("KEY_ChatFrag_Timeline_color")
    /**
     * Starts false; showAnnouncementDialog hands it to AnnouncementDialog and hides the notice
     * panel once it turns true.
     */
    val announceDialogClosed = MutableLiveData<Boolean>(false)

    override fun getRootLayout(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentChatroomBinding.inflate(inflater, container, false)
        // Starts in the connecting state. Without needReConnect this only updates the header and
        // cancels any countdown.
        setConnectStatus(WSConnectStatus.Connecting)
        val layoutManager = LinearLayoutManager(context)
        // stackFromEnd keeps a short list pinned to the bottom, next to the input bar.
        layoutManager.stackFromEnd = true
        msgRecyclerView = mBinding.messageListView
        msgRecyclerView.layoutManager = layoutManager
        val dividerItemDecoration = VerticalSpaceItemDecoration(0)

        msgRecyclerView.addItemDecoration(dividerItemDecoration)

        msgRecyclerView.itemAnimator = DefaultItemAnimator()

        mBinding.ivBack.setOnClickListener { requireActivity().finish() }
        mBinding.viewTopLine.alpha = 0.5f
        // Pull-to-refresh empties the list, then leaves and rejoins the group; the JOIN_CHAT_GROUP
        // response refills the list and stops the spinner.
        mBinding.refreshLayout.setOnRefreshListener {
            Log.e("test_chat", "refresh")
            // 调用刷新接口
            val groupId = arguments?.getString("groupId", "") ?: ""
            mBinding.noticePanel.visibility = View.GONE
            messageList.clear()
            // The adapter may not exist yet when there was no cache and no join response has
            // arrived.
            if (::msgAdapter.isInitialized) msgAdapter.notifyDataSetChanged()
            //重新连接加入群聊消息
            WebSocketManager.leaveChatGroup(groupId)
            WebSocketManager.joinChatGroup(groupId)
        }
        return mBinding.root
    }

    /**
     * Marks the start of the sync-tip window that hideSyncTipsDelayed measures.
     */
    override fun initData() {
        startLoading_time = System.currentTimeMillis()
    }

    override fun lazyLoadData() {
    }

    override fun createObserver() {
        WebSocketManager.roomListModel.observe(this) {
            // isReconnecting is consumed once. It is reset before reloading, so later
            // roomListModel updates do not rebuild the list again.
            if (isReconnecting) {
                isReconnecting = false
                val groupId = arguments?.getString("groupId", "") ?: ""
                val groupInfo =
                    ChatMessageSharedPreferencesHelper(requireContext()).getGroupData(groupId)
                messageList.clear()
                groupInfo?.messages?.let { messageList.addAll(it) }
                loadMessages(messageList)
                WebSocketManager.leaveChatGroup(groupId)
                WebSocketManager.joinChatGroup(groupId)
            }
        }
        // A join response rebuilds everything: this group's cache is cleared and rewritten from
        // the response, and loadMessages swaps in data.messages with a fresh adapter. It runs on
        // every join, including those from onResume, pull-to-refresh and the login button.
        LiveEventBus.get(MsgResponseType.JOIN_CHAT_GROUP.respType, RoomListBean::class.java)
            .observe(this) { response ->
                setConnectStatus(WSConnectStatus.ConnectSuccess)
                mBinding.refreshicon.alpha = 1f
                Log.e("Join_group==>", "4===>")
                Log.e("Join_group_Error==>", response.errorCode.toString())

                // Only a response whose errorCode is not 3002 and that carries data is applied;
                // otherwise only the connection header, sync tip and spinner change.
                if (response.errorCode != 3002 && response.data != null) {
                    mBinding.ivGroupSetting.alpha = 1f
                    val data = response.data as JoinChatGroupMsg
                    chatItem = data
                    hasSignInRoom = true
                    mBinding.tvRoomCount.text = data.online_num.toString() + "人在线"
                    messageList.clear()
                    //Save Cache
                    ChatMessageSharedPreferencesHelper(requireContext()).clearGroupCache(data.group_info.id)
                    //第一次聊天加入群会话
                    ChatMessageSharedPreferencesHelper(requireContext()).saveGroupData(
                        data.group_info.id,
                        data
                    )
                    Log.e("Save_Cache==>", "1===>")
                    loadMessages(data.messages)
                    updateNoticePanel()
                    updateGroupExtendUi()

                    //判断是否被禁言
                    isMuted = data.i_mute.status
                    //判断是否为管理员
                    isAdmin = chatItem.i_is_admin
                    Log.e("isAdmin==>", isAdmin.toString())
                    // Bottom bar choice. A personally muted admin gets NORMAL; a personally muted
                    // non-admin gets BLOCKED, or SIGNFAI if MMKV marks the group as left. Without
                    // a personal mute, everyone_mute gives SIGNFAI when left, else NORMAL for
                    // admins and ROOM_BLOCKED for others. With neither mute it is SIGNFAI when
                    // left, else NORMAL.
                    if(isMuted){
                        if(isAdmin){
                            updateBottomStatus(BOTTOM_STATE_NORMAL)
                        }else{
                            if(!MMKVUtil.isLeaveChatGroup(chatItem.group_info.id)){
                                updateBottomStatus(BOTTOM_STATE_BLOCKED)
                            }else{
                                updateBottomStatus(BOTTOM_STATE_SIGNFAI )
                            }
                        }
                    }else{
                        //判断若群全员禁言
                        if(chatItem.group_info.extend.everyone_mute){
                            // isMuted also turns true under everyone_mute; updateBottomStatus
                            // reads it for the mute tip.
                            isMuted = chatItem.group_info.extend.everyone_mute
                            if(!MMKVUtil.isLeaveChatGroup(chatItem.group_info.id)){
                                if(isAdmin){
                                    updateBottomStatus(BOTTOM_STATE_NORMAL)
                                }else{
                                    updateBottomStatus(BOTTOM_STATE_ROOM_BLOCKED)
                                }
                            }else{
                                updateBottomStatus(BOTTOM_STATE_SIGNFAI )
                            }
                        }else{
                            if(!MMKVUtil.isLeaveChatGroup(chatItem.group_info.id)){
                                updateBottomStatus(BOTTOM_STATE_NORMAL)
                            }else{
                                updateBottomStatus(BOTTOM_STATE_SIGNFAI )
                            }
                        }
                    }
                }

                // Runs whether or not the join was applied, so a rejected join still ends the sync
                // tip and the refresh spinner.
                mBinding.messageSyncTips.visibility = View.GONE
                mBinding.refreshLayout.setRefreshing(false)
            }
        // History page response. Page 1 is appended after the current messages and scrolled to;
        // any other page is put in front and ends the up-fetch started by triggerUpFetch. Either
        // way the page is merged into the cache.
        LiveEventBus.get(MsgResponseType.GET_CHAT_MESSAGES.respType, RoomListBean::class.java)
            .observe(this) { response ->
                mBinding.refreshicon.postDelayed({
                    // Runs 600 ms after the response: the refresh icon stops spinning and is
                    // enabled again, and ConnectSuccess cancels any reconnect countdown.
                    resetRefreshIcon()
                    setConnectStatus(WSConnectStatus.ConnectSuccess)
                }, 600)
                mBinding.messageSyncTips.visibility = View.GONE
                mBinding.refreshLayout.setRefreshing(false)
                val data = response.data as ChatMessageBean
                Log.e("Join_group==>", "1===>")
                Log.e("test_chat", "page = " + data.page)
                if (data.page == 1) {
                    messageList.addAll(data.list)
                    Log.e("Save_Cache==>", "2===>page")
                } else {
                    Log.e("Save_Cache==>", "2===>page1")
                    // Putting the page at index 0 keeps the loaded older messages above those
                    // already shown.
                    messageList.addAll(0, data.list)
                    // older history: the up-fetch is done, and none left ends it
                    msgAdapter.upFetchModule.isUpFetching = false
                    msgAdapter.upFetchModule.isUpFetchEnable = data.list.isNotEmpty()
                    msgAdapter.headerLayout?.visibility = View.GONE
                    updateFlag = IMConstants.SYNC_NONE
                }
                val groupId = arguments?.getString("groupId", "") ?: ""
                ChatMessageSharedPreferencesHelper(requireContext()).saveOrUpdateGroupData(
                    groupId,
                    data.list
                )
                Log.e("Save_Cache==>", "2===>" + data.page)
                msgAdapter.notifyDataSetChanged()
                if (data.page == 1) scrollToBottom()
            }
        //自己发送消息//刷新界面得到了服务端响应
        LiveEventBus.get(MsgResponseType.SEND_CHAT_MESSAGE.respType, RoomListBean::class.java)
            .observe(this) {
                // Any exception thrown while handling ends the handler silently; list changes made
                // before it stay.
                try {
                    Log.e("test_chat", "response type = " + MsgResponseType.SEND_CHAT_MESSAGE.respType)
                    val data = it.data as ServerPushNewMessage
                    //群通知编辑
                    if (data.content.text?.contains("管理员修改了群通知") == true) {
                        // A text containing the notice-edit phrase only refreshes the notice panel
                        // and is not added to the list.
                        updateNoticePanel()
                    } else {
                        // Before adding, the current last row is dropped if it is a type 5 row or
                        // has the same message_id as the incoming one, so a repeated delivery of
                        // the newest message does not show twice.
                        if (messageList.size > 0) {
                            val lastPositionMessageItem: ServerPushNewMessage =
                                messageList[messageList.size - 1]
                            if (lastPositionMessageItem.itemType == 5) {
                                messageList.remove(lastPositionMessageItem)
                            }
                            //remove redundant data
                            if (lastPositionMessageItem.message_id == data.message_id) {
                                messageList.remove(lastPositionMessageItem)
                            }
                        }
                        // The sender's own echo replaces the local placeholder (message_id 0) added
                        // on send for a text or reply; pictures and voice have none and are added.
                        if (data.user.id == MMKVUtil.getUserId()) {
                            //更新
                            var index = -1
                            if (data.type == "text" || data.type == "reply") {
                                // Example: after sending "hi" twice, two placeholders with
                                // message_id 0 and text "hi" exist; the first echo replaces the
                                // earlier one and the second echo the other, since indexOfFirst
                                // returns the lowest matching index.
                                index = messageList.indexOfFirst { serverPushNewMessage ->
                                    serverPushNewMessage.message_id == 0L &&
                                        serverPushNewMessage.content.text.equals(data.content.text)
                                }
                            }
                            if (index >= 0) messageList[index] = data else messageList.add(data)
                        } else {
                            messageList.add(data)
                        }

                        // Messages whose from is "system" are shown but not written to the cache.
                        if (data.from != "system") {
                            ChatMessageSharedPreferencesHelper(requireContext()).saveOrUpdateGroupByNewMessage(
                                arguments?.getString("groupId", "") ?: "", data
                            )
                        }

                        // Only the user's own messages force a scroll to the bottom; messages from
                        // others leave the view where it is.
                        if (data.user.id == MMKVUtil.getUserId()) {
                            scrollToBottom()
                        }
                        msgAdapter.notifyDataSetChanged()
                    }

                } catch (e: Exception) {
                }
            }
        LiveEventBus.get(
            MsgResponseType.SERVER_PUSH_NEW_MESSAGE.respType, RoomListBean::class.java
        ).observe(this) {
            // Pushes for other groups are dropped by comparing target_id with this fragment's
            // groupId.
            val data = it.data as ServerPushNewMessage
            Log.e("Join_group==>", "2===>")
            //hide if not in group
            val groupId = arguments?.getString("groupId", "") ?: ""
            if (data.target_id != groupId) return@observe
            //群通知编辑
            if (data.content.text?.contains("管理员修改了群通知") == true) {
                updateNoticePanel()
            } else {
                if (messageList.size > 0) {
                    val lastPositionMessageItem: ServerPushNewMessage =
                        messageList[messageList.size - 1]
                    if (lastPositionMessageItem.itemType == 5) {
                        messageList.remove(lastPositionMessageItem)
                    }
                    //remove redundant data
                    if (lastPositionMessageItem.message_id == data.message_id) {
                        messageList.remove(lastPositionMessageItem)
                    }
                }

                // Unlike the send echo, a push never replaces a local placeholder; it is appended
                // and cached.
                messageList.add(data)
                ChatMessageSharedPreferencesHelper(requireContext()).saveOrUpdateGroupByNewMessage(
                    groupId, data
                )

                Log.e("Save_Cache==>", "4===>")
                msgAdapter.notifyDataSetChanged()
                // A visible jump button means the user is reading further up, so the push counts
                // as unread: a count of 2 becomes 3 and the badge redraws through the
                // unreadMsgCount observer.
                if (mBinding.backmsgButton.visibility == View.VISIBLE) {
                    mViewModel.unreadMsgCount.value = (mViewModel.unreadMsgCount.value ?: 0) + 1
                }
            }

        }

        // true means the group is marked as left: the bar offers rejoining and the settings icon
        // is dimmed, and its click handler ignores taps unless alpha is exactly 1.
        WebSocketManager.leaveChatGroupModel.observe(this) {
            //更新离开群聊信息
            updateBottomStatus(
                if (it) BOTTOM_STATE_SIGNFAI else BOTTOM_STATE_NORMAL
            )
            mBinding.ivGroupSetting.alpha = if (it) 0.2f else 1f
        }

        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType, RoomListBean::class.java
        ).observe(this) {
            // A settings push replaces the whole extend block. Mute state is then recomputed from
            // the personal mute and everyone_mute.
            // Every group's push comes here: only this group's is taken.
            if ((it.data as SettingPushBean).group_id != chatItem.group_info.id) return@observe
            chatItem.group_info.extend = (it.data as SettingPushBean).setting
            updateNoticePanel()
            updateGroupExtendUi()
            //判断是否为群全员禁言
            isMuted = chatItem.i_mute.status || chatItem.group_info.extend.everyone_mute
            //判断是否为管理员
            isAdmin = chatItem.i_is_admin
            // Example: no personal mute but everyone_mute true gives isMuted true; a non-admin
            // then gets ROOM_BLOCKED and an admin NORMAL. A personal mute on a non-admin gives
            // BLOCKED.
            updateBottomStatus(
                if (isMuted && !isAdmin) {
                    if (chatItem.i_mute.status) BOTTOM_STATE_BLOCKED else BOTTOM_STATE_ROOM_BLOCKED
                } else BOTTOM_STATE_NORMAL
            )
        }

        // Name changes come on a plain string key, not a MsgResponseType; the title is rebuilt
        // with the same leading "#" that setView uses.
        LiveEventBus.get(
            "UPDATE_GROUP_NAME_SUCCESS", UpdateGroupNameBean::class.java
        ).observe(this) { update ->
            chatItem.group_info.name = update.name
            requireView().findViewById<TextView>(R.id.titletv).text =
                "#" + chatItem.group_info.name
        }

        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_JOINED.respType, RoomListBean::class.java
        ).observe(this) {
            // Only the online count is taken from the join event, into both chatItem and the
            // header.
            val data = it.data as UserJoinedGroupBean
            //update count
            chatItem.online_num = data.online_num
            mBinding.tvRoomCount.text = data.online_num.toString() + "人在线"
        }

        // Any change to the unread count redraws the badge.
        mViewModel.unreadMsgCount.observe(this) { updateUnreadCount() }

        mViewModel.blockUserResp.observe(
            this
        ) {
            blockUserDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }

        // An uploaded image URL triggers the actual send. A file size of 0 or less falls back to
        // 1000 and the dimensions go out as 100 by 100; sendChatMessage still applies its 6-second
        // image window after the upload.
        mViewModel.imageMessageUrl.observe(this) {
            if (!it.isNullOrEmpty() && !TextUtils.isEmpty(it)) {
                var size = mViewModel.imgFileSize
                if (size <= 0) {
                    size = 1000
                }
                sendChatMessage(
                    MessageContentType.IMAGE, ChatMsgContent(it, 100, 100, size = size), 0L,
                    System.currentTimeMillis().toString()
                )
                GlideUtil.loadUrlOnly(context, it)
            }
        }

        // A finished voice upload is sent as a VOICE message, with size falling back to 1000 and
        // length to 30 when the view model reports 0 or less.
        mViewModel.audioMessageUrl.observe(this) {
            if (!it.isNullOrEmpty() && !TextUtils.isEmpty(it)) {
                Log.d("666debug", "audio upload success -> url = $it")
                var size = mViewModel.audioFileSize
                if (size <= 0) {
                    size = 1000
                }
                var len = mViewModel.audioFileLength
                if (len <= 0) {
                    len = 30
                }

                val requestId = System.currentTimeMillis().toString()
                sendChatMessage(
                    MessageContentType.VOICE, ChatMsgContent(content = it, length = len, size = size),
                    0L, requestId
                )
            }
        }

        // Only a mute aimed at this user changes anything. chatItem is copied with a new Mute
        // carrying end_time, which BOTTOM_STATE_BLOCKED then turns into the unmute time.
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_MUTED.respType, RoomListBean::class.java
        ).observe(this) {
            //如果本人被禁言
            Log.e("xxxx", "Event_User_Muted=>" + it.data)
            if (it.data == null) {
                return@observe
            }

            val mutedBean = it.data as UserMutedBean
            val isBlockUser = mutedBean.user_id == MMKVUtil.getUserId()
            // A mute of someone else leaves this user's bar as it is.
            if (!isBlockUser) return@observe
            isMuted = true
            chatItem = chatItem.copy(i_mute = JoinChatGroupMsg.Mute(true, mutedBean.end_time))
            Log.e("IsBlockUser==>", mutedBean.user_id.toString())
            Log.e("IsBlock==>", isMuted.toString())
            updateBottomStatus(
                if (isMuted && !isAdmin) BOTTOM_STATE_BLOCKED else BOTTOM_STATE_NORMAL
            )
        }

        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_UNMUTED.respType, RoomListBean::class.java
        ).observe(this) {
            Log.e("xxxx", "Event_User_UnMuted=>" + it.data)
            if (it.data == null) {
                return@observe
            }
            // On unmute the personal flag is cleared but isMuted falls back to everyone_mute, so a
            // group-wide mute still keeps a non-admin on ROOM_BLOCKED.
            val isBlockUser = (it.data as UserMutedBean)?.user_id == MMKVUtil.getUserId()
            if (!isBlockUser) return@observe
            chatItem = chatItem.copy(i_mute = JoinChatGroupMsg.Mute(false, chatItem.i_mute.end_time))
            isMuted = chatItem.group_info.extend.everyone_mute
            updateBottomStatus(
                if (isMuted && !isAdmin) BOTTOM_STATE_ROOM_BLOCKED else BOTTOM_STATE_NORMAL
            )
        }

        // A ban of this user shows the blocked bar. chatItem is not changed, so the unmute time
        // shown comes from the mute data already held.
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_BANNED.respType, RoomListBean::class.java
        ).observe(this) {
            if (it?.data == null) {
                return@observe
            }
            val isBlockUser = (it.data as UserMutedBean)?.user_id == MMKVUtil.getUserId()
            if (!isBlockUser) return@observe
            isMuted = true
            updateBottomStatus(
                if (isMuted && !isAdmin) BOTTOM_STATE_BLOCKED else BOTTOM_STATE_NORMAL
            )
        }

        // Removes the message from the cache and from the list; deleteMsg drops every row with
        // that message_id.
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_USER_DELETE_MESSAGE.respType, RoomListBean::class.java
        ).observe(this) {
            it.data?.let { msgItem ->
                val msg = msgItem as ServerPushNewMessage
                ChatMessageSharedPreferencesHelper(requireContext()).deleteMessageById(
                    arguments?.getString("groupId", "") ?: "", msg.message_id.toString()
                )
                Log.e("Save_Cache==>", "5===>")
                msgAdapter.deleteMsg(msg.message_id)
            }
        }

        // If an up-fetch was in progress, this result closes it and turns further up-fetching off.
        mViewModel.get_messageResult().observe(
            this
        ) {
            if (updateFlag == IMConstants.SYNC_UP) {
                msgAdapter.upFetchModule.isUpFetching = false
                msgAdapter.upFetchModule.isUpFetchEnable = false
                msgAdapter.headerLayout?.visibility = View.GONE
            }
            updateFlag = IMConstants.SYNC_NONE
        }
        mViewModel.get_addMoreMessageResult().observe(
            this
        ) {
            msgAdapter.upFetchModule.isUpFetching = false
            updateFlag = IMConstants.SYNC_NONE
        }
        // A non-empty batch of newer messages shows the jump button and sets the unread count to
        // the batch size, replacing the previous count.
        mViewModel.get_addLatestMessageResult().observe(
            this
        ) {
            if (it != null) {
                if (it.isNotEmpty()) {
                    mBinding.backmsgButton.visibility = View.VISIBLE
                    mViewModel.unreadMsgCount.value = it.size
                }
                updateFlag = IMConstants.SYNC_NONE
            }
        }

        // A send error only shows the server's message as a toast; the list is not touched.
        LiveEventBus.get(
            MsgResponseType.SEND_CHAT_MESSAGE_ERROR.respType, RoomListBean::class.java
        ).observe(this) {
            it?.msg?.let { msg ->
                showToast(msg)
            }
        }
        // Schedules the sync tip to go away at most 10 s after initData.
        hideSyncTipsDelayed()
    }

    /**
     * Example: initData ran at t and this runs at t + 1,500 ms, so the tip is hidden 8,500 ms
     * later; after 10,000 ms it is hidden at once. The join and history responses can hide it
     * earlier.
     */
    private fun hideSyncTipsDelayed() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - startLoading_time > SHOWLOADING_TIME) {
            mBinding.messageSyncTips.visibility = View.GONE
        } else {
            MainThreadHelper.runOnMainThred({
                mBinding.messageSyncTips.visibility = View.GONE
            }, SHOWLOADING_TIME - (currentTimeMillis - startLoading_time))
        }
    }

    // 根据时间差显示不同的文本
    private fun formatTime(timestamp: Long): String {
        // todayStartMs is local midnight: with a raw offset of +8 h and a local time of 10:00,
        // (now + offset) modulo one day is 10 h, so 10 h are subtracted. rawOffset leaves daylight
        // saving out.
        val now = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()
        val offsetFromUtc = timeZone.rawOffset
        val todayStartMs = now - (now + offsetFromUtc) % (1000 * 60 * 60 * 24)
        val yesterdayStartMs = todayStartMs - 24 * 60 * 60 * 1000
        // Example: a timestamp 90 s back gives diff 90,000 and the minutes label 90,000 / 60,000 =
        // 1. One 50 minutes back but before midnight gets the yesterday prefix with its HH:mm.
        val diff = System.currentTimeMillis() - timestamp

        //1分钟以内
        return if (diff <= 1000 * 60) {
            "刚刚"
            //1小时以内
        } else if (diff <= 1000 * 60 * 60) {
            if (timestamp > todayStartMs) {
                "" + diff / (60 * 1000) + "分钟前"
            } else {
                "昨天 " + DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            }
            //1天以内
        } else if (diff <= 1000 * 60 * 60 * 24) {
            if (timestamp > todayStartMs) {
                DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            } else {
                "昨天 " + DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            }
            //2天以内
        } else if (diff <= 1000 * 60 * 60 * 24 * 2) {
            if (timestamp > yesterdayStartMs) {
                "昨天 " + DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            } else {
                "前天 " + DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            }
            //3天以内
        } else if (diff <= 1000 * 60 * 60 * 24 * 3) {
            // One day before yesterday's start is the start of the day before yesterday; anything
            // older than that, or than 3 days, gets the full date format.
            if (timestamp > yesterdayStartMs - 1000 * 60 * 60 * 24) {
                "前天 " + DateUtils.parseDateformatForTimeLineHHmm(timestamp)
            } else {
                DateUtils.parseDateformatForTimeLine(timestamp)
            }
        } else {
            DateUtils.parseDateformatForTimeLine(timestamp)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Builds the keyboard and panel switching once and attaches it to the message list.
        setUpPanel()
    }

    override fun setListener() {
        // Logged out, this opens the login sheet and, if the user is logged in when it closes,
        // restores the bar, restarts the socket and joins. Logged in, it clears the left flag in
        // MMKV, tells observers the group is not left and joins again.
        mBinding.showlogin.setOnDebouncedClickListener {
            val groupId = arguments?.getString("groupId", "") ?: ""
            if (!MMKVUtil.isLogin()) {
                val sheet = LoginSignupBottomSheetFragment.newLoginSignupBottomSheetFragment("chat")
                // signed in: connect as the user and join again
                sheet.setOnDismissListener {
                    if (MMKVUtil.isLogin()) {
                        updateBottomStatusByLogin()
                        WebSocketManager.init()
                        WebSocketManager.joinChatGroup(groupId)
                    }
                }
                sheet.show(childFragmentManager, "chat")
                return@setOnDebouncedClickListener
            }
            MMKVUtil.setIsLeaveChatGroup(groupId, false)
            WebSocketManager.leaveChatGroupModel.postValue(false)
            WebSocketManager.joinChatGroup(groupId)
        }
        mBinding.refreshicon.setOnDebouncedClickListener {
            // alpha below 1 means a refresh is already running or no join has succeeded yet, since
            // setView starts it at 0.2, so the tap only shows a toast.
            if (mBinding.refreshicon.alpha != 1f) {
                ToastUtils.show(requireContext(), "频繁操作，请稍后重试")
                return@setOnDebouncedClickListener
            }

            requireView().findViewById<ImageView>(R.id.refreshicon).alpha = 0.2f
            mBinding.refreshicon.startAnimation(refreshAnim)
            // needReConnect starts the 120-second countdown in reConnectChatRoom; the
            // GET_CHAT_MESSAGES response sets ConnectSuccess, which cancels it.
            setConnectStatus(WSConnectStatus.Connecting, true)
            //webSocket 重连后的数据
            val groupId = (if (::chatItem.isInitialized) chatItem.group_info?.id else null)
                ?: arguments?.getString("groupId", "") ?: ""
            // Asks for messages after the newest one loaded; getLastMsgId gives 0 for an empty
            // list or when the last row is a local placeholder.
            WebSocketManager.getChatMessages(
                FetchType.GREATER,
                groupId, msgAdapter.getLastMsgId(), TargetType.GROUP,
            )
        }
        mBinding.ivGroupSetting.setOnClickListener {
            // The alpha doubles as an enabled flag: it reaches 1 only after a join response, and
            // the leave observer lowers it again.
            if (it.alpha == 1f) {
                val info = GsonUtil.gsonToString(chatItem)
                ChatSettingsActivity.startActivity(
                    requireContext(), info, arguments?.getString("groupId", "") ?: ""
                )
            }
        }
        mBinding.closeRepliedMsg.setOnClickListener {
            resetLinkseq()
            mBinding.repliedMsg.visibility = View.GONE
        }
        mBinding.righticon.setOnClickListener {
            mBinding.noticePanel.visibility = View.GONE
            noticeDismissed = true
        }
        mBinding.backmsgButton.setOnClickListener {
            scrollToBottom()
        }
        mBinding.noticePanel.setOnClickListener {
            showAnnouncementDialog()
        }
        mBinding.msgedit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 在这里检测 EditText 是否为空，并显示或隐藏发送按钮
                if (TextUtils.isEmpty(mBinding.msgedit.text.toString())) {
                    mBinding.sendmsg.visibility = View.GONE
                    mBinding.addmore.visibility = View.VISIBLE
                } else {
                    mBinding.sendmsg.visibility = View.VISIBLE
                    mBinding.addmore.visibility = View.GONE
                }
            }
        })
        // A visible reply bar turns the send into a REPLY carrying linkseq. A placeholder with
        // message_id 0 is shown at once under the same 3-second check that sendChatMessage
        // applies, so a rejected send adds none, and the server echo later replaces it.
        mBinding.sendmsg.setOnClickListener {
            val text = mBinding.msgedit.text.toString()
            if(TextUtils.isEmpty(text))return@setOnClickListener
            //调用发送消息接口，刚开始消息发送状态
            val msgType = if (mBinding.repliedMsg.visibility == View.VISIBLE) {
                "reply"
            } else {
                "text"
            }
            // Level 0 is labelled "user"; any other level is labelled "system".
            val role = if (MMKVUtil.getLevel() == 0) {
                "user"
            } else {
                "system"
            }
            val requestId = System.currentTimeMillis().toString()

            if (System.currentTimeMillis() - lastTextSendTime > 3000) {
                // The defaults are used only when MMKV returns null for these fields.
                val userId = MMKVUtil.getUserId() ?: "default_user_id"
                val userName = MMKVUtil.getNickname() ?: "Anonymous"
                val userAvatar = MMKVUtil.getAvatar() ?: "default_avatar_url"

                messageList.add(
                    ServerPushNewMessage(
                        role,
                        MsgUser(userId, userName, "", userAvatar),
                        "group", arguments?.getString("groupId", "") ?: "",
                        msgType,
                        ChatMsgContent(text = text),
                        0L, 0L, 0L, ""
                    )
                )
                msgAdapter.notifyDataSetChanged()
                scrollToBottom()
                msgAdapter.notifyItemInserted(messageList.size - 1)
            }

            sendChatMessage(
                if (mBinding.repliedMsg.visibility == View.VISIBLE) {
                    MessageContentType.REPLY
                } else {
                    MessageContentType.TEXT
                }, ChatMsgContent(text = text), linkseq, requestId
            )

            // The input, the reply bar and linkseq are cleared after every tap, whether or not
            // sendChatMessage accepted it.
            resetLinkseq()
            mBinding.msgedit.text.clear()
            mBinding.repliedMsg.visibility = View.GONE
        }
        // A single image from the gallery, compressed by ImageFileCompressEngine before the result
        // reaches analyticalSelectResults.
        mBinding.panelEmotion.findViewById<View>(R.id.choose_camera).setOnClickListener {
            //图片选择器
            //相册
            PictureSelector.create(this).openGallery(
                SelectMimeType.ofImage()
            ).setMaxSelectNum(1).setMinSelectNum(1).setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(ImageFileCompressEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        analyticalSelectResults(result)
                    }

                    override fun onCancel() {}
                })
        }
        // Takes a photo with the camera; the same compression and upload path follows.
        mBinding.panelEmotion.findViewById<View>(R.id.choose_gallery).setOnClickListener {
            //图片选择器
            //相机
            PictureSelector.create(this).openCamera(
                SelectMimeType.ofImage()
            ).setCompressEngine(ImageFileCompressEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        analyticalSelectResults(result)
                    }

                    override fun onCancel() {}
                })
        }

        // The tag holds the input mode: 1 shows the text field, 2 the record button. A dimmed
        // icon, set when the group disables audio, ignores taps.
        mBinding.ivVoice.setOnDebouncedClickListener {
            if (mBinding.ivVoice.alpha != 1f)return@setOnDebouncedClickListener
            if (mBinding.ivVoice.tag == 1) {
                mBinding.btnAudio.visible(true)
                mBinding.msgedit.visible(false)
                mBinding.ivVoice.tag = 2
                mBinding.ivVoice.setImageResource(R.drawable.icon_chat_keyboard)

            }else if(mBinding.ivVoice.tag == 2){
                mBinding.btnAudio.visible(false)
                mBinding.msgedit.visible(true)
                mBinding.ivVoice.tag = 1
                mBinding.ivVoice.setImageResource(R.drawable.ic_chat_room_voice)
            }
        }
    }

    /**
     * Endless one-second spin around the icon's centre, started by the refresh tap and stopped by
     * resetRefreshIcon.
     */
    private val refreshAnim by lazy {
        RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
        }
    }

    /**
     * SYNC_UP while an up-fetch request is out; the responses that end it reset it to SYNC_NONE.
     */
    var updateFlag = IMConstants.SYNC_NONE
    private var connectStatus = WSConnectStatus.Connecting
    /**
     * Joins on every resume; each join response rebuilds the list from the server.
     */
    override fun onResume() {
        super.onResume()
        ImmersionBar.with(this).statusBarColor(R.color.color_161619).init()
        val groupId = arguments?.getString("groupId", "") ?: ""
        WebSocketManager.joinChatGroup(groupId)
        Log.e("xxxx", "OnResume==>GroupID=$groupId")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHiddenToUser = hidden
    }

    /**
     * Initial state: text input mode, refresh and settings icons dimmed until a join succeeds, and
     * the bar chosen by login state alone.
     */
    override fun setView() {
        mBinding.ivVoice.tag = 1
        mBinding.refreshicon.alpha = 0.2f
        mBinding.ivGroupSetting.alpha = 0.2f
        mBinding.titletv.text = "#" + (arguments?.getString("groupName", "") ?: "")
        mBinding.tvRoomCount.text = ""
        updateBottomStatusByLogin()
        //顶部 消息颜色 关于TextColor
        mBinding.titletv.setTextColor(getColor("KEY_MAIN_Title_color"))
        mBinding.onlinecount.setTextColor(getColor("KEY_MAIN_Title_color"))

        // 聊天界面底部分栏框 KEY_MAIN_BG 颜色
        mBinding.editdiv.setBackgroundColor(getColor("KEY_MAIN_BG"))

        // 房间通知 TextColor
        mBinding.noticetv.setTextColor(getColor("KEY_MAIN_Title_color"))

        msgRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当滚动停止时
                    //不在最底部时出现，也就是之前回看消息状态时展示
                    val lastPositionIndex =
                        (msgRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // findLastVisibleItemPosition is used as the reference. The jump button
                    // appears when more than 10 items lie beyond it and hides when 10 or fewer do.
                    if (messageList.size - lastPositionIndex > 10 && mBinding.backmsgButton.visibility == View.INVISIBLE) {
                        // Example: with 50 messages and the last visible position 35 the gap is
                        // 15, so the button appears; at 42 the gap is 8 and it hides. It only
                        // turns on from INVISIBLE, so GONE set by the logged-out bar keeps it
                        // hidden.
                        mBinding.backmsgButton.visibility = View.VISIBLE
                    } else if (messageList.size - lastPositionIndex <= 10) {
                        mBinding.backmsgButton.visibility = View.INVISIBLE
                    }
                }
            }
        })
        //load cache
        val groupId = arguments?.getString("groupId", "") ?: ""
        // Shows the cached copy of this group at once, before any server response. With no cache
        // loadMessages is skipped, and msgAdapter stays uninitialised until the join response.
        val groupInfo =
            ChatMessageSharedPreferencesHelper(requireContext()).getGroupData(groupId)
        messageList.clear()
        groupInfo?.messages?.let {
            messageList.addAll(it)
            messageList.forEachIndexed { index, serverPushNewMessage ->
                Log.e("cache_data==>", serverPushNewMessage.type.toString())
                Log.e("cache_data1==>", serverPushNewMessage.content_2.toString())
            }

            loadMessages(messageList)
        }
        updateUnreadCount()
        //设置音频发送按钮
        setUpAudioRecord()
    }

    /**
     * The badge hides only when the count equals 0; otherwise it shows the number.
     */
    private fun updateUnreadCount() {
        if (mViewModel.unreadMsgCount.value == 0) {
            mBinding.tvUnreadmsgCount.visibility = View.INVISIBLE
        } else {
            mBinding.tvUnreadmsgCount.visibility = View.VISIBLE
            mBinding.tvUnreadmsgCount.text = mViewModel.unreadMsgCount.value.toString()
        }
    }

    /**
     * The header view sits at adapter position 0, so position messageList.size is the last
     * message: 20 messages occupy positions 1 to 20. Scrolling down also hides the jump button and
     * clears the unread count.
     */
    private fun scrollToBottom() {
        msgRecyclerView.scrollToPosition(messageList.size)
        mBinding.backmsgButton.visibility = View.INVISIBLE
        mViewModel.unreadMsgCount.value = 0
    }

    //未登录/已登录在线模式/已登录冻结/已登录禁言
    private fun updateBottomStatusByLogin() {
        // Login alone decides here; mute and left-group state come later from the join response.
        updateBottomStatus(
            if (MMKVUtil.isLogin()) {
                BOTTOM_STATE_NORMAL
            } else {
                BOTTOM_STATE_UNLOGIN
            }
        )
    }
    /**
     * Each branch sets only the views it lists, so a view left out keeps its earlier visibility,
     * such as unlogintip under SIGNFAI.
     */
    private fun updateBottomStatus(state: ChatBottomStatus) {
        when (state) {
            BOTTOM_STATE_NORMAL -> {
                mBinding.unlogintip.visibility = View.GONE
                mBinding.showlogin.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
                // A muted non-admin put into NORMAL, for example by the leave-group observer,
                // still sees the mute tip above an open input.
                mBinding.forbiddintip.visibility = if (isMuted&&!isAdmin ) View.VISIBLE else View.GONE
                //发送框
                mBinding.editdiv.visibility = View.VISIBLE
            }

            BOTTOM_STATE_UNLOGIN -> {
                mBinding.unlogintip.visibility = View.VISIBLE
                mBinding.showlogin.visibility = View.VISIBLE
                mBinding.forbiddintip.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
                mBinding.backmsgButton.visibility = View.GONE
                //发送框
                mBinding.editdiv.visibility = View.GONE
            }

            // Shows the join button in place of the input; unlogintip and backmsgButton keep
            // whatever state they had.
            BOTTOM_STATE_SIGNFAI -> {
                mBinding.showlogin.visibility = View.VISIBLE
                mBinding.flLockedUser.visibility = View.GONE
                mBinding.forbiddintip.visibility = View.GONE
                //发送框
                mBinding.editdiv.visibility = View.GONE
            }

            BOTTOM_STATE_BLOCKED -> {
                mBinding.unlogintip.visibility = View.GONE
                mBinding.showlogin.visibility = View.GONE
                mBinding.forbiddintip.visibility = if (isMuted) View.VISIBLE else View.GONE
                mBinding.editdiv.visibility = View.GONE
                mBinding.flLockedUser.visibility = View.GONE
                // end_time is taken as seconds from now: 600 gives now plus 600,000 ms, formatted
                // by parseDateformatForReplyMsg. It reads chatItem, so a join response must have
                // arrived.
                mBinding.forbiddintip.text = "您已被禁言，${
                    DateUtils.parseDateformatForReplyMsg(
                        System.currentTimeMillis() +
                                chatItem.i_mute.end_time * 1000
                    )
                }解封"
            }

            // The callers in this file pass ROOM_BLOCKED only when isAdmin is false. This branch
            // checks chatItem.i_is_admin instead, and its admin side also sets isBlockAll and the
            // bantalk label.
            BOTTOM_STATE_ROOM_BLOCKED -> {
                if (!chatItem.i_is_admin) {
                    mBinding.flLockedUser.visibility = View.GONE
                    mBinding.showlogin.visibility = View.GONE
                    mBinding.forbiddintip.visibility = View.VISIBLE
                    mBinding.forbiddintip.text = "管理员已开启全体禁言"
                    mBinding.editdiv.visibility = View.GONE
                    Log.e("xxx", "block ban all members==>")
                } else {
                    Log.e("xxx", "block ban all members==>123")
                    mBinding.editdiv.visibility = View.GONE
                    mBinding.forbiddintip.visibility = View.VISIBLE
                    mBinding.forbiddintip.text = "管理员已开启全体禁言"
                    mBinding.showlogin.visibility = View.GONE
                    mBinding.flLockedUser.visibility = View.GONE
                    isBlockAll = true
                    mBinding.bantalk.text = "关闭禁言"
                }
            }

            else -> {}
        }
    }


    private fun setUpPanel() {
        // The helper is built only once; later calls just attach it to the list again.
        if (panelSwitchHelper == null) {

            panelSwitchHelper = PanelSwitchHelper.Builder(this)
                .addPanelHeightMeasurer {
                    //设置默认面板高度
                    getTargetPanelDefaultHeight { UIUtil.dip2px(requireContext(), 260) }
                    // Default panel height is 260 dp, and addmore is the view that opens the
                    // panel.
                    getPanelTriggerId { R.id.addmore }
                    synchronizeKeyboardHeight { true }
                }.addPanelChangeListener(object : OnPanelChangeListener {

                    override fun onKeyboard() {
                        mBinding.addmore.isSelected = false
                    }

                    override fun onNone() {
                        mBinding.addmore.isSelected = false
                        hideSoftKeyboard()
                    }

                    override fun onPanel(view: IPanelView?) {
                        if (view is PanelView) {
                            // The more button is drawn selected only while panel_emotion is open.
                            mBinding.addmore.isSelected = view.id == R.id.panel_emotion
                        }
                    }

                    override fun onPanelSizeChange(
                        panelView: IPanelView?,
                        portrait: Boolean,
                        oldWidth: Int,
                        oldHeight: Int,
                        width: Int,
                        height: Int
                    ) {
                        if (panelView is PanelView) {
                            panelView.id
                        }
                    }
                }).addViewClickListener(object : OnViewClickListener{
                    override fun onClickBefore(view: View?) {
                        when(view?.id){
                            // Before the panel opens from addmore, voice mode is switched back to
                            // the text field, the keyboard is hidden and the list jumps to the
                            // bottom.
                            R.id.addmore->{
                                //如果是语音状态
                                if(mBinding.ivVoice.tag == 2){
                                    mBinding.btnAudio.visible(false)
                                    mBinding.msgedit.visible(true)
                                    mBinding.ivVoice.tag = 1
                                    mBinding.ivVoice.setImageResource(R.drawable.ic_chat_room_voice)
                                }
                                hideSoftKeyboard()
                                scrollToBottom()
                            }
                        }
                    }
                })
                .addKeyboardStateListener { onKeyboardChange { visible, height -> } }
                .addEditTextFocusChangeListener { onFocusChange { view, hasFocus -> } }
                .contentScrollOutsideEnable(false)
                .logTrack(false)//log日志是否打开
                .build()
        }
        mBinding.messageListView.setPanelSwitchHelper(panelSwitchHelper)
    }

    /**
     * The dialog gets the noticeText kept by updateNoticePanel. announceDialogClosed starts false,
     * so the observer ignores the first value it receives and hides the notice panel only once the
     * value becomes true.
     */
    private fun showAnnouncementDialog() {
        AnnouncementDialog(requireContext(), noticeText, announceDialogClosed).show()
        announceDialogClosed.observe(this) {
            if (it != null && it == true) {
                mBinding.noticePanel.visibility = View.GONE
                noticeDismissed = true
            }
        }
    }

    private fun hideSoftKeyboard() {
        if (imm?.isActive == true) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            imm?.hideSoftInputFromWindow(
                mBinding.msgedit.windowToken, 2
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun setUpAudioRecord() {
        mBinding.btnAudio.setUseMP3(false)
        mBinding.btnAudio.setOnFinishedRecordListener { audioPath, duration ->
            FileTypeTest().test(audioPath)

            Log.d("666debug", "record success -> fileName = $audioPath")
            // The upload result comes back through audioMessageUrl, which sends the VOICE message.
            mViewModel.requestUploadAudio(audioPath, duration, true)
            FileTypeTest().test(audioPath)

        }
    }

    /**
     * Builds a new adapter over the current messageList each time loadMessages runs, with the
     * up-fetch header and the click handlers. The listeners index messageList by the position they
     * receive, so the list and the adapter's data must stay the same object.
     */
    private fun initMessageAdapter() {
        msgAdapter = MAdapter(messageList)
        setUpLoadMoreHeader()
        msgAdapter.addChildClickViewIds(R.id.avatarImg, R.id.messagepic)
        msgAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // An image tap opens the full-screen preview, but only once the room has been
                // joined.
                if (!hasSignInRoom) return
                when (view.id) {
                    R.id.messagepic -> {
                        showImagePreview(messageList[position].content.url.orEmpty())
                    }
                }
            }
        })
        val msssageDiv = R.id.msssageDiv
        val avatarImg = R.id.avatarImg
        val messagepic = R.id.messagepic
        val voiceLayout = R.id.voice_layout
        msgAdapter.addChildLongClickViewIds(
            msssageDiv, avatarImg, messagepic, voiceLayout
        )
        // Long presses on a text bubble, image or voice bubble open the same popup 86 dp above the
        // view, which calls onBubbleAction to reply or recall. A long press on an avatar puts an
        // @-mention into the input instead, replacing any text there.
        msgAdapter.setOnItemChildLongClickListener(object : OnItemChildLongClickListener {
            override fun onItemChildLongClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ): Boolean {
                if (!hasSignInRoom) return false
                when (view.id) {
                    msssageDiv -> {
                        XPopup.Builder(context)
                            .isTouchThrough(true)
                            .isDestroyOnDismiss(true)
                            .offsetY(
                                -XPopupUtils.dp2px(context, 86f)
                            ).isViewMode(true)
                            .atView(view.findViewById(view.id))
                            .isCenterHorizontal(true)
                            .hasShadowBg(false)
                            .asCustom(
                                CustomBubbleAttachPopup(
                                    context,
                                    messageList[position],
                                    isAdmin,
                                    ::onBubbleAction)
                            ).show()
                    }

                    avatarImg -> {
                        requireView().findViewById<EditText>(R.id.msgedit).requestFocus()
                        val mentionUserName = "@" + messageList[position].user.nickname + " "
                        requireView().findViewById<EditText>(R.id.msgedit).setText(mentionUserName)
                        requireView().findViewById<EditText>(R.id.msgedit)
                            .setSelection(mentionUserName.length)
                    }
                    messagepic -> {
                        //显示复制，撤回消息
                        XPopup.Builder(context)
                            .isTouchThrough(true)
                            .isDestroyOnDismiss(true)
                            .offsetY(
                                -XPopupUtils.dp2px(context, 86f)
                            ).isViewMode(true)
                            .atView(view.findViewById(view.id))
                            .isCenterHorizontal(true)
                            .hasShadowBg(false)
                            .asCustom(
                                CustomBubbleAttachPopup(
                                    context,
                                    messageList[position],
                                    isAdmin,
                                    ::onBubbleAction)
                            ).show()
                    }
                    voiceLayout -> {
                        //显示复制，撤回消息
                        XPopup.Builder(context)
                            .isTouchThrough(true)
                            .isDestroyOnDismiss(true)
                            .offsetY(
                                -XPopupUtils.dp2px(context, 86f)
                            ).isViewMode(true)
                            .atView(view.findViewById(view.id))
                            .isCenterHorizontal(true)
                            .hasShadowBg(false)
                            .asCustom(
                                CustomBubbleAttachPopup(
                                    context,
                                    messageList[position],
                                    isAdmin,
                                    ::onBubbleAction)
                            ).show()
                    }
                }
                // Returning true consumes the long press even for ids not handled above.
                return true
            }
        })

        // An avatar tap opens the moderation dialog only for admins of a joined room, and never
        // for the user's own avatar.
        msgAdapter.onHeadImgClick = {
            it.user?.let { user ->
                if (hasSignInRoom && chatItem.i_is_admin && user.id != MMKVUtil.getUserId()) {
                    showLockupUserDialog(user.id, user.nickname, user.avatar)
                }
            }
        }
    }

    /**
     * Shows the image alone in a full-screen dialog with the background fully dimmed; tapping the
     * image closes it.
     */
    private fun showImagePreview(imageUrl: String) {
        val dialog = Dialog(requireContext())
        val imageView = ImageView(requireContext())
        GlideUtil.loadUrl(requireContext(), imageView, imageUrl)
        dialog.setContentView(imageView)
        val window: Window? = dialog.window
        window?.setDimAmount(1f)
        // 取消内边距
        window?.decorView?.setPadding(0, 0, 0, 0)
        // 设置宽度和高度为全屏
        window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT

        // 设置背景为透明
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        imageView.setOnClickListener {
            dialog.cancel()
        }
    }

    /**
     * 显示锁定用户弹窗
     */
    private fun showLockupUserDialog(uID: String, nickName: String, avatar: String) {
        // Builds the moderation dialog for one user. btn_block opens the duration picker and
        // closes this dialog when the picker's callback runs; btn_forbidden sends a "ban" request
        // for the user in this group and closes the dialog 300 ms later.
        val context = requireContext()
        val mView = LayoutInflater.from(context).inflate(
            R.layout.dialog_lockup_user_layout, null
        )
        blockUserDialog = Dialog(context, R.style.Theme_update_Dialog)
        blockUserDialog!!.window?.setGravity(Gravity.CENTER)
        blockUserDialog!!.window?.setContentView(mView)
        blockUserDialog!!.setCancelable(true)
        val params = blockUserDialog!!.window!!.attributes
        // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND, and the screen
        // behind is dimmed to 0.6.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        params.dimAmount = 0.6f
        blockUserDialog!!.window?.setAttributes(params)

        val w_withdraw_btn = mView.findViewById<View>(
            R.id.btn_forbidden
        )
        val w_sure_btn = mView.findViewById<View>(
            R.id.btn_block
        )
        val tv_nickName = mView.findViewById<TextView>(
            R.id.nickNameTv
        )
        val tv_uid = mView.findViewById<TextView>(
            R.id.uidTv
        )

        val iv_avatar = mView.findViewById<ImageView>(
            R.id.blockuser_avatar
        )
        tv_nickName.text = nickName
        tv_uid.text = "UID: " + uID
        //加载头像
        GlideUtil.loadUrlCircle(
            context, iv_avatar, avatar
        )
        w_sure_btn.setOnClickListener(object : OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                showLockupTimeSlectorDialog(uID) {
                    blockUserDialog?.let { it ->
                        it.dismiss()
                    }
                }
            }
        })
        w_withdraw_btn.setOnClickListener(object : OnClickLimitListener() {
            override fun onClickLimit(v: View) {
                //调用服务器接口
                chatItem.group_info?.id?.let {
                    // No request is sent when the group id is null; the dialog still closes after
                    // the delay.
                    WebSocketManager.userBanned(
                        mutableMapOf<String, Any>(
                            "user_id" to uID,
                            "group_id" to it,
                            "type" to "ban"
                        )
                    )
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    blockUserDialog!!.dismiss()
                }, 300L)
            }
        })
        blockUserDialog!!.show()
    }

    /**
     * 显示禁言时间选择 dialog
     */
    private fun showLockupTimeSlectorDialog(userID: String, call: () -> Unit) {
        // Nothing is shown when chatItem has no group id; the lambda handed to the picker runs
        // call.
        chatItem.group_info?.id?.let {
            val alertDialog = ChooseBlockTimeDialog(
                requireContext(), userID, it
            ) {
                call.invoke()
            }
            alertDialog.show()
        }
    }

    private fun sendChatMessage(
        msgType: MessageContentType,
        msgContent: ChatMsgContent,
        linkseq: Long,
        requestId: String
    ) {
        // Each content kind has its own throttle: images need more than 6,000 ms since the last
        // accepted image, voice and text or replies more than 3,000 ms. Example: a text accepted
        // at t = 10,000 and another at 12,500 gives 2,500, so the second shows a toast and is not
        // sent. Only accepted sends move the timestamp.
        if (msgType == MessageContentType.IMAGE) {
            if (System.currentTimeMillis() - lastImageSendTime <= 6000) {
                ToastUtils.show(context, "发送消息请勿过快")
                return
            }
            lastImageSendTime = System.currentTimeMillis()
        } else if (msgType == MessageContentType.VOICE) {
            if (System.currentTimeMillis() - lastVoiceSendTime <= 3000) {
                ToastUtils.show(context, "发送消息请勿过快")
                return
            }
            lastVoiceSendTime = System.currentTimeMillis()
        } else if (msgType == MessageContentType.TEXT || msgType == MessageContentType.REPLY) {
            if (System.currentTimeMillis() - lastTextSendTime <= 3000) {
                ToastUtils.show(context, "发送消息请勿过快")
                return
            }
            lastTextSendTime = System.currentTimeMillis()
        }
        // Sent to this fragment's group as a GROUP target; linkseq is 0 unless replying, and
        // requestId is the send time in milliseconds.
        WebSocketManager.chatMessage(
            msgType, msgContent, arguments?.getString("groupId", "") ?: "",
            TargetType.GROUP, linkseq, requestId
        )
    }

    /**
     * Adapter position of the bubble playing, or -1 when none; toggleVoicePlayback compares it
     * with the tapped holder.
     */
    private var lastPlayingPosition = -1

    /**
     * Makes datas the shown list itself, so later edits to messageList reach the adapter, maps
     * each message_id to its index, and builds and attaches a fresh adapter. Example: messages
     * with ids 7, 9 and 12 map to 0, 1 and 2.
     */
    private fun loadMessages(datas: MutableList<ServerPushNewMessage>) {
        seqMapPosition.clear()
        messageList = datas
        datas.forEachIndexed { index, serverPushNewMessage ->
            seqMapPosition[serverPushNewMessage.message_id] = index
        }
        initMessageAdapter()
        msgRecyclerView.adapter = msgAdapter
    }

    /**
     * Group settings gate sending: disable_send_audio dims the voice icon, which its click handler
     * then ignores, and disable_send_image dims and disables the more button.
     */
    private fun updateGroupExtendUi() {
        chatItem.group_info?.extend?.let {
            mBinding.ivVoice.alpha = if (it.disable_send_audio) 0.2f else 1f
            mBinding.addmore.alpha = if (it.disable_send_image) 0.2f else 1f
            mBinding.addmore.isClickable = !it.disable_send_image
            panelSwitchHelper?.resetState()
        }
    }

    /**
     * Each itemType maps to a layout: types 1 and 6 share the left text layout, 3 and 7 the right
     * one, 2 and 8 the left picture layout, 4 and 9 the right picture layout, and 5 the system
     * row. convert fills the rows.
     */
    inner class MAdapter(datas: MutableList<ServerPushNewMessage>) :
        BaseMultiItemQuickAdapter<ServerPushNewMessage, BaseViewHolder>(datas), LoadMoreModule,
        UpFetchModule {
        private var messages = datas

        init {
            addItemType(5, R.layout.item_msg_sys) // 按照消息的实际类型来填充数据
            addItemType(1, R.layout.item_message_left)
            addItemType(6, R.layout.item_message_left)
            addItemType(2, R.layout.item_message_pic_left)
            addItemType(8, R.layout.item_message_pic_left)
            addItemType(3, R.layout.item_message_right)
            addItemType(7, R.layout.item_message_right)
            addItemType(4, R.layout.item_message_pic_right)
            //语音
            addItemType(9, R.layout.item_message_pic_right)
        }

        private fun dispatchVoiceClick(
            h: BaseViewHolder,
            item: ServerPushNewMessage,
            voiceLengthText: TextView,
            anim: AnimationDrawable,
            mView: View
        ) {
            toggleVoicePlayback(h, item, voiceLengthText, anim, mView)
        }

        /**
         * Runs after layout because convert posts it, since pivots computed from width and height
         * would be 0 before measuring; type 9 bubbles get the icon turned 180°.
         */
        private fun applyVoiceIconRotation(ivVoicePlay: ImageView, item: ServerPushNewMessage) {
            // 设置旋转中心点为控件的中心点
            ivVoicePlay.pivotX = (ivVoicePlay.width / 2).toFloat()
            ivVoicePlay.pivotY = (ivVoicePlay.height / 2).toFloat()
            // 设置图标旋转角度
            ivVoicePlay.rotation = if (item.itemType == 9) 180f else 0f
        }

        private fun toggleVoicePlayback(
            h: BaseViewHolder,
            item: ServerPushNewMessage,
            voiceLengthText: TextView,
            anim: AnimationDrawable,
            mView: View
        ) {
            // Tapping the bubble already playing stops it; tapping another starts it. playVoice
            // runs before voiceAnimation is reassigned, so inside it the previous bubble's
            // animation is still the one it stops.
            if (lastPlayingPosition != h.layoutPosition) {
                playVoice(item.content.content, voiceLengthText) {
                    anim.stop()
                    lastPlayingPosition = -1
                }
                anim.start()
                voiceAnimation = anim
                lastPlayingPosition = h.layoutPosition
            } else {
                stopVoicePlayback()
                anim.stop()
                lastPlayingPosition = -1
            }
        }

        /**
         * The first message in the adapter data with the given message_id supplies the nickname;
         * with none, the literal #nickname# comes back and the snippet stays unchanged.
         */
        private fun getRepliedNickname(msgId: Long): String {
            val lits = mutableListOf<ServerPushNewMessage>()
            data.forEach {
                if (msgId == it.message_id) {
                    lits.add(it)
                }
            }
            return if (lits.isEmpty()) {
                "#nickname#"
            } else {
                lits[0].user.nickname
            }
        }

        override fun convert(holder: BaseViewHolder, item: ServerPushNewMessage) {
            // Type 5 rows only show text, with #nickname# replaced by 您 for the user's own events
            // or by the nickname otherwise; all other rows go through the voice, recall, header
            // and content steps below.
            when (item.itemType) {
                5 -> {
                    holder.setTextColor(R.id.tv_msg, timelineFontColor)
                    val msg = if (item.content.text?.contains("nickname") == true) {
                        (item.content.text ?: "").replace(
                            "#nickname#", if (item.user.id == MMKVUtil.getUserId()) "您"
                            else item.user.nickname
                        )
                    } else {
                        item.content.text ?: ""
                    }
                    holder.setText(R.id.tv_msg, msg)
                }

                else -> {
                    //语音
                    if (item.itemType == 8 || item.itemType == 9 && item.content.content.isNotEmpty()) {
                        // && binds tighter than ||, so type 8 always takes this branch and type 9
                        // only when content.content is non-empty.
                        val voiceLayout = holder.getView<View>(R.id.voice_layout)
                        voiceLayout.visibility = View.VISIBLE
                        holder.setGone(R.id.messagepic, true)
                        val voiceLengthText = holder.getView<TextView>(R.id.voice_length_text)
                        val ivVoicePlay = holder.getView<ImageView>(R.id.iv_voice_play)
                        ivVoicePlay.post {
                            applyVoiceIconRotation(ivVoicePlay, item)
                        }
                        // The play icon's background must be an AnimationDrawable; it is the
                        // animation started and stopped during playback.
                        val anim =
                            ivVoicePlay.background as AnimationDrawable
                        anim.numberOfFrames
                        // 展示语音播放时长
                        voiceLengthText.text = "${item.content.length}''"
                        // 设置点击播放音频监听
                        voiceLayout.setOnClickListener {
                            dispatchVoiceClick(
                                holder,
                                item,
                                voiceLengthText,
                                anim,
                                it
                            )
                        }

                    }

                    // A send_time of exactly 1 marks the row as recalled: only the notice naming
                    // the sender is shown.
                    if (item.send_time == 1L) {
                        holder.setVisible(R.id.recalled_tip, true)
                        holder.setGone(R.id.timeline, true)
                        holder.setGone(R.id.avatarImg, true)
                        holder.setGone(R.id.nicknameTv, true)
                        holder.setGone(R.id.level, true)
                        holder.setGone(R.id.msssageDiv, true)
                        holder.setText(R.id.recalled_tip, "${item.user.nickname} 撤回了1条消息")
                    } else {
                        holder.setGone(R.id.recalled_tip, true)
                        holder.setVisible(R.id.timeline, true)
                        holder.setVisible(R.id.avatarImg, true)
                        holder.setVisible(R.id.nicknameTv, true)
                        holder.setVisible(R.id.level, true)
                        holder.setVisible(R.id.msssageDiv, true)
                        // 设置点击监听
                        holder.getView<View>(R.id.avatarImg).setOnDebouncedClickListener {
                            onHeadImgClick?.invoke(item)
                        }
                        //加载头像
                        if (TextUtils.isEmpty(item.user.avatar)) {
                            GlideUtil.loadOval(
                                appContext, holder.getView(R.id.avatarImg), R.drawable.ic_mine_no_login, 360
                            )
                        } else {
                            GlideUtil.loadOval(
                                appContext,
                                holder.getView(R.id.avatarImg),
                                item.user.avatar,
                                360
                            )
                        }
                        //昵称
                        holder.setTextColor(R.id.nicknameTv, msgFontColor)
                        holder.setText(R.id.nicknameTv, item.user.nickname)
                        val levelImg = holder.getView<ImageView>(R.id.level)
                        val isLoadLevel = item.user.level.isNotEmpty()
                        //等级
                        holder.setVisible(R.id.level, true)
                        if (isLoadLevel) {
                            GlideUtil.loadOval(requireContext(), levelImg, item.user.level)
                        }

                        //消息类型
                        when (holder.itemViewType) {
                            1, 3 -> {
                                // 文本
                                holder.setText(R.id.messageTv, item.content.text)
                            }
                            2, 4 -> {
                                // 图片
                                GlideUtil.loadChatMsgImage(
                                    appContext,
                                    holder.getView(R.id.messagepic),
                                    holder.getView(R.id.img_cover),
                                    item.content.url.orEmpty(), 8,
                                    UIUtil.dip2px(appContext, 90),
                                    UIUtil.dip2px(appContext, 110)
                                )
                            }
                            6, 7 -> {
                                //回复消息 - 文本类型
                                holder.setText(R.id.messageTv, item.content.text)
                            }

                        }
                        holder.setTextColor(R.id.timeline, timelineFontColor)
                        //设置消息时间出现时机
                        val prePosition = holder.adapterPosition - 2
                        // The header shifts adapter positions by one, so adapterPosition - 2 is
                        // the previous message's index: a message at index 3 has adapter position
                        // 4 and compares with index 2. A gap over 5 minutes (300,000 ms) shows the
                        // time label; the first message always shows it.
                        if(prePosition >= 0){
                            val curTime = messageList[prePosition].send_time
                            //5min
                            if (item.send_time - curTime > 5 * 60 * 1000L) {
                                holder.setVisible(R.id.timeline, true)
                                holder.setText(R.id.timeline, formatTime(item.send_time))
                            } else {
                                holder.setGone(R.id.timeline, true)
                            }
                        }else{
                            holder.setText(R.id.timeline, formatTime(item.send_time))
                        }
                        when (holder.itemViewType) {
                            // Reply rows show the quoted snippet, with #nickname# replaced by the
                            // quoted author's name.
                            6, 7 -> {
                                holder.setVisible(R.id.replied_content, true)
                                holder.setText(
                                    R.id.replied_content, if (item.original_message_snippet.contains(
                                            "nickname"
                                        )
                                    ) {
                                        item.original_message_snippet.replace(
                                            "#nickname#",
                                            getRepliedNickname(item.original_message_id)
                                        )
                                    } else {
                                        item.original_message_snippet
                                    }
                                )
                            }

                            1,3->{
                                holder.setGone(R.id.replied_content, true)
                            }
                        }
                    }
                }
            }

        }

        /**
         * Set by initMessageAdapter and called from the avatar click in convert.
         */
        var onHeadImgClick: ((ServerPushNewMessage) -> Unit)? = null

        fun deleteMsg(seq: Long) {
            // data is messageList itself (loadMessages), so both lose the message
            data.removeAll { it.message_id == seq }
            notifyDataSetChanged()
        }

        //最后一条消息的id
        fun getLastMsgId(): Long {
            // 0 when the list is empty; the refresh tap fetches messages after this id.
            return if (data.isEmpty()) 0L else data.last().message_id
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Leaving the group and releasing the player happen only here, when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        WebSocketManager.leaveChatGroup(arguments?.getString("groupId", "") ?: "")
        mediaPlayer?.stop()
        mediaPlayer?.release()
    }

    /**
     * Compresses chosen images with Luban before upload and reports each source with its
     * compressed path, or with null on error.
     */
    internal inner class ImageFileCompressEngine : CompressFileEngine {
        override fun onStartCompress(
            context: Context, source: ArrayList<Uri>, call: OnKeyValueResultCallbackListener
        ) {
            // ignoreBy(0) sets no minimum size, so every file that passes the filter is
            // compressed. Renamed files keep their extension, or get .jpg when there is none.
            Luban.with(context).load(source)
                .ignoreBy(0).setRenameListener { filePath ->
                    // 重命名图片
                    val indexOf = filePath.lastIndexOf(".")
                    val postfix = if (indexOf != -1) filePath.substring(indexOf) else ".jpg"
                    com.luck.picture.lib.utils.DateUtils.getCreateFileName("CMP_") + postfix
                }
                .filter(
                    // 使用 Lambda 表达式单独定义过滤条件
                    { s: String -> isCompressibleImage(s) })
                .setCompressListener(object : OnNewCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(source: String?, compressFile: File?) {
                        call.onCallback(source, compressFile!!.absolutePath)
                    }

                    override fun onError(source: String?, e: Throwable) {
                        call.onCallback(source, null)
                    }
                }).launch()
        }

        // 将过滤逻辑提取到单独的函数中
        private fun isCompressibleImage(s: String): Boolean {
            // && binds tighter than ||, so this is true for an image path without http, or for any
            // path that is not a gif.
            return PictureMimeType.isUrlHasImage(s) && !PictureMimeType.isHasHttp(s) || !PictureMimeType.isUrlHasGif(
                s
            )
        }
    }

    /**
     * Fills in a missing width or height from the file, for images or videos, then uploads each
     * item on the UI thread.
     */
    fun analyticalSelectResults(result: ArrayList<LocalMedia>) {
        for (media in result) {
            if (media != null && (media.width == 0 || media.height == 0)) {
                if (PictureMimeType.isHasImage(media.mimeType)) {
                    val imageExtraInfo = MediaUtils.getImageSize(context, media.path)
                    media.width = imageExtraInfo.width
                    media.height = imageExtraInfo.height
                } else if (PictureMimeType.isHasVideo(media.mimeType)) {
                    val videoExtraInfo = MediaUtils.getVideoSize(context, media.path)
                    media.width = videoExtraInfo.width
                    media.height = videoExtraInfo.height
                }
            }

            PictureThreadUtils.runOnUiThread {
                uploadCompressedMedia(media)
            }
        }
    }

    private fun uploadCompressedMedia(media: LocalMedia?) {
        // Uses the compressed file when compression produced one, otherwise the original path; the
        // uploaded URL comes back through imageMessageUrl.
        media?.let { localMedia ->
            // 未压缩路径
            val path = localMedia.path
            // 开启压缩则取压缩路径，否则取原图路径
            val uploadUrl = if (localMedia.compressPath?.isNotEmpty() == true) {
                localMedia.compressPath
            } else {
                path
            }
            uploadUrl?.let { mViewModel.requestUploadImage(it) }
        }
    }

    /**
     * 倒计时120秒，每10秒尝试重连一次，倒计时结束仍未成功则显示未连接
     */
    private fun reConnectChatRoom() {
        // Any running countdown is cancelled first, so at most one runs.
        reconnectJob?.cancel()
        // Each tick shows 120 minus the tick value as seconds. A tick of 0 sets the failed state,
        // which stops the refresh spin and cancels this job. Other multiples of 10 call reconnect
        // and store its result in isReconnecting for the roomListModel observer; a false result on
        // any tick but 120 counts as connected.
        reconnectJob = countDownCoroutines(
            120, lifecycleScope, onTick = {
                mBinding.tvConnectStatus.text = "正在重新连接..." + (120 - it) + "s"
                if (it == 0) {
                    setConnectStatus(WSConnectStatus.ConnectFail)
                } else if (it % 10 == 0) {
                    isReconnecting = WebSocketManager.reconnect()
                    if (!isReconnecting && it != 120) {
                        setConnectStatus(WSConnectStatus.ConnectSuccess)
                        resetRefreshIcon()
                    }
                }
            }
        )
    }

    /**
     * 停止播放
     */
    private fun stopVoicePlayback() {
        // reset leaves the player ready for the next playVoice call.
        mediaPlayer?.stop()
        mediaPlayer?.reset()
    }

    /**
     * 播放声音
     */
    @SuppressLint("SetTextI18n")
    private fun playVoice(
        voiceUrl: String, voiceLengthText: TextView, completeCall: () -> Unit
    ) {
        // The player is reused: a playing clip is stopped with its animation, then the player is
        // reset and prepared asynchronously from the URL, and playback starts when preparation
        // finishes.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            voiceAnimation?.stop() // 停止动画
        }
        // Returning false lets MediaPlayer also call the completion listener, so completeCall can
        // run twice for one error; it only stops the animation and clears the position.
        mediaPlayer?.setOnErrorListener { _, _, _ ->
            completeCall.invoke()
            return@setOnErrorListener false
        }
        mediaPlayer?.reset()
        mediaPlayer?.setDataSource(voiceUrl)
        mediaPlayer?.prepareAsync()
        mediaPlayer?.setOnPreparedListener {
            // Replaces the shown length with the real one in whole seconds: 12,800 ms shows 12''.
            voiceLengthText.text = "${(mediaPlayer?.duration ?: 0) / 1000}''"
            mediaPlayer?.start()
        }
        mediaPlayer?.setOnCompletionListener {
            completeCall.invoke()
        }
    }

    /**
     * Only a status other than success, combined with needReConnect, starts the countdown; every
     * other call cancels a running one, so ConnectSuccess from a response ends reconnecting.
     */
    private fun setConnectStatus(status: WSConnectStatus, needReConnect: Boolean = false) {
        connectStatus = status
        updateConnectStatusView()
        if (needReConnect && status != WSConnectStatus.ConnectSuccess) {
            reConnectChatRoom()
        } else reconnectJob?.cancel()
    }

    @SuppressLint("SetTextI18n")
    private fun updateConnectStatusView() { // 更新 UI 逻辑
        // The online count shows only when connected; otherwise the status text takes its place,
        // in color_new for a failure and white while connecting.
        mBinding.tvRoomCount.visible(connectStatus == WSConnectStatus.ConnectSuccess)
        mBinding.tvConnectStatus.visible(connectStatus != WSConnectStatus.ConnectSuccess)
        if (connectStatus == WSConnectStatus.ConnectFail) {
            mBinding.tvConnectStatus.text = "未连接"
            mBinding.tvConnectStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.color_new
                )
            )
            resetRefreshIcon()
        } else {
            mBinding.tvConnectStatus.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.white
                )
            )
        }
    }

    /**
     * alpha 1 re-enables the refresh tap.
     */
    private fun resetRefreshIcon() {
        mBinding.refreshicon.alpha = 1f
        mBinding.refreshicon.clearAnimation()
    }

    private fun setUpLoadMoreHeader() {
        // The progress header is added hidden and shown only while an up-fetch runs. Adding it
        // moves every message one adapter position down, which scrollToBottom and convert count
        // on.
        msgAdapter.upFetchModule.isUpFetchEnable = true
        //初始化一个headerView
        val progressView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_progressbar_juhua, null)
        msgAdapter.let {
            it.addHeaderView(progressView)
            it.headerLayout?.visibility = View.GONE
            it.upFetchModule.setOnUpFetchListener { triggerUpFetch() }
            //设置开始向上加载的位置
            it.upFetchModule.startUpFetchPosition = 2
        }
    }

    private fun triggerUpFetch() {
        // Up-fetch asks for the messages before the first one loaded. SYNC_UP is cleared again
        // when they come (GET_CHAT_MESSAGES, a page after 1).
        if (messageList.size > 0) {
            // Nothing is requested for an empty list. isUpFetching is set true here and back to
            // false by the history response or the view-model results.
            msgAdapter.upFetchModule.isUpFetching = true
            msgAdapter.headerLayout?.visibility = View.VISIBLE
            updateFlag = IMConstants.SYNC_UP
            WebSocketManager.getChatMessages(
                FetchType.LESS, arguments?.getString("groupId", "") ?: "",
                messageList.first().message_id, TargetType.GROUP
            )
        }

    }

    /**
     * An empty notification hides the panel; otherwise the text is shown and kept in noticeText
     * for the announcement dialog. It reads chatItem, so a join response must have arrived.
     */
    private fun updateNoticePanel() {
        if (TextUtils.isEmpty(chatItem.group_info.extend.notification)) {
            mBinding.noticePanel.visibility = View.GONE
        } else {
            mBinding.noticePanel.visibility = View.VISIBLE
            noticeText = chatItem.group_info.extend.notification
            mBinding.noticetv.setText(noticeText)
        }
    }

    private fun resetLinkseq() {
        linkseq = 0
    }

    /** The long-press menu: reply to [message] (true) or recall it (false). */
    private fun onBubbleAction(isReply: Boolean, message: ServerPushNewMessage) {
        // Replying stores the message id in linkseq and shows the reply bar, so the next send goes
        // out as REPLY. Recalling only sends the request by id; the list is not changed here.
        if (isReply) {
            linkseq = message.message_id
            mBinding.repliedMsg.visibility = View.VISIBLE
            mBinding.msgedit.requestFocus()
        } else {
            WebSocketManager.recallMessage(arguments?.getString("groupId", "") ?: "", message.message_id)
        }
    }
}
