/*
 * Small extension helpers for lists and numeric strings: guarded callbacks on lists, predicate
 * removal that works on every API level, and conversion of decimal strings to two-place or trimmed
 * text.
 */
package com.solsarex.saas

import android.os.Build

import com.solsarex.saas.util.BigDecimalUtils

import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * Runs block only when the list has items and a block is given, so empty lists are skipped
 * silently.
 */
fun <T> ArrayList<T>.ifNotEmpty(block: ((ArrayList<T>) -> Unit)?) {
    if (!this.isEmpty() && block!=null) {
        block(this)
    }
}
fun <T> ArrayList<T>?.ifNotNull(block: ((ArrayList<T>) -> Unit)?): ArrayList<T>? {
    if (this!=null && block!=null) {
        block(this)
    }

    return this
}

/**
 * Below API 24 removeIf is unavailable, so matches are collected first and then removed together,
 * which avoids changing the list while iterating over it.
 */
fun <T> MutableList<T>.removeWhen(filter: (T) -> Boolean): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        removeIf { filter(it) }
    } else {
        val removeList = ArrayList<T>()
        for (i in this) {
            if (filter(i)) {
                removeList.add(i)
            }
        }
        this.removeAll(removeList)
    }
}

fun String?.subAfterDotTwo() : String {
    return if (this == null) "0" else BigDecimalUtils.toBigDecimal(this)
        .setScale(2, BigDecimal.ROUND_HALF_UP).toString()
}

/**
 * The pattern drops trailing zeros, so "12.50" becomes "12.5".
 */
fun String?.toNumber() : String {
    return if (this == null) "0" else DecimalFormat("####0.##############").format(BigDecimalUtils.toBigDecimal(this))
}

fun String?.zeroToNull() : String? {
    return if (this == null) null else if (this == "0"){ null }else{
        this
    }
}
