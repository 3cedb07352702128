// DLNA-Cast (dmc) stand-in: the answer of one UPnP action sent to a renderer.
package com.android.cast.dlna.dmc.control

interface ServiceActionCallback<T> {
    fun onSuccess(result: T)
    fun onFailure(msg: String)
}
