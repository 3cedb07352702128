/*
 * Holds an optional list of UnLockedVideoBean items, which defaults to null.
 */
package com.privetia.app.model

data class UnLockedVideoWrapBean(
    var list:List<UnLockedVideoBean>? = null
)
