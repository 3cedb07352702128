package com.pelvetix.floatingx.assist

/**
 * Description: border equivalent margin
 */
data class BorderMargin(
    var t: Float = 0f,
    var l: Float = 0f,
    var b: Float = 0f,
    var r: Float = 0f
)
