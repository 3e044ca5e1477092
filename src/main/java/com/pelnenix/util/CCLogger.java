/*
 * Routes debug, warning and error messages to android.util.Log and prefixes each message with the
 * method name.
 */
package com.pelnenix.util;

import android.util.Log;

/**
 * Writes to Android's log. The tag is a class, whose simple name is used, or a string.
 */
public final class CCLogger {

    private CCLogger() {
    }

    public static void log(Object tag, String method, String message) {
        Log.d(tagOf(tag), method + ": " + message);
    }

    public static void warn(Object tag, String method, String message) {
        Log.w(tagOf(tag), method + ": " + message);
    }

    public static void error(Object tag, String method, String message) {
        error(tag, method, message, null);
    }

    public static void error(Object tag, String method, String message, Throwable throwable) {
        Log.e(tagOf(tag), method + ": " + message, throwable);
    }

    private static String tagOf(Object tag) {
        // A Class gives its simple name and anything else goes through String.valueOf, so a null
        // tag becomes "null"; log(Foo.class, "load", "done") writes tag Foo with message "load:
        // done".
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }
}
