/*
 * Non-extension form that delegates to String?.toTransform.
 */
package com.solsarex.saas.kotlin_ext

/**
 * null或空白时为“-”，否则原样（非扩展写法）。
 */
fun toTransform(text: String?): String {
    return text.toTransform()
}
