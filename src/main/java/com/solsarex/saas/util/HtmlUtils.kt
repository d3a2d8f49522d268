/*
 * Builds styled text by wrapping strings in simple HTML tags and parsing them with Html.fromHtml
 * into Spanned for display. The resource-based variants load a format string through the
 * application context, insert the content (optionally wrapped by setTextColor) into it, and parse
 * the result. The creat* helpers only return tag-wrapped strings for callers to combine before
 * parsing.
 */
package com.solsarex.saas.util

import android.text.Html
import android.text.Spanned
import androidx.annotation.StringRes
import com.solsarex.saas.ZhiApplication

object HtmlUtils {

    /**
     * html转成能拼接的字符串
     */
    fun buildSpanned(string: String): Spanned{
        return Html.fromHtml(string)
    }

    /**
     * 显示 string + content
     */
    fun buildSpanned(@StringRes stringId: Int, content: String): Spanned{
        // The resource string needs a format placeholder for content; the context is fetched
        // statically and `!!` throws if it is null.
        return Html.fromHtml(String.format(ZhiApplication.getContext()!!.getString(stringId), content))
    }

    /**
     * content内容通过颜色标记
     */
    fun buildColorSpanned(@StringRes stringId: Int, content: String?, color: String = "#EE5567"): Spanned{
        // A null content is inserted as the text "null" inside the font tag.
        return Html.fromHtml(String.format(ZhiApplication.getContext()!!.getString(stringId), setTextColor(color, content)))
    }

    /**
     * content内容通过颜色标记
     */
    fun buildColorSpanned(@StringRes stringId: Int, content: String, color: String = "#EE5567", unit: String = ""): Spanned{
        // unit goes after the closing font tag, so it keeps the default color: content "12", unit
        // "kg" gives " <font color='#EE5567'>12</font> kg".
        return Html.fromHtml(String.format(ZhiApplication.getContext()!!.getString(stringId), setTextColor(color, content) + unit))
    }


    /**
     * 显示label + content，其中content通过size标记
     */
    fun buildColorSpanned(label: String?, content: String?, size: String): Spanned{
        // content goes in bold on a new line below label, with size placed in a font size
        // attribute.
        return Html.fromHtml(label + "<br><font size='$size'><b>$content</b></font>")
    }


    fun setTextColor(fontColor: String, string: String?): String{
        // The spaces on both sides stay in the result and separate the colored text from its
        // neighbors.
        return " <font color='$fontColor'>$string</font> "
    }

    /**
     * 显示放大两级的字体
     */
    fun creatTwoBigFont(string: String): String{
        return "<big><big>$string</big></big>"
    }

    /**
     * 显示放大两级的字体且加粗
     */
    fun creatTwoBigBoldFont(string: String): String{
        return "<big><big><b>$string</b></big></big>"
    }

    /**
     * 显示放大的字体
     */
    fun creatBigFont(string: String): String{
        return "<big>$string</big>"
    }

    /**
     * 显示放大的字体且加粗
     */
    fun creatBigBoldFont(string: String): String{
        return "<big><b>$string</b></big>"
    }

    /**
     * 显示缩小的字体
     */
    fun creatSmallFont(string: String): String{
        return "<small>$string</small>"
    }

    /**
     * 显示缩小的字体，并加粗
     */
    fun creatSmallBoldFont(string: String): String{
        return "<small><b>$string</b></small>"
    }

}
