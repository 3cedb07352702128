/*
 * Supplies a callback that accepts a nullable Boolean and ignores it.
 */
package com.privetia.app.ui

internal object MainActivity2CreateObserverClosure5 : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {}
}
