/*
 * Static helpers that style part of a text for a TextView with a foreground color, an absolute
 * text size, a TextAppearance style or an inline image at the start. Each method finds its range
 * with indexOf, so only the first occurrence of a marker counts, and most ranges run from that
 * point to the end of the text. Most methods build a SpannableString from the view's current text
 * or from a passed string and hand it to tv.setText. setTextColorSpanToTag and both getImageSpan
 * overloads return the string to the caller instead. No state is kept between calls.
 */
package com.solsarex.saas.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

public class SpanUtil {
    /**
     * Colors only the first occurrence of tag, and colorId is used as the color value itself. For
     * example, text "Total:100" with tag "100" gets the span [6, 9). Without a match the text
     * comes back unstyled.
     */
    public static SpannableString setTextColorSpanToTag(int colorId, String text, String tag) {
        if (text.contains(tag)) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(colorId), text.indexOf(tag), text.indexOf(tag) + tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else {
            return new SpannableString(text);
        }
    }

    /**
     * Colors from the first tag through the end, with the tag included. For example, text "Paid
     * 30" with tag "30" colors [5, 7). A missing tag gives -1, which the check below filters out,
     * but setText still runs.
     */
    public static void setTextColorSpan(TextView tv, int colorId, String tag) {
        SpannableString spannableString = new SpannableString(tv.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
        int startIndex = tv.getText().toString().indexOf(tag);
        int endIndex = tv.getText().toString().length();
        if (startIndex >= 0 && startIndex < endIndex) {
            spannableString.setSpan(colorSpan, tv.getText().toString().indexOf(tag), tv.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }
    /**
     * Colors only what follows the first tag, with the tag left out. For example, text "Total: 30"
     * with tag ":" colors [6, 9). A tag at the very end gives an empty range.
     */
    public static void setTextColorSpanAfter(TextView tv, int colorId, String tag) {
        SpannableString spannableString = new SpannableString(tv.getText());
        int startIndex = tv.getText().toString().indexOf(tag);
        if (startIndex >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(colorId), startIndex + tag.length(), tv.getText().toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Tag only decides whether to act. The colored range starts at string.length() + 1, which
     * skips string plus one following character wherever tag sits. For example, string "Price"
     * with text "Price:12.5" colors [6, 10). A null view, empty text or missing tag returns before
     * the view is touched.
     */
    public static void setTextColorSpanAfter(TextView tv, String string, int colorId, String tag) {
        if (tv == null || TextUtils.isEmpty(tv.getText()) || !tv.getText().toString().contains(tag)) {
            return;
        }
        SpannableString spannableString = new SpannableString(tv.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
        int startIndex = string.length() + 1;
        int endIndex = tv.getText().length();
        if (startIndex < endIndex) {
            spannableString.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Same range rule as the four-argument setTextColorSpanAfter, but it resizes the tail.
     * AbsoluteSizeSpan(int) reads its value as pixels, and here that value comes from
     * DisplayUtil.dip2px(context, dp).
     */
    public static void setTextSizeSpanAfter(Context context, TextView tv, String string, String tag, float dp) {
        if (tv == null || TextUtils.isEmpty(tv.getText()) || !tv.getText().toString().contains(tag)) {
            return;
        }
        SpannableString spannableString = new SpannableString(tv.getText());
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, dp));
        int startIndex = string.length() + 1;
        int endIndex = tv.getText().length();
        if (startIndex < endIndex) {
            spannableString.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * Here tag is the whole text to show and fullTag is the marker. The view always receives tag,
     * colored after the first fullTag when one occurs and plain otherwise.
     */
    public static void setTextColorSpanAfter(TextView tv, int colorId, String tag, String fullTag) {
        if (tag.contains(fullTag)) {
            SpannableString spannableString = new SpannableString(tag);
            spannableString.setSpan(new ForegroundColorSpan(colorId), tag.indexOf(fullTag) + fullTag.length(), tag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else {
            tv.setText(tag);
        }

    }

    /**
     * Shows tag at a fixed 8.5 dp size from the first fullTag to the end, with the marker
     * included. For example, tag "12.5kg" with fullTag "kg" resizes [4, 6).
     */
    public static void setTextSizeSpan(Context context, TextView tv, String tag, String fullTag) {
        if (tag.contains(fullTag)) {
            SpannableString spannableString = new SpannableString(tag);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, 8.5f));
            int startIndex = tag.indexOf(fullTag);
            int endIndex = tag.length();
            // A found index is always below the length, so this is false only when both tag and
            // fullTag are empty.
            if (startIndex < endIndex) {
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        } else {
            tv.setText(tag);
        }

    }

    public static void setTextSizeSpan(Context context, TextView tv, String tag, String fullTag, float dp) {
        if (tag.contains(fullTag)) {
            SpannableString spannableString = new SpannableString(tag);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, dp));
            int startIndex = tag.indexOf(fullTag);
            int endIndex = tag.length();
            if (startIndex < endIndex) {
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        } else {
            tv.setText(tag);
        }
    }



    /**
     * The span starts one character after fullTag begins, so a one-character marker keeps its
     * size. For example, tag "¥12.50" with fullTag "¥" resizes [1, 6). If fullTag starts on the
     * last character, the guard skips the span.
     */
    public static void setTextSizeSpanTwo(Context context, TextView tv, String tag, String fullTag, float dp) {
        if (tag.contains(fullTag)) {
            SpannableString spannableString = new SpannableString(tag);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, dp));
            int startIndex = tag.indexOf(fullTag) + 1;
            int endIndex = tag.length();
            if (startIndex < endIndex) {
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        } else {
            tv.setText(tag);
        }
    }

    /**
     * Splits tag into up to three runs. Text up to and including the first character of fullTag1
     * gets colorId1, then colorId2 runs until fullTag2, then colorId1 again to the end. Both ids
     * are passed to TextAppearanceSpan as style resources. fullTag2 must not start before the
     * character after fullTag1's first character, or setSpan receives a reversed range.
     */
    public static void setOneTextColorAndSize(Context context, TextView tv, String tag, String fullTag1, String fullTag2, int colorId1, int colorId2) {
        SpannableString spannableString = new SpannableString(tag);
        if (spannableString.toString().contains(fullTag1)) {
            int indexOf = spannableString.toString().indexOf(fullTag1);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, colorId1);
            spannableString.setSpan(textAppearanceSpan, 0, indexOf + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (spannableString.toString().contains(fullTag2)) {
                int indexOf2 = spannableString.toString().indexOf(fullTag2);
                spannableString.setSpan(new TextAppearanceSpan(context, colorId2), indexOf + 1, indexOf2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context, colorId1), indexOf2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                // Without fullTag2, only the last character returns to colorId1. For example, tag
                // "(3)" with fullTag1 "(" gives "(" style 1, "3" style 2 and ")" style 1.
                if (indexOf + 1 <= spannableString.length() - 1) {
                    spannableString.setSpan(new TextAppearanceSpan(context, colorId2), indexOf + 1, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                spannableString.setSpan(new TextAppearanceSpan(context, colorId1), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            tv.setText(tag);
        }
    }

    /**
     * Splits tag at the first firstTag: colorId1 applies before it and colorId2 from it to the
     * end. When firstTag opens the text, the first run is empty.
     */
    public static void setOrderNoDataTextColor(Context context, TextView tv, String tag, String firstTag, int colorId1, int colorId2) {
        SpannableString spannableString = new SpannableString(tag);
        if (spannableString.toString().contains(firstTag)) {
            int indexOf = spannableString.toString().indexOf(firstTag);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(context, colorId1);
            spannableString.setSpan(textAppearanceSpan, 0, indexOf, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, colorId2), indexOf, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(spannableString, TextView.BufferType.SPANNABLE);
        } else {
            tv.setText(tag);
        }
    }

    /**
     * Same steps as the dp overload of setTextSizeSpan.
     */
    public static void setTextSizeSpanContainTag(Context context, TextView tv, String tag, String fullTag, float dp) {
        if (tag.contains(fullTag)) {
            SpannableString spannableString = new SpannableString(tag);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(DisplayUtil.dip2px(context, dp));
            int startIndex = tag.indexOf(fullTag);
            int endIndex = tag.length();
            if (startIndex < endIndex) {
                spannableString.setSpan(sizeSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannableString);
        } else {
            tv.setText(tag);
        }

    }

    /**
     * Prefixes two spaces and, when a drawable is given, draws it over the first space, so the
     * second one stays as a gap before string. Bounds are set because ImageSpan draws the drawable
     * at its bounds, and setBounds changes the caller's drawable object. A null drawable returns
     * the padded text with no image.
     */
    public static SpannableString getImageSpan(String string, Drawable drawable) {
        SpannableString spannableString = new SpannableString("  " + string);

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * The image covers the first character of title instead of an added space. So when a drawable
     * is passed, title plus string must be at least one character long.
     */
    public static SpannableString getImageSpan(String string, Drawable drawable, String title) {
        SpannableString spannableString = new SpannableString(title + string);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
