/*
 * Two callbacks, one for each sign-in state, each of which builds the list's empty view.
 */
package com.pelnenix.bearing.client.view;

/**
 * Builds a list's empty state for the signed-in or the signed-out user.
 */
public interface EmptyListListener {
    void setupAuthenticatedEmptyList();

    void setupNotAuthenticatedEmptyList();
}
