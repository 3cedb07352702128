package com.privetia.app.widget

/** Holds the callback the home screen hands over for when the children-mode prompt is done. */
class ProtectChildUtils private constructor() {

    fun interface SoftUpdateCallBack {
        fun onSoftUpdateDone()
    }

    var softUpdateCallBack: SoftUpdateCallBack? = null
        private set

    fun setSoftUpdateCallBack(callBack: SoftUpdateCallBack) {
        softUpdateCallBack = callBack
    }

    companion object {
        private val sInstance by lazy { ProtectChildUtils() }

        fun getInstance(): ProtectChildUtils = sInstance
    }
}
