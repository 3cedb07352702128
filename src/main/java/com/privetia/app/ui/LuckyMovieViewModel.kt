/*
 * Fetches an explore movie through the api and publishes it as LiveData.
 */
package com.privetia.app.ui

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.sylatro.library.network.AppException
import com.privetia.app.model.ExploreMovieBean
import com.privetia.app.network.api

class LuckyMovieViewModel : BaseViewModel() {
    //请求结果
    val luckyMovieIsShow = MutableLiveData<Boolean>()
    val luckyMoiveData = MutableLiveData<ExploreMovieBean>()


    /**
     * showLoading fills both trailing flags of request; failures reach only error, which ignores
     * them by default.
     */
    fun requestLuckyMoive(showLoading: Boolean, error: (AppException) -> Unit = {}) {

        request({
            api.getExploreMovie(
                getRequestMap(
                    mutableMapOf<String, String>()
                )
            )
        }, {
            // setValue requires this callback to run on the main thread.
            luckyMoiveData.value = it
        }, error,showLoading,showLoading)

    }



}
