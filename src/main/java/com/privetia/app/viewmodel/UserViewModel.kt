package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.ext.toJson
import com.sylatro.library.network.AppException
import com.sylatro.library.util.MMKVUtil
import com.privetia.app.model.DailyTask
import com.privetia.app.model.FlowCountBean
import com.privetia.app.model.FlowListBean
import com.privetia.app.model.InviteCountBean
import com.privetia.app.model.InviteListBean
import com.privetia.app.model.RefreshTokenBean
import com.privetia.app.model.RichTextBean
import com.privetia.app.model.ShareInfoBean
import com.privetia.app.model.UrlBean
import com.privetia.app.model.UserInfoBean
import com.privetia.app.network.Api
import com.privetia.app.network.NetworkApi
import com.privetia.app.network.api
import com.privetia.app.utils.CacheUtil

/**
 * The user's session and account data: URL config, token refresh, user info, invites, share
 * info, points and daily tasks. A failed read posts null, so the screens stop their spinners.
 */
class UserViewModel : BaseViewModel() {

    val tokenResult = MutableLiveData<RefreshTokenBean>()

    val userInfoData = MutableLiveData<UserInfoBean?>()

    val userInviteResult = MutableLiveData<InviteListBean?>()

    val userInviteCount = MutableLiveData<InviteCountBean?>()

    /** share info of requestShareInfoData(type) */
    val shareInfoResult = MutableLiveData<ShareInfoBean?>()

    /** share info of requestShareInfoData(type, copy = true): its content is copied */
    val shareInfoResult2 = MutableLiveData<ShareInfoBean?>()

    val noticeListResult = MutableLiveData<List<String>?>()

    val richTextResult = MutableLiveData<RichTextBean?>()

    val userFlowCount = MutableLiveData<FlowCountBean?>()

    val dailyTaskData = MutableLiveData<MutableList<DailyTask>?>()

    val userFlowList = MutableLiveData<FlowListBean?>()

    val bindInviteCodeResult = MutableLiveData<Boolean?>()

    /**
     * The URL config of a route line: url is the line's config URL (a plain JSON file), base the
     * folder it is in. Failures are thrown to the caller, which tells them apart.
     */
    suspend fun getUrl(base: String, url: String): UrlBean? =
        NetworkApi.getApi(Api::class.java, base).getUrlConfig(url)

    /** Refreshes the tokens with the stored refresh token and stores the new pair. */
    fun requestToekn(error: (AppException) -> Unit) {
        val map = mutableMapOf<String, String>()
        request({ api.refreshToken(getRequestMap(map)) }, {
            it.access_token?.let { token -> MMKVUtil.setToken(token) }
            it.refresh_token?.let { token -> MMKVUtil.setRefreshToken(token) }
            tokenResult.value = it
        }, error)
    }

    /** The user's info, cached for the screens that read CacheUtil.getUserBean(). */
    fun requestUserInfoData(isShowDialog: Boolean = false) {
        val map = mutableMapOf<String, String>()
        request({ api.getUserInfo(getRequestMap(map)) }, {
            CacheUtil.setUserBean(it.toJson())
            userInfoData.value = it
        }, {
            userInfoData.value = null
        }, isShowDialog)
    }

    fun requestInviteList(page: Int, pageSize: Int) {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        map["pageSize"] = pageSize.toString()
        request({ api.getInviteList(getRequestMap(map)) }, {
            userInviteResult.value = it
        }, {
            userInviteResult.value = null
        })
    }

    fun requestInviteDetailsFlowCount() {
        val map = mutableMapOf<String, String>()
        request({ api.getInviteCount(getRequestMap(map)) }, {
            userInviteCount.value = it
        }, {
            userInviteCount.value = null
        })
    }

    /**
     * type: 0 the old invite page, 1 the new one. The reply is cached for the copy buttons; with
     * copy it goes to shareInfoResult2.
     */
    fun requestShareInfoData(type: Int, copy: Boolean = false) {
        val map = mutableMapOf<String, String>()
        map["type"] = type.toString()
        val result = if (copy) shareInfoResult2 else shareInfoResult
        request({ api.getShareInfo(getRequestMap(map)) }, {
            CacheUtil.setShareInfo(it.toJson())
            result.value = it
        }, {
            result.value = null
        })
    }

    fun requestInviteNotice() {
        val map = mutableMapOf<String, String>()
        request({ api.getInviteNotice(getRequestMap(map)) }, {
            noticeListResult.value = it
        }, {
            noticeListResult.value = null
        })
    }

    /** type: "invite" or "integral" */
    fun requestRulesData(type: String) {
        val map = mutableMapOf<String, String>()
        map["type"] = type
        request({ api.getRules(getRequestMap(map)) }, {
            richTextResult.value = it
        }, {
            richTextResult.value = null
            showToast(it.errorMsg)
        })
    }

    /** The points total and its changes (today, yesterday, this week, against last week). */
    fun requestFlowCount() {
        val map = mutableMapOf<String, String>()
        request({ api.getFlowCount(getRequestMap(map)) }, {
            userFlowCount.value = it
        }, {
            userFlowCount.value = null
            showToast(it.errorMsg)
        })
    }

    fun requestUserDailyTasks() {
        val map = mutableMapOf<String, String>()
        request({ api.getDailyTasks(getRequestMap(map)) }, {
            dailyTaskData.value = it
        }, {
            dailyTaskData.value = null
        })
    }

    /** One page of the points records. */
    fun requestFlowList(page: Int, pageSize: Int) {
        val map = mutableMapOf("page" to page.toString(), "pageSize" to pageSize.toString())
        request({ api.getFlowList(getRequestMap(map)) }, {
            userFlowList.value = it
        }, {
            userFlowList.value = null
            showToast(it.errorMsg)
        })
    }

    /** Names the user's inviter by the inviter's invite code. */
    fun requestBindInviteCode(inviteCode: String) {
        val map = mutableMapOf("invite_code" to inviteCode)
        request({ api.bindInviteCode(getRequestBody(map)) }, {
            bindInviteCodeResult.value = true
        }, {
            bindInviteCodeResult.value = false
            showToast(it.errorMsg)
        }, true)
    }
}
