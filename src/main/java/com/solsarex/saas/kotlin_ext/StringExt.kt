package com.solsarex.saas.kotlin_ext

import android.widget.TextView

/**
 * 空值显示的占位文字
 */
const val EMPTY_TEXT = "-"

/**
 * null或空白时为“-”，否则原样。
 */
fun String?.toTransform(): String {
    return if (this.isNullOrBlank()) EMPTY_TEXT else this
}

/**
 * 设置文字，null或空白时显示“-”。
 */
fun TextView.setTextWithEmpty(text: String?) {
    this.text = text.toTransform()
}

/**
 * id为空：null、空白或"0"。
 */
fun String?.isIdEmpty(): Boolean {
    return this.isNullOrBlank() || this.trim() == "0"
}

/**
 * Marks a place where a value may not have had the type the code expected; it does nothing.
 */
@Suppress("FunctionName")
fun CastError() {
}
