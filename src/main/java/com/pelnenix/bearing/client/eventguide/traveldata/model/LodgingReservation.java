/*
 * Describes one lodging booking as a TravelData and turns it into a detail list. The list has a
 * header dated by the check_in value, then rows for the stay's fields in the order they are called
 * below.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.traveldata.viewmodel.TravelDataViewHeaderItem;

import java.util.ArrayList;
import java.util.List;

public class LodgingReservation extends TravelData {

    /**
     * Drawable resource for the lodging header item.
     */
    public int getIcon() {
        return R.drawable.hotel_icon;
    }

    @Override
    public List<Object> generateDetailedListItem() {
        List<Object> listItems = new ArrayList<Object>();

        // The header goes first and takes its date from check_in, the same key as the check-in row
        // further down.
        TravelDataViewHeaderItem headerItem = new TravelDataViewHeaderItem.Builder()
                .icon(getIcon())
                .date(getCalendarFromKey("check_in"))
                .build();
        listItems.add(headerItem);

        addTravelDataViewItemTypeString(listItems, "guest_name", R.string.travel_data_hotel_guest_name);
        addTravelDataViewItemTypeString(listItems, "confirmation", R.string.travel_data_hotel_booking_confirmation_number);
        addTravelDataViewItemTypeString(listItems, "lodging_name", R.string.travel_data_hotel_name);
        addTravelDataViewItemTypeString(listItems, "address", R.string.travel_data_hotel_address);
        addTravelDataViewItemTypeString(listItems, "phone_number", R.string.travel_data_hotel_phone);
        // Check-in and check-out each get a single calendar row with last argument 0. A flight
        // instead adds a second row with 1 for each of its timestamps.
        addTravelDataViewItemTypeCalendar(listItems, "check_in", R.string.travel_data_hotel_checkin_date, 0);
        addTravelDataViewItemTypeCalendar(listItems, "check_out", R.string.travel_data_hotel_checkout_date, 0);
        addTravelDataViewItemTypeString(listItems, "room_type",  R.string.travel_data_hotel_room_type);
        addTravelDataViewItemTypeString(listItems, "roommate", R.string.travel_data_hotel_roommate);

        return listItems;
    }
}
