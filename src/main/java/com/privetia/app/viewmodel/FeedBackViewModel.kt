package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.privetia.app.model.FeedbackBean
import com.privetia.app.network.api

/** Sends feedback on the app or on a title (vodId empty for the app). */
class FeedBackViewModel : BaseViewModel() {

    /** the problem types offered when the app config has none */
    val feedBackLocal: List<FeedbackBean> = listOf(
        FeedbackBean("无法播放"),
        FeedbackBean("播放卡顿"),
        FeedbackBean("画面模糊"),
        FeedbackBean("声音异常"),
        FeedbackBean("字幕问题"),
        FeedbackBean("集数错误"),
        FeedbackBean("其他问题")
    )

    /** non-null once the feedback was accepted */
    val feedbackData = MutableLiveData<Any?>()

    fun requestFeedbackData(vodId: String, title: String, content: String) {
        val map = mutableMapOf<String, String>()
        map["vod_id"] = vodId
        map["title"] = title
        map["content"] = content
        request({ api.addFeedback(getRequestBody(map)) }, {
            feedbackData.value = it ?: true
        }, {
            showToast(it.errorMsg)
        }, true)
    }
}
