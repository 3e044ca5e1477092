/*
 * Holds only an event's oid, which EventContentProvider puts into change URIs.
 */
package com.pelnenix.bearing.client.model;

public class Event {

    private final String oid;

    public Event(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }
}
