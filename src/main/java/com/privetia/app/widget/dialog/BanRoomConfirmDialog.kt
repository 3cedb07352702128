package com.privetia.app.widget.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.privetia.app.network.WebSocketManager

/**
 * Asks an admin to confirm muting the whole room ([banned] false) or lifting it ([banned] true);
 * on confirm sends the setting and calls [onConfirm].
 */
class BanRoomConfirmDialog(
    private val context: Context,
    private val banned: Boolean,
    private val groupId: String,
    private val onConfirm: () -> Unit
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle("温馨提示")
            .setMessage(if (banned) "确定关闭全体禁言？" else "确定开启全体禁言？开启后只有管理员可以发言。")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                WebSocketManager.settingChatGroup(mutableMapOf("group_id" to groupId, "everyone_mute" to !banned))
                onConfirm()
            }
            .show()
    }
}
