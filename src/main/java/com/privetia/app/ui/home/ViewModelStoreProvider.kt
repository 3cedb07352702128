/*
 * Supplies a ViewModelStore by casting the producer's result to ViewModelStoreOwner. A result that
 * is not an owner throws ClassCastException.
 */
package com.privetia.app.ui.home

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer: () -> Any?) : () -> ViewModelStore {

    override fun invoke() = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
