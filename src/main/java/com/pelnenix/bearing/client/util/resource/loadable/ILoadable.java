/*
 * Exposes only the image address, which may carry the {bucket} flag.
 */
package com.pelnenix.bearing.client.util.resource.loadable;

/**
 * An image to load, by its address.
 */
public interface ILoadable {
    String getUrl();
}
