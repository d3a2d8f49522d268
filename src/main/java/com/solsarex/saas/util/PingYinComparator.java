/*
 * Orders Custom items by their first character: '#' sorts before everything else, '@' after
 * everything else, equal characters tie, and other characters compare by char value.
 */
package com.solsarex.saas.util;

import com.solsarex.saas.event.custom.Custom;

import java.util.Comparator;

public class PingYinComparator implements Comparator<Custom> {

    @Override
    public int compare(Custom lhs, Custom rhs) {

        // Two '#' or two '@' items tie here, before the special cases are checked.
        if (lhs.getFirstChar() == rhs.getFirstChar()) {
            return 0;
        } else if (lhs.getFirstChar() == '@' || rhs.getFirstChar() == '#') {
            return 1;
        } else if (lhs.getFirstChar() == '#' || rhs.getFirstChar() == '@') {
            return -1;
        } else {
            return String.valueOf(lhs.getFirstChar()).compareTo(String.valueOf(rhs.getFirstChar()));
        }
    }
}
