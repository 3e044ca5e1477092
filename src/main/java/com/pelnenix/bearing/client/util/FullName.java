/*
 * Formats a name from four nullable parts into a string that is never null.
 */
package com.pelnenix.bearing.client.util;

import android.text.TextUtils;

/**
 * A person's name as shown: first and last name with the suffix, or the display name when there is
 * neither first nor last name.
 */
public class FullName {

    private final String firstName;
    private final String lastName;
    private final String displayName;
    private final String suffix;

    public FullName(String firstName, String lastName, String displayName, String suffix) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.suffix = suffix;
    }

    @Override
    public String toString() {
        String name = join(firstName, lastName);
        // Example: first "A", last null and suffix "Jr" give "A Jr"; when both names are empty,
        // display name "D" gives "D" and the suffix is dropped.
        return name.isEmpty() ? (displayName == null ? "" : displayName) : join(name, suffix);
    }

    private static String join(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            // Returns "" instead of null, so the caller can call isEmpty on the result.
            return second == null ? "" : second;
        }
        return TextUtils.isEmpty(second) ? first : first + " " + second;
    }
}
