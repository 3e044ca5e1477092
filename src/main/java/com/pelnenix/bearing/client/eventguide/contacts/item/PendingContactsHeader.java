/*
 * Holds the number of pending contacts for the header row that leads to them.
 */
package com.pelnenix.bearing.client.eventguide.contacts.item;

/**
 * The row that leads to the pending contacts, with their count.
 */
public class PendingContactsHeader implements IContactItem {

    private final int pendingCount;

    public PendingContactsHeader(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    /**
     * @return the count as text, ready for a TextView.
     */
    public String getPendingCount() {
        // Five pending contacts give "5"; the model only makes a header when the count is above
        // zero.
        return Integer.toString(pendingCount);
    }
}
