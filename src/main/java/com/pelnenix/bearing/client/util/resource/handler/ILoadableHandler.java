/*
 * One method fills an image view from a loadable; each implementation chooses how the image is
 * fetched.
 */
package com.pelnenix.bearing.client.util.resource.handler;

import android.widget.ImageView;

import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;

/**
 * Loads a loadable into an image view; a null loadable shows the handler's default image.
 */
public interface ILoadableHandler {
    void load(ILoadable loadable, ImageView view);
}
