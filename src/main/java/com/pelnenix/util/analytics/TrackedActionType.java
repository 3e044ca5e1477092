/*
 * Lists action kinds for analytics; only a viewed event page is named.
 */
package com.pelnenix.util.analytics;

public enum TrackedActionType {
    EVENT_PAGE_VIEWED
}
