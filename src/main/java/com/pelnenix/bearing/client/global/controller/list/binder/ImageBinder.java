/*
 * Subclasses map a contact to the loadable image for one image view, whose id is fixed at
 * construction and read through viewId.
 */
package com.pelnenix.bearing.client.global.controller.list.binder;

import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;

/**
 * Gives the image of an item for the image view with the given id.
 */
public abstract class ImageBinder {

    protected final int viewId;

    public ImageBinder(int viewId) {
        this.viewId = viewId;
    }

    public abstract ILoadable getLoadable(Contact item);
}
