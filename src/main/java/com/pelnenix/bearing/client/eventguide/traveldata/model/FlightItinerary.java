/*
 * Describes one flight booking as a TravelData and turns it into a detail list. The list starts
 * with a header dated by the departure timestamp, followed by one row per field in a fixed order.
 * Field values come from the record's content through the inherited add helpers and
 * getCalendarFromKey, keyed by the JSON names used below.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.traveldata.viewmodel.TravelDataViewHeaderItem;

import java.util.ArrayList;
import java.util.List;

public class FlightItinerary extends TravelData {


    /**
     * Drawable resource shown in this booking's header item.
     */
    public int getIcon() {
        return R.drawable.travel_icon;
    }

    @Override
    public List<Object> generateDetailedListItem() {
        List<Object> listItems = new ArrayList<Object>();

        // The header is always the first list element, and its date comes from departing_datetime.
        TravelDataViewHeaderItem headerItem = new TravelDataViewHeaderItem.Builder()
                .icon(getIcon())
                .date(getCalendarFromKey("departing_datetime"))
                .build();
        listItems.add(headerItem);

        // Rows appear in call order, so reordering these calls reorders the screen.
        addTravelDataViewItemTypeString(listItems, "passenger_name", R.string.travel_data_flight_passenger_name);
        addTravelDataViewItemTypeString(listItems, "airline_name", R.string.travel_data_flight_airline);
        addTravelDataViewItemTypeString(listItems, "number", R.string.travel_data_flight_flight_number);
        addTravelDataViewItemTypeString(listItems, "confirmation", R.string.travel_data_flight_confirmation_number);
        addTravelDataViewItemTypeString(listItems, "departing_location", R.string.travel_data_flight_departing_from);
        // The departing_datetime key feeds two rows, one with the date label and last argument 0
        // and one with the time label and last argument 1. The arrival rows below follow the same
        // pairing.
        addTravelDataViewItemTypeCalendar(listItems, "departing_datetime", R.string.travel_data_flight_departure_date, 0);
        addTravelDataViewItemTypeCalendar(listItems, "departing_datetime", R.string.travel_data_flight_departure_time, 1);
        addTravelDataViewItemTypeString(listItems, "arriving_location", R.string.travel_data_flight_arriving_to);
        addTravelDataViewItemTypeCalendar(listItems, "arriving_datetime", R.string.travel_data_flight_arrival_date, 0);
        addTravelDataViewItemTypeCalendar(listItems, "arriving_datetime", R.string.travel_data_flight_arrival_time, 1);
        addTravelDataViewItemTypeString(listItems, "class", R.string.travel_data_flight_class);
        addTravelDataViewItemTypeString(listItems, "seat", R.string.travel_data_flight_seat_number);
        addTravelDataViewItemTypeString(listItems, "note", R.string.travel_data_flight_passenger_note);

        return listItems;
    }
}
