/*
 * Hashes a string's bytes (UTF-8 by Kotlin's default) with MD5 and returns the 16-byte digest as
 * 32 lowercase hex characters.
 */
package com.solsarex.saas.util

import java.security.MessageDigest

object MD5Utils {

    private const val HEX_CHARS = "0123456789ABCDEF"

    fun md5(input: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(input.toByteArray())
        return printHexBinary(bytes)
    }

    private fun printHexBinary(data: ByteArray): String {
        val r = StringBuilder(data.size * 2)
        for (b in data) {
            // Writes the high nibble, then the low one; `and 0xF` drops sign extension, so byte -1
            // gives "ff".
            r.append(HEX_CHARS[(b.toInt() shr 4) and 0xF].lowercaseChar())
            r.append(HEX_CHARS[b.toInt() and 0xF].lowercaseChar())
        }
        return r.toString()
    }
}
