/*
 * Supplies a no-argument callback that does nothing when invoked.
 */
package com.privetia.app.ui

internal object MainActivity2OnCreateClosure : () -> Unit {
    override fun invoke() {}
}
