/*
 * Caps the total length of an edit field at max chars by trimming or rejecting the incoming slice
 * of source that replaces dest's range dstart..dend.
 */
package com.solsarex.saas.util

import android.text.InputFilter
import android.text.Spanned

import com.dralelin.cancertool.Util.ToastUtils

class LengthInputFilter(val max: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // Room left once the replaced span is removed: with max 10, dest length 8 and 2 chars
        // replaced, keep is 10-(8-2)=4.
        val keep = max - (dest.length - (dend - dstart))
        return when {
            keep <= 0 -> {
                ToastUtils.showShort("最多只能输入$max" + "个字")
                ""
            }
            keep >= end - start -> null // keep original
            else -> {
                var actualEnd = start + keep
                // Stops before a trailing high surrogate so a surrogate pair is never split; if
                // nothing is left, the insert is rejected.
                if (Character.isHighSurrogate(source[actualEnd - 1])) {
                    actualEnd--
                    if (actualEnd == start) {
                        return ""
                    }
                }
                source.subSequence(start, actualEnd)
            }
        }
    }
}
