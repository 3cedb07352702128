package com.sylatro.library.base.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylatro.library.base.viewmodel.repository.BaseRepository
import okhttp3.RequestBody

/**
 * Base of every ViewModel: the loading and toast events its screen observes, and the request
 * protocol (the {pack, signature} parameters) of BaseRepository.
 */
open class BaseViewModel : ViewModel() {
    private val repository = BaseRepository()

    val gson = repository.gson

    val loadingChange = UiLoadingChange()

    val showToastData = MutableLiveData<String?>()

    class UiLoadingChange {
        /** true: a transparent loading view */
        val showDialog = MutableLiveData<Boolean>()
        val dismissDialog = MutableLiveData<Boolean>()
    }

    fun showToast(msg: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) showToastData.value = msg else showToastData.postValue(msg)
    }

    fun getRequestMap(params: MutableMap<String, String>): Map<String, String> = repository.getRequestMap(params)

    fun getRequestBody(params: MutableMap<String, String>): RequestBody = repository.getRequestBody(params)
}
