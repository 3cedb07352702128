package com.privetia.app.viewmodel

import com.sylatro.library.ext.toJson
import com.privetia.app.model.AppConfigBean
import com.privetia.app.utils.CacheUtil

class HomeViewModelRequestAppConfigClosure3(private val onSuccess: () -> Unit) : (AppConfigBean) -> Unit {
    override fun invoke(result: AppConfigBean) {
        AppConfigModel.appConfig = result
        CacheUtil.setContactUsInfo(result.about.toJson())
        onSuccess()
    }
}
