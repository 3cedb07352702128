/*
 * Fetches the four lists of the chase-drama screen through the shared api and puts each reply in
 * its own LiveData, from which the fragments read it. Every request method runs on its own and
 * passes its parameter map through getRequestMap first. A failed request sets its LiveData to
 * null, so an observer can tell a failure apart from an empty reply.
 */
package com.privetia.app.ui.chasingDrama

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.privetia.app.model.CollectListBean
import com.privetia.app.model.FeaturesBean
import com.privetia.app.model.RecommendListBean
import com.privetia.app.model.ScheduleBean
import com.privetia.app.network.api

/** The chase-drama helper: topics, the week's schedule, favourites and picks for the user. */
class ChaseDramaViewModel : BaseViewModel() {

    /**
     * The list field of the topic page reply, or null when the request failed.
     */
    val movieFeaturesListData = MutableLiveData<List<FeaturesBean>?>()

    /** the first favourites; null when the request failed */
    val collectData = MutableLiveData<CollectListBean?>()

    /**
     * The user's picks as the reply gives them, or null when the request failed.
     */
    val mayLikeList = MutableLiveData<MutableList<RecommendListBean>?>()

    /** one entry per weekday; null when the request failed */
    val scheduleData = MutableLiveData<List<ScheduleBean>?>()

    /** The first topics of the topic list. */
    fun requestSubjectData() {
        // Asks for page 1 with six topics.
        val map = mutableMapOf<String, String>()
        map["page"] = "1"
        map["pageSize"] = "6"
        request({ api.getTopicList(getRequestMap(map)) }, {
            movieFeaturesListData.value = it.list
        }, {
            movieFeaturesListData.value = null
        })
    }

    /**
     * Asks for page 1 with nine favourites, which is one page of the favourites list.
     */
    fun requestCollectData() {
        val map = mutableMapOf<String, String>()
        map["page"] = "1"
        map["pageSize"] = "9"
        request({ api.getCollectionList(getRequestMap(map)) }, {
            collectData.value = it
        }, {
            collectData.value = null
        })
    }

    fun requestMayLike() {
        val map = mutableMapOf<String, String>()
        // Sends no paging keys, so the map is empty before getRequestMap.
        request({ api.getMayLike(getRequestMap(map)) }, {
            mayLikeList.value = it
        }, {
            mayLikeList.value = null
        })
    }

    fun requestSchedule() {
        val map = mutableMapOf<String, String>()
        // The schedule is not paged; DateWeekFragment picks the day it needs out of the whole
        // reply.
        request({ api.getSchedule(getRequestMap(map)) }, {
            scheduleData.value = it
        }, {
            scheduleData.value = null
        })
    }
}
