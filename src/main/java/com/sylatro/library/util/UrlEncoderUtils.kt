/*
 * Holds a static check for whether a string looks URL-encoded. The class cannot be instantiated.
 */
package com.sylatro.library.util

/**
 * UrlEncoder工具类
 */
class UrlEncoderUtils {


    companion object {
        /**
         * 判断是否是十六进制有效位数
         */
        private fun isHexDigit(c: Char): Boolean {
            // Here ':' is the character after '9', and 'g' and 'G' follow 'f' and 'F', so the
            // accepted ranges are 0-9, a-f and A-F.
            return c >= '0' && c < ':' || c >= 'a' && c < 'g' || c >= 'A' && c < 'G'
        }

        /**
         * 判断字符串是否经过Url编码
         * 这里只是简单地根据是否存在转义字符来判断，并不能断定有已被url编码
         * @param str 要检验的字符串
         * @return 真为被URL编码
         */
        @JvmStatic
        fun hasUrlEncoded(str: String): Boolean {
            var flag = false
            for (i in 0 until str.length) {
                // Only the first '%' that has two characters after it decides the result, because
                // of the break. For example, "a%zz%20" returns false.
                if (str[i] == '%' && i + 2 < str.length) {
                    // 判断是否符合urlEncode规范
                    val c1 = str[i + 1]
                    val c2 = str[i + 2]
                    if (isHexDigit(c1) && isHexDigit(c2)) {
                        flag = true
                    }
                    break
                }
            }
            return flag
        }
    }

    private constructor(){
        // Throws even when the constructor is reached through reflection.
        throw IllegalStateException("you can't instantiate me!")
    }

}
