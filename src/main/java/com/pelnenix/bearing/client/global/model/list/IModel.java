/*
 * A list source read by position, which reports its loading to every delegate added.
 */
package com.pelnenix.bearing.client.global.model.list;

/**
 * A list of items that loads itself and tells its delegates.
 */
public interface IModel {
    int getCount();

    Object getItem(int position);

    boolean isEmpty();

    void addDelegate(IModelDelegate delegate);
}
