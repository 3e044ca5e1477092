/*
 * String checks; isNullOrEmpty is true for null and for "", but false for " ".
 */
package com.pelnenix.util;

public final class StringUtility {

    private StringUtility() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
