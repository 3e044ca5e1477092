/*
 * Holds one detail row of a travel entry: its label (the labelRes that TravelData passes) and its
 * shown value.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.viewmodel;

/**
 * A detail row: a label and its value.
 */
public class TravelDataViewItem {

    private final int label;
    private final String value;

    public TravelDataViewItem(int label, String value) {
        this.label = label;
        this.value = value;
    }

    public int getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
