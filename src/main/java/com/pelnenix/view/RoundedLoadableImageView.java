/*
 * An ImageView that hands each loadable to a pluggable handler, which chooses how the image is
 * fetched and what shows for null.
 */
package com.pelnenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnenix.bearing.client.util.resource.handler.ILoadableHandler;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;

/**
 * An image view that has its handler load the image of a loadable; no loadable shows the handler's
 * default image.
 */
public class RoundedLoadableImageView extends ImageView {

    private ILoadableHandler bitmapHandler;

    public RoundedLoadableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapHandler(ILoadableHandler bitmapHandler) {
        this.bitmapHandler = bitmapHandler;
    }

    public void setLoadable(ILoadable loadable) {
        // Without a handler the call does nothing and the loadable is not kept, so the handler
        // must be set before the loadable.
        if (bitmapHandler != null) {
            bitmapHandler.load(loadable, this);
        }
    }
}
