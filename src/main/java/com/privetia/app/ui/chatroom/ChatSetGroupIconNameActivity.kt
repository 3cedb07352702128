/*
 * Edits a room's name and icon, which are saved in two separate ways. Picking a picture uploads it
 * through ChatRoomModel.requestUploadImage. When imageMessageUrl then delivers the URL, the new
 * avatar is sent to the server, announced and shown at once, with no need for the save button. The
 * save button handles only the name: it sends and announces the name when it differs from the one
 * the screen was opened with.
 */
package com.privetia.app.ui.chatroom

import android.content.Context
import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.privetia.app.databinding.ActivityChatSetGroupIconNameBinding
import com.privetia.app.ext.setOnDebouncedClickListener
import com.privetia.app.model.UpdateGroupBean
import com.privetia.app.model.UpdateGroupNameBean
import com.privetia.app.network.WebSocketManager
import com.privetia.app.utils.GlideEngine
import com.privetia.app.viewmodel.ChatRoomModel
import com.sylatro.library.base.activity.BaseVMActivity
import com.sylatro.library.util.image.GlideUtil
import com.sylatro.library.util.showToast
import java.util.ArrayList

/**
 * Admin: renames the room or changes its icon (a picture uploaded like a chat picture); the other
 * chat screens follow through UPDATE_GROUP_NAME_SUCCESS / UPDATE_GROUP_AVATAR_SUCCESS.
 */
class ChatSetGroupIconNameActivity : BaseVMActivity<ChatRoomModel, ActivityChatSetGroupIconNameBinding>() {
    private val groupId get() = intent.getStringExtra("groupId").orEmpty()

    companion object {
        fun start(context: Context, groupId: String, avatar: String, name: String) {
            context.startActivity(
                Intent(context, ChatSetGroupIconNameActivity::class.java)
                    .putExtra("groupId", groupId)
                    .putExtra("avatar", avatar)
                    .putExtra("name", name)
            )
        }
    }

    override fun getRootLayout(): View {
        mBinding = ActivityChatSetGroupIconNameBinding.inflate(layoutInflater)
        return mBinding.root
    }

    override fun initData() {
        mRootView.showTitle("群名称和头像")
        mRootView.showBackImg { finish() }
        // The starting values come from the intent; the avatar and name shown here are what the
        // caller passed, not fetched from the server.
        GlideUtil.loadUrlCircle(this, mBinding.ivGroupIcon, intent.getStringExtra("avatar").orEmpty())
        mBinding.etGroupName.setText(intent.getStringExtra("name").orEmpty())
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.imageMessageUrl.observe(this) { url ->
            if (url.isNullOrEmpty()) return@observe
            WebSocketManager.settingChatGroup(mutableMapOf("group_id" to groupId, "avatar" to url))
            // Posted right after the request is sent, without waiting for a server reply; other
            // chat screens update on this event.
            LiveEventBus.get("UPDATE_GROUP_AVATAR_SUCCESS", UpdateGroupBean::class.java).post(UpdateGroupBean(groupId, url))
            GlideUtil.loadUrlCircle(this, mBinding.ivGroupIcon, url)
        }
    }

    override fun setListener() {
        mBinding.ivGroupIcon.setOnDebouncedClickListener {
            PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1).setSelectionMode(SelectModeConfig.SINGLE)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        val media = result.firstOrNull() ?: return
                        // realPath is preferred; when it is null or empty, the selector's path is
                        // used instead.
                        mViewModel.requestUploadImage(media.realPath?.ifEmpty { null } ?: media.path)
                    }

                    override fun onCancel() {}
                })
        }
        mBinding.tvSave.setOnDebouncedClickListener {
            val name = mBinding.etGroupName.text.toString().trim()
            if (name.isEmpty()) {
                showToast("请输入群名称")
                return@setOnDebouncedClickListener
            }
            // The trimmed name is compared with the original extra. For example, an original
            // "Movies" and a typed " Movies " trim to the same text, so nothing is sent. Once the
            // name is non-empty, the screen closes either way.
            if (name != intent.getStringExtra("name")) {
                WebSocketManager.settingChatGroup(mutableMapOf("group_id" to groupId, "name" to name))
                LiveEventBus.get("UPDATE_GROUP_NAME_SUCCESS", UpdateGroupNameBean::class.java)
                    .post(UpdateGroupNameBean(groupId, name))
            }
            finish()
        }
    }
}
