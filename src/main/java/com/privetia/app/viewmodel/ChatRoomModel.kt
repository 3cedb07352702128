package com.privetia.app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.privetia.app.model.BlockUserResp
import com.privetia.app.model.ChatUploadBean
import com.privetia.app.model.ServerPushNewMessage
import com.privetia.app.network.api
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import java.io.File
import java.net.URLConnection
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * The chat screens' ViewModel (RoomListFragment, ChatFragment; scoped to the activity): uploads of
 * a message's picture or voice (the messages themselves go over WebSocketManager) and the list's
 * unread count.
 */
class ChatRoomModel : BaseViewModel() {

    /** a mute or ban answered; the user dialog closes */
    val blockUserResp = MutableLiveData<BlockUserResp>()

    /** where an uploaded picture is served; its size in bytes is imgFileSize */
    val imageMessageUrl = MutableLiveData<String?>()
    var imgFileSize = 0L

    /** where an uploaded voice message is served; audioFileSize bytes, audioFileLength seconds */
    val audioMessageUrl = MutableLiveData<String?>()
    var audioFileSize = 0L
    var audioFileLength = 0

    /** messages below the part of the list shown */
    val unreadMsgCount = MutableLiveData(0)

    private val messageResult = MutableLiveData<List<ServerPushNewMessage>?>()
    private val addMoreMessageResult = MutableLiveData<List<ServerPushNewMessage>?>()
    private val addLatestMessageResult = MutableLiveData<List<ServerPushNewMessage>?>()

    /** a sync of the list finished */
    fun get_messageResult(): LiveData<List<ServerPushNewMessage>?> = messageResult

    /** older messages loaded above the list */
    fun get_addMoreMessageResult(): LiveData<List<ServerPushNewMessage>?> = addMoreMessageResult

    /** newer messages that came while the list was scrolled up */
    fun get_addLatestMessageResult(): LiveData<List<ServerPushNewMessage>?> = addLatestMessageResult

    fun requestUploadImage(path: String) {
        val file = File(path)
        request({ api.uploadChatFile(filePart(file)) }, { uploaded: ChatUploadBean ->
            imgFileSize = uploaded.size
            imageMessageUrl.value = uploaded.url
        }, { showToast(it.errorMsg) }, true)
    }

    /** [duration]: the recording's length in seconds; [showLoading]: show the loading view meanwhile */
    fun requestUploadAudio(path: String, duration: Int, showLoading: Boolean) {
        val file = File(path)
        request({ api.uploadChatFile(filePart(file)) }, { uploaded: ChatUploadBean ->
            audioFileSize = uploaded.size
            audioFileLength = duration
            audioMessageUrl.value = uploaded.url
        }, { showToast(it.errorMsg) }, showLoading)
    }

    private fun filePart(file: File): MultipartBody.Part {
        val type = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        return MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse(type), file))
    }
}
