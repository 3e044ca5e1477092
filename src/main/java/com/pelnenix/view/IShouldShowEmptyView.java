/*
 * Declares a single no-argument boolean query for implementers to answer.
 */
package com.pelnenix.view;

public interface IShouldShowEmptyView {
    boolean shouldShowEmpty();
}
