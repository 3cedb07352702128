package com.privetia.app.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sylatro.library.base.viewmodel.BaseViewModel
import com.sylatro.library.ext.request
import com.privetia.app.model.CheckVersionBean
import com.privetia.app.network.api

/** The latest app version, for the update check (SoftCheckUpdateUtil). */
class VersionViewModel : BaseViewModel() {

    val versionResult = MutableLiveData<CheckVersionBean>()

    /** A failed check is dropped: the app simply stays on its version. */
    fun requestVersion() {
        val map = mutableMapOf<String, String>()
        request({ api.checkVersion(getRequestMap(map)) }, {
            versionResult.value = it
        })
    }
}
