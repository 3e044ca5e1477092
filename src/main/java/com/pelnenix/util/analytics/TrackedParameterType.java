/*
 * Lists parameter keys for analytics: a view's list type and its title.
 */
package com.pelnenix.util.analytics;

public enum TrackedParameterType {
    VIEW_TYPE_LIST,
    VIEW_TITLE
}
