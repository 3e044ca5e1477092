/*
 * Holds boolean switches read as constants; the one shown is off.
 */
package com.pelnenix.util;

/**
 * Switches for the debug logging of single screens.
 */
public final class DebugConstants {
    public static final boolean DEBUG_CONTACT_LIST = false;

    private DebugConstants() {
    }
}
