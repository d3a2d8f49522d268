package com.solsarex.saas

/*
 * The same helpers as the extensions in KotlinExt.kt, in the plain call form some callers use
 * (subAfterDotTwo(x), toNumber(x), removeWhen(list, filter)). They live in their own file because
 * each has the same JVM signature as its extension.
 */

fun subAfterDotTwo(value: String?): String = value.subAfterDotTwo()

fun toNumber(value: String?): String = value.toNumber()

fun <T> removeWhen(list: MutableList<T>, filter: (T) -> Boolean): Boolean = list.removeWhen(filter)
