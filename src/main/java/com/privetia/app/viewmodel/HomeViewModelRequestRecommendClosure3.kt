package com.privetia.app.viewmodel

import com.privetia.app.App
import com.privetia.app.model.HomeRecomdBean

class HomeViewModelRequestRecommendClosure3(
    private val cacheOnly: Boolean,
    private val model: HomeViewModel
) : (Array<HomeRecomdBean>) -> Unit {
    override fun invoke(result: Array<HomeRecomdBean>) {
        if (cacheOnly) {
            AppConfigModel.recommendData = result
            App.eventViewModelInstance.historyDataChanged.postValue(true)
        } else {
            model.mRecommendData.value = result
        }
    }
}
