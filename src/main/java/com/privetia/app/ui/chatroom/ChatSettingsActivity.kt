/*
 * Shows and edits the settings of one chat group. The caller passes the group as JSON plus a
 * separate group id; initData parses the JSON into chatItem, asks the server for the muted-user
 * list and renders the screen. Bus observers fold server pushes and edits from child screens back
 * into chatItem and redraw through refreshSettingsView. Group-wide rules go to the server through
 * WebSocketManager.settingChatGroup, while pinning, do-not-disturb and leaving are stored only on
 * the device through MMKVUtil, keyed by group id. chatItem is lateinit, so setListener and the
 * observers depend on initData having parsed it first.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.util.GsonUtil
import com.sylatro.library.util.MMKVUtil
import com.sylatro.library.util.image.GlideUtil
import com.lxj.xpopup.XPopup
import com.privetia.app.R
import com.privetia.app.databinding.ActivityChatGroupSettingBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.ext.visible
import com.privetia.app.im.bean.MsgResponseType
import com.privetia.app.model.JoinChatGroupMsg
import com.privetia.app.model.RoomListBean
import com.privetia.app.model.SettingPushBean
import com.privetia.app.model.UpdateGroupBean
import com.privetia.app.model.UpdateGroupNameBean
import com.privetia.app.model.UserMutedObjBean
import com.privetia.app.network.WebSocketManager
import com.privetia.app.widget.dialog.AnnouncementDialog
import com.privetia.app.widget.dialog.BanRoomConfirmDialog

class ChatSettingsActivity :
    BaseVMActivity<BaseViewModel, ActivityChatGroupSettingBinding>() {
    /**
     * Parsed from the "chatRoomInfo" extra, or from an empty JSON object when that extra is
     * missing; patched in place by the observers and read by every handler.
     */
    private lateinit var chatItem: JoinChatGroupMsg

    companion object {
        /**
         * 跳转当前页面
         */
        fun startActivity(context: Context?, jsonString: String, groupId: String) {
            // Both values travel as extras. initData reads "chatRoomInfo", and "groupId" is read
            // by initData and again by the banned-list click. With a null context nothing is
            // started.
            val intent = Intent(context, ChatSettingsActivity::class.java).apply {
                putExtra("chatRoomInfo", jsonString)
                putExtra("groupId", groupId)
            }
            context?.startActivity(intent)
        }
    }

    private fun onImmunityToggled(buttonView: CompoundButton?, isInmun: Boolean) {
        // Stored only on the device, per group id; nothing is sent to the server.
        MMKVUtil.setIsGroupMsgImmunity(chatItem.group_info.id, isInmun)
    }

    private fun onVoiceBanToggled(buttonView: CompoundButton?, isAllowVoice: Boolean) {
        // The switch's checked state is sent as disable_send_audio. The status text changes only
        // when the server answers with a setting push.
        WebSocketManager.settingChatGroup(mutableMapOf<String, Any>().apply {
            put("group_id", chatItem.group_info.id)
            put("disable_send_audio", isAllowVoice)
        })
    }

    private fun onImageBanToggled(buttonView: CompoundButton?, isAllowImage: Boolean) {
        WebSocketManager.settingChatGroup(mutableMapOf<String, Any>().apply {
            put("group_id", chatItem.group_info.id)
            put("disable_send_image", isAllowImage)
        })
    }

    private fun onGroupNotifyClicked(v: View?) {
        // Admins open the notification editor with the current text. Others get a read-only
        // dialog, and only when the notification is non-empty.
        if (chatItem.i_is_admin) {
            chatItem.group_info?.run {
                ChatSetNotificationActivity.start(
                    this@ChatSettingsActivity,
                    id,
                    extend.notification
                )
            }
        } else {
            if (!TextUtils.isEmpty(chatItem.group_info.extend.notification)) {
                AnnouncementDialog(this@ChatSettingsActivity, chatItem.group_info.extend.notification, null).show()
            }
        }
    }

    private fun onTopToggled(buttonView: CompoundButton?, isTop: Boolean) {
        MMKVUtil.setIsGroupMsgTop(chatItem.group_info.id, isTop)
    }

    private fun refreshSettingsView() {
        // Each rule is shown one of two ways: admins get the switch or row, and everyone else gets
        // a coloured status text.
        mBinding.ivNicknameArrow.visible(chatItem.i_is_admin)
        mBinding.rlMaxMember.visible(chatItem.i_is_admin)
        mBinding.rlBanlistMember.visible(chatItem.i_is_admin)
        mBinding.tvBannedStatus.visible(!chatItem.i_is_admin)
        mBinding.switchMsgBanned.visible(chatItem.i_is_admin)
        // 设置状态
        mBinding.tvBannedStatus.text = if (chatItem.group_info.extend.everyone_mute) {
            "开启"
        } else
            "未开启"
        // Example: with everyone_mute true the text is "开启" in color_EF5252, and with false it is
        // "未开启" in color_00BF6F.
        mBinding.tvBannedStatus.setTextColor(
            ContextCompat.getColor(
                this,
                if (chatItem.group_info.extend.everyone_mute) R.color.color_EF5252 else R.color.color_00BF6F
            )
        )

        mBinding.tvImgStatus.visible(!chatItem.i_is_admin)
        mBinding.switchImgBanned.visible(chatItem.i_is_admin)
        mBinding.tvImgStatus.text = if (chatItem.group_info.extend.disable_send_image) {
            "不可用"
        } else
            "可用"
        mBinding.tvImgStatus.setTextColor(
            ContextCompat.getColor(
                this,
                if (chatItem.group_info.extend.disable_send_image) R.color.color_EF5252 else R.color.color_00BF6F
            )
        )

        mBinding.tvVoiceStatus.visible(!chatItem.i_is_admin)
        mBinding.switchVoiceBanned.visible(chatItem.i_is_admin)
        // The test is negated here, but the mapping is the same as for images: disabled gives
        // "不可用" in color_EF5252.
        mBinding.tvVoiceStatus.text = if (!chatItem.group_info.extend.disable_send_audio) {
            "可用"
        } else
            "不可用"
        mBinding.tvVoiceStatus.setTextColor(
            ContextCompat.getColor(
                this,
                if (!chatItem.group_info.extend.disable_send_audio) R.color.color_00BF6F else R.color.color_EF5252
            )
        )
        mBinding.tvDropGroup.visible(chatItem.i_is_admin)
        //删除聊天记录的
        mBinding.tvDeleteMsg.text = if (chatItem.i_is_admin) "删除聊天记录" else "退出群聊"
        // For admins the label is set, but the view is hidden. Non-admins see "退出群聊", and the
        // click handler then leaves the group.
        mBinding.tvDeleteMsg.visibility = if (chatItem.i_is_admin) View.GONE else View.VISIBLE
        GlideUtil.loadUrlCircle(this, mBinding.headImg, chatItem.group_info.avatar)
        mBinding.nickNameTv.text = chatItem.group_info.name
        mBinding.tvMaximumPeople.text = "${chatItem.group_info.extend.maximum_people}"
        mBinding.tvGroupNotification.text = chatItem.group_info.extend.notification
    }

    fun isCustomBack(): Boolean {
        return true
    }

    override fun getRootLayout(): View {
        // The binding is created here, and every later mBinding access depends on it.
        mBinding = ActivityChatGroupSettingBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        super.initData()
        chatItem = Gson().fromJson(
            intent?.getStringExtra("chatRoomInfo") ?: "{}",
            JoinChatGroupMsg::class.java
        )
        mRootView.showTitle("群聊设置")
        mRootView.showLine()
        mRootView.showBackImg { onBackClicked(it) }
        // Defaults to "" when absent. It is used for the muted-list request and forwarded to the
        // muted-list screen.
        val groupId = intent?.getStringExtra("groupId") ?: ""

        // The reply arrives on the GET_MUTED_LIST observer, which fills in the banned count.
        WebSocketManager.GetMutedListGroup(groupId)

        refreshSettingsView()
    }

    override fun createObserver() {
        super.createObserver()
        LiveEventBus.get(
            MsgResponseType.GROUP_EVENT_SETTING_UPDATE.respType,
            RoomListBean::class.java
        )
            .observe(this) {
                // A server push replaces the whole extend block, so mute, image, audio, member
                // limit and notification all refresh together. The switches are not re-seeded
                // here; only the status texts and visibility change.
                // Every group's push comes here: only this group's is taken.
                if ((it.data as SettingPushBean).group_id != chatItem.group_info.id) return@observe
                // The pushed setting replaces the whole extend object, not single fields.
                chatItem.group_info.extend = (it.data as SettingPushBean).setting
                refreshSettingsView()
            }

        LiveEventBus.get("UPDATE_GROUP_NAME_SUCCESS", UpdateGroupNameBean::class.java)
            .observe(this) { result ->
                chatItem.group_info.name = result.name
                refreshSettingsView()
            }

        LiveEventBus.get("UPDATE_GROUP_AVATAR_SUCCESS", UpdateGroupBean::class.java)
            .observe(this) { result ->
                chatItem.group_info.avatar = result.avatar
                refreshSettingsView()
            }
        LiveEventBus.get(
            MsgResponseType.GET_MUTED_LIST.respType,
            RoomListBean::class.java
        )
            .observe(this@ChatSettingsActivity) {
                val obj = it.data as UserMutedObjBean
                // Shows how many entries the muted list holds, e.g. three muted users gives "3".
                mBinding.tvBanPeople.text = "${obj.list.size}"
            }
    }

    override fun setListener() {
        super.setListener()
        mBinding.rlModifyImg.setOnClickListener { onModifyIconClicked(it) }

        // The switches are seeded before their listeners are attached, so this seeding does not
        // send a settings change to the server.
        mBinding.switchMsgBanned.isChecked = chatItem.group_info.extend.everyone_mute
        mBinding.switchVoiceBanned.isChecked = chatItem.group_info.extend.disable_send_audio
        mBinding.switchImgBanned.isChecked = chatItem.group_info.extend.disable_send_image

        // The mute switch uses a click listener, not a checked-change listener: by the time the
        // click runs the switch has already flipped, so it is put back to the state in force and
        // flips only when the dialog is confirmed.
        mBinding.switchMsgBanned.setOnClickListener {
            mBinding.switchMsgBanned.isChecked = !mBinding.switchMsgBanned.isChecked
            // The dialog gets the state in force and the group id. Example: mute is off, the click
            // flips it on, the line above puts it back off, the dialog gets false, and confirming
            // sets it on.
            BanRoomConfirmDialog(
                this@ChatSettingsActivity,
                mBinding.switchMsgBanned.isChecked,
                chatItem.group_info.id
            ) {
                // 确认后同步开关状态
                mBinding.switchMsgBanned.isChecked = !mBinding.switchMsgBanned.isChecked
            }.show()

        }
        // Every user toggle sends the new value at once. There is no confirmation, unlike the mute
        // switch.
        mBinding.switchVoiceBanned.setOnCheckedChangeListener { buttonView, isChecked ->
            onVoiceBanToggled(buttonView, isChecked)
        }
        mBinding.switchImgBanned.setOnCheckedChangeListener { buttonView, isChecked ->
            onImageBanToggled(
                buttonView,
                isChecked
            )
        }



        mBinding.rlGroupNotify.setOnClickListener {
            onGroupNotifyClicked(it)
        }

        mBinding.rlMaxMember.setOnDebouncedClickListener {
            // The current member limit is passed as a string for the editor to show.
            ChatSetMaxMemberActivity.start(this, chatItem.group_info.id,chatItem.group_info.extend.maximum_people.toString())


        }
        mBinding.rlBanlistMember.setOnDebouncedClickListener {
            // The whole chatItem is serialized back to JSON for the muted-list screen, together
            // with the group id from the intent.
            ChatMutedUserListActivity.startActivity(
                this,
                GsonUtil.gsonToString(chatItem),
                intent?.getStringExtra("groupId") ?: ""
            )
        }
        mBinding.tvDeleteMsg.setOnDebouncedClickListener {
            if (chatItem.i_is_admin) {
                XPopup.Builder(this).isDestroyOnDismiss(true)
                    .asConfirm("温馨提示", "您确定删除本地聊天记录？", "取消", "确定", {
                    }, null, false)
                    .show()
            } else {
                // Leaving is recorded locally for this group. true is posted on
                // leaveChatGroupModel so observers of it can react, and this screen closes.
                MMKVUtil.setIsLeaveChatGroup(chatItem.group_info.id, true)
                WebSocketManager.leaveChatGroupModel.postValue(true)
                finish()
            }
        }

        // Read from local storage, not from chatItem, because pinning is a device-only setting.
        mBinding.switchMsgTop.isChecked = MMKVUtil.isGroupMsgTop(chatItem.group_info.id)
        mBinding.switchMsgTop.setOnCheckedChangeListener { buttonView, isTop ->
            onTopToggled(buttonView, isTop)
        }

        // Same pattern as pinning: seed from storage first, then listen.
        mBinding.switchMsgImmunity.isChecked = MMKVUtil.isGroupMsgImmunity(chatItem.group_info.id)
        mBinding.switchMsgImmunity.setOnCheckedChangeListener { buttonView, isInmun ->
            onImmunityToggled(buttonView, isInmun)
        }

        mBinding.tvDropGroup.setOnDebouncedClickListener {
            // Only shows an information dialog; no request is sent.
            XPopup.Builder(this).isDestroyOnDismiss(true)
                .asConfirm("温馨提示", "功能暂不可用，请联系管理员", "取消", "我已知晓", {
                }, null, true)
                .show()
        }
    }


    private fun onBackClicked(v: View?) {
        finish()
    }

    private fun onModifyIconClicked(v: View?) {
        // Non-admins cannot open the icon/name editor; the click is ignored.
        if (!chatItem.i_is_admin) return
        // Passes the id, avatar and name. Changes come back through the UPDATE_GROUP_NAME_SUCCESS
        // and UPDATE_GROUP_AVATAR_SUCCESS events.
        ChatSetGroupIconNameActivity.start(
            this,
            chatItem.group_info.id,
            chatItem.group_info.avatar,
            chatItem.group_info.name
        )
    }

}
