/*
 * Counts null, zero-length text and empty collections and maps as absent. Any other object counts
 * as present, including arrays and zero numbers.
 */
package com.solsarex.saas.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null checks that also treat empty text, collections and maps as nothing.
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean isNotNullObject(Object object) {
        if (object == null) {
            return false;
        }
        // Whitespace-only text has a length, so it counts as present.
        if (object instanceof CharSequence) {
            return ((CharSequence) object).length() > 0;
        }
        if (object instanceof Collection) {
            return !((Collection<?>) object).isEmpty();
        }
        if (object instanceof Map) {
            return !((Map<?, ?>) object).isEmpty();
        }
        return true;
    }
}
