/*
 * Holds the header row of a travel entry, built through its Builder; an icon or date never set
 * stays 0 or null.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.viewmodel;

import java.util.Calendar;

/**
 * The first detail row of an entry: its icon and its date.
 */
public class TravelDataViewHeaderItem {

    private final int icon;
    private final Calendar date;

    private TravelDataViewHeaderItem(Builder builder) {
        icon = builder.icon;
        date = builder.date;
    }

    public int getIcon() {
        return icon;
    }

    public Calendar getDate() {
        return date;
    }

    public static class Builder {
        private int icon;
        private Calendar date;

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder date(Calendar date) {
            this.date = date;
            return this;
        }

        public TravelDataViewHeaderItem build() {
            return new TravelDataViewHeaderItem(this);
        }
    }
}
