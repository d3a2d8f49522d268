package com.solsarex.saas.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (and other symbols outside the basic plane or in the pictograph blocks) from typed
 * or pasted text; everything else is kept.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        int i = start;
        while (i < end) {
            int codePoint = Character.codePointAt(source, i);
            int count = Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                if (kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                }
            } else if (kept != null) {
                kept.appendCodePoint(codePoint);
            }
            i += count;
        }
        return kept == null ? null : kept.toString();
    }

    private static boolean isEmoji(int codePoint) {
        return codePoint >= 0x1F000                                   // emoticons, pictographs, flags
                        || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // misc symbols, dingbats
                        || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows, stars
                        || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                        || codePoint == 0x200D                            // zero width joiner
                        || codePoint == 0x20E3;                           // keycap
    }
}
