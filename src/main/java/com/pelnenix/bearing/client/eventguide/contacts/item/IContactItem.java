package com.pelnenix.bearing.client.eventguide.contacts.item;

/**
 * An item of the contacts list: a contact or the pending-contacts header.
 */
public interface IContactItem {
}
