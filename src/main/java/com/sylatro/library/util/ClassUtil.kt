package com.sylatro.library.util

import java.lang.reflect.ParameterizedType

/** The class of the first type argument of obj's generic superclass: the VM of a base screen. */
@Suppress("UNCHECKED_CAST")
fun <VM> getVmClazz(obj: Any): Class<VM> {
    return (obj.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
}
