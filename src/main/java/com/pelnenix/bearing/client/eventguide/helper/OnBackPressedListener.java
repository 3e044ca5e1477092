/*
 * Lets a screen take the back presses of AViewController before the default handling.
 */
package com.pelnenix.bearing.client.eventguide.helper;

public interface OnBackPressedListener {
    /**
     * @return true when the press is consumed; false leaves it to the default handling.
     */
    boolean onBackPressed();
}
