/*
 * Fills a density bucket name into image addresses.
 */
package com.pelnenix.bearing.client.util.resource;

import android.content.res.Resources;

public final class BucketUtil {

    /** Stands in an image address for the screen's density bucket. */
    static final String BUCKET_FLAG = "{bucket}";

    private BucketUtil() {
    }

    /**
     * Puts the screen's density bucket (mdpi, hdpi, xhdpi or xxhdpi) in place of the bucket flag;
     * an address without the flag is returned as it is.
     */
    public static String parseBucketFlag(String url) {
        int dpi = Resources.getSystem().getDisplayMetrics().densityDpi;
        // Picks the smallest bucket at or above the density: 213 dpi gives hdpi, 480 gives xxhdpi,
        // and 120 still gives mdpi. Every occurrence of the flag is replaced.
        String bucket = dpi <= 160 ? "mdpi" : dpi <= 240 ? "hdpi" : dpi <= 320 ? "xhdpi" : "xxhdpi";
        return url == null ? null : url.replace(BUCKET_FLAG, bucket);
    }
}
