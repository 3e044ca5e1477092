/*
 * Produces image-view loaders that send a loadable's address to Glide, with its density flag
 * filled in, and show a default drawable while loading or when there is nothing to load.
 */
package com.pelnenix.bearing.client.util.resource.handler;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnenix.bearing.client.util.resource.BucketUtil;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;

/**
 * Makes the handlers that load images through Glide, with the default image set here.
 */
public class BitmapHandlerFactory {

    private final Context context;
    private int defaultLoadable;

    public BitmapHandlerFactory(Context context) {
        this.context = context;
    }

    public void setDefaultLoadable(int drawableRes) {
        this.defaultLoadable = drawableRes;
    }

    public ILoadableHandler getListBitmapHandler() {
        // Copied now, so a later setDefaultLoadable affects only handlers made after it; the value
        // is 0 if it was never set.
        final int defaultResource = defaultLoadable;
        return new ILoadableHandler() {
            @Override
            public void load(ILoadable loadable, ImageView view) {
                // A recycled row may still wait for an earlier image, which would replace this one.
                Glide.clear(view);
                if (loadable == null) {
                    view.setImageResource(defaultResource);
                } else {
                    // fitCenter scales the image to fit inside the view, and the placeholder shows
                    // until the image arrives.
                    Glide.with(context).load(BucketUtil.parseBucketFlag(loadable.getUrl())).fitCenter().placeholder(defaultResource).into(view);
                }
            }
        };
    }
}
