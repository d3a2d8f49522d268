/*
 * Adds colour spans over each occurrence of a keyword in a text for display. stringToHighLight
 * escapes regex metacharacters itself and matches case-insensitively, while matcherSearchTitle
 * escapes through escapeExprSpecialWord and matches case-sensitively. Both catch exceptions from
 * matching and return the text with whatever spans were set before the failure.
 */
package com.solsarex.saas.util

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import com.facebook.stetho.common.LogUtil

import java.util.regex.Matcher
import java.util.regex.Pattern

object MatcherSearchUtils {

    fun stringToHighLight(color: Int, text: String?, keyWord: String?, isCut: Boolean = false): SpannableStringBuilder {
        if (text == null || text.isEmpty()) {
            return SpannableStringBuilder()
        }
        val stringBuilder = SpannableStringBuilder(text)
        if (keyWord == null || keyWord.isEmpty()) {
            return stringBuilder
        }
        try {
            val filter: MutableList<String>
            // With isCut, "ab" becomes ["a", "b"], so each character is coloured wherever it
            // occurs, not only where the whole word appears.
            if (isCut) {
                filter = ArrayList()
                for (i in keyWord.indices) {
                    filter.add(keyWord.substring(i, i + 1))
                }
            } else {
                filter = arrayListOf(keyWord)
            }

            for (i in filter.indices) {
                // Regex metacharacters are escaped so each entry is matched literally; if a pattern still fails to compile,
                // the catch below ends the loop and later entries in filter get no highlight.
                if (filter[i].any { it in "\\\$()*+.[]?^{}|" }) {
                    val s = filter[i].toCharArray()
                    var filter2 = ""
                    for (char in s) {
                        if (char in "\\\$()*+.[]?^{}|") {
                            filter2 += "\\$char"
                        } else {
                            filter2 += "$char"
                        }
                    }
                    filter[i] = filter2
                }

                // With (?i), "Ab" also matches "aB"; INCLUSIVE_EXCLUSIVE extends the colour to
                // text typed at a span's start.
                val pattern: Pattern = Pattern.compile("(?i)" + filter[i])
                val matcher: Matcher = pattern.matcher(text);
                // Each match adds its own span, so overlapping entries from isCut stack spans over
                // the same range.
                while (matcher.find()) {
                    //取匹配到的内容
                    stringBuilder.setSpan(ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        } catch (e: Exception) {
            LogUtil.d("stringToHighLight-Error-------->$e")
        }
        return stringBuilder
    }

    /**
     * 利用正则表达式获取匹配的索引位置，重新赋值颜色
     */
    fun matcherSearchTitle(color: Int, text: String, keyword: String): SpannableString {
        var text = text
        val ss = SpannableString(text)
        var regEx = escapeExprSpecialWord(keyword)
        // The text is escaped only for the contains check, which keeps both sides in the same
        // escaped form; matching runs on ss, the unescaped original, where the escaped regEx
        // matches the keyword literally.
        text = escapeExprSpecialWord(text)
        // No pattern is compiled unless the keyword occurs exactly as written; an empty keyword
        // yields no spans.
        if (text.contains(regEx) && !TextUtils.isEmpty(regEx)) {
            try {
                val pattern = Pattern.compile(regEx)
                val matcher = pattern.matcher(ss)
                while (matcher.find()) {
                    val start = matcher.start()
                    val end = matcher.end()
                    ss.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) //设置匹配上后的文本样式
                }
            } catch (e: Exception) {
            }

        }
        return ss
    }

    private fun escapeExprSpecialWord(keyword: String): String {
        var keyword = keyword
        if (!TextUtils.isEmpty(keyword)) {
            // The backslash comes first so that backslashes added for later characters are not
            // escaped again: "a.b" becomes "a\.b", not "a\\.b".
            val fbsArr = arrayOf("\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|")
            for (key in fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\$key")
                }
            }
        }
        return keyword
    }
}
