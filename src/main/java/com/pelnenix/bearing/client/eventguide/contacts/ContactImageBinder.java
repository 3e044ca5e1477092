/*
 * Gives the list image binder a loadable whose url is the contact's avatar url.
 */
package com.pelnenix.bearing.client.eventguide.contacts;

import com.pelnenix.bearing.client.global.controller.list.binder.ImageBinder;
import com.pelnenix.bearing.client.model.Contact;
import com.pelnenix.bearing.client.util.resource.loadable.ILoadable;

/**
 * Binds a contact's avatar.
 */
public class ContactImageBinder extends ImageBinder {

    public ContactImageBinder(int viewId) {
        super(viewId);
    }

    /**
     * The anonymous loadable reads the url from the item each time getUrl() is called, not once
     * when it is created.
     */
    @Override
    public ILoadable getLoadable(final Contact item) {
        return new ILoadable() {
            @Override
            public String getUrl() {
                return item.getAvatarUrl();
            }
        };
    }
}
