/*
 * Logs each page view through CCLogger, tagged with this class and "pageViewed", as one line that
 * joins the action, view type, entity oid, arguments and values. It keeps no state, so callers may
 * report from anywhere in any order.
 */
package com.pelnenix.bearing.analytics;

import android.os.Bundle;

import com.pelnenix.util.CCLogger;
import com.pelnenix.util.analytics.TrackedActionType;
import com.pelnenix.util.analytics.TrackedParameterType;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not here: each page view is only written to the log.
 */
public final class AnalyticsEngine {

    /**
     * Only static methods, so it is never instantiated.
     */
    private AnalyticsEngine() {
    }

    public static void pageViewed(TrackedActionType action, TrackedParameterType viewType, String entityOid,
                                  Bundle arguments, Map<TrackedParameterType, String> values) {
        // String concatenation prints any null argument as "null", so a page view with no entity
        // or no arguments is still logged.
        CCLogger.log(AnalyticsEngine.class, "pageViewed", action + " " + viewType + " " + entityOid + " " + arguments + " " + values);
    }
}
