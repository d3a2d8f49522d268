/*
 * Writes, reads and deletes text files, meant for JSON, under names the caller gives, inside the
 * app's cache directory. Each call builds the File from context.cacheDir again, so no state is
 * kept between calls. Save and load catch IOException and return false or null instead of
 * throwing.
 */
package com.solsarex.saas.util

import android.content.Context

import java.io.File
import java.io.IOException

object JsonCacheUtils {
    fun saveJsonToCache(context: Context, fileName: String, jsonString: String): Boolean {
        return try {
            val file = File(context.cacheDir, fileName)
            file.writeText(jsonString)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    fun loadJsonFromCache(context: Context, fileName: String): String? {
        return try {
            val file = File(context.cacheDir, fileName)
            // A missing file returns null, the same as a failed read, so callers cannot tell the
            // two apart.
            if (file.exists()) {
                file.readText()
            } else {
                null
            }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    fun deleteJsonFromCache(context: Context, fileName: String): Boolean {
        val file = File(context.cacheDir, fileName)
        // delete() also returns false when the file exists but cannot be removed.
        return if (file.exists()) {
            file.delete() // 删除文件
        } else {
            false // 文件不存在，返回 false
        }
    }
}
