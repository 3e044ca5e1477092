/*
 * Tests the travel data path end to end. AttachmentsContentProvider stores attachment rows per
 * event, and TravelDataAsyncTaskLoader picks an event's newest travel data attachment and parses
 * it into a TravelDataSet. FlightItinerary and LodgingReservation then turn their JSON content
 * into detail rows for the view. All rows go through the content resolver, so the provider's
 * routing by event oid is exercised as well. The loader test and the detail test share the JSON
 * fixtures.
 */
package com.pelnenix.bearing.client.eventguide.traveldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.traveldata.model.FlightItinerary;
import com.pelnenix.bearing.client.eventguide.traveldata.model.LodgingReservation;
import com.pelnenix.bearing.client.eventguide.traveldata.model.TravelDataAsyncTaskLoader;
import com.pelnenix.bearing.client.eventguide.traveldata.model.TravelDataSet;
import com.pelnenix.bearing.client.eventguide.traveldata.model.contentprovider.AttachmentsContentProvider;
import com.pelnenix.bearing.client.eventguide.traveldata.viewmodel.TravelDataViewHeaderItem;
import com.pelnenix.bearing.client.eventguide.traveldata.viewmodel.TravelDataViewItem;
import com.pelnenix.bearing.client.util.db.StorageManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TravelDataTest {

    /**
     * A flight with five keys; its departure time carries a -07:00 offset, and the detail rows
     * show it as 9:30 in that offset.
     */
    private static final String FLIGHT = "{\"passenger_name\":\"Ada Lovelace\",\"airline_name\":\"Air\",\"number\":\"AB12\","
            + "\"departing_location\":\"SFO\",\"departing_datetime\":\"2015-03-01T09:30:00-07:00\"}";
    private static final String HOTEL = "{\"lodging_name\":\"Grand\",\"check_in\":\"2015-03-01T15:00:00-07:00\",\"room_type\":\"King\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final String event = StorageManager.getEventDatabaseOid();

    /**
     * Inserts one row for the given event through the provider and returns the row's URI.
     * last_sync has the same value on every row, and the loader reports it as the last update
     * time.
     */
    private Uri insert(String eventOid, String oid, String kind, String content, String updatedAt) {
        ContentValues values = new ContentValues();
        values.put("oid", oid);
        values.put("kind", kind);
        values.put("content", content);
        values.put("last_sync", "2015-02-20T08:00:00-07:00");
        values.put("updated_at", updatedAt);
        return resolver.insert(AttachmentsContentProvider.getUri(eventOid).build(), values);
    }

    @Test
    public void providerServesOnlyTheOpenEventsAttachments() {
        // The returned URI ends with the row's oid and is used later to delete that row.
        Uri inserted = insert(event, "t1", "traveldata; v1", "{}", "2015-02-20");
        assertEquals("t1", inserted.getLastPathSegment());
        // A non-travel kind is still stored and listed by the provider; filtering by kind happens
        // only in the loader.
        insert(event, "t2", "badge; v1", "{}", "2015-02-21");
        insert("other", "t3", "traveldata; v1", "{}", "2015-02-22");

        Cursor cursor = resolver.query(AttachmentsContentProvider.getUri(event).build(), null, null, null, null);
        // Two rows come back, one of each kind for the open event; the row stored under "other" is
        // left out.
        assertEquals(2, cursor.getCount());
        cursor.close();
        // Querying another event's URI returns null rather than an empty cursor.
        assertNull(resolver.query(AttachmentsContentProvider.getUri("other").build(), null, null, null, null));
        // Deleting by oid under another event's URI removes nothing, even though that oid exists.
        assertEquals(0, resolver.delete(AttachmentsContentProvider.getUri("other").appendPath("t1").build(), null, null));
        assertEquals(1, resolver.delete(inserted, null, null));
        cursor = resolver.query(AttachmentsContentProvider.getUri(event).build(), null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
    }

    @Test
    public void loaderReadsTheNewestTravelDataOfTheEvent() {
        // The older row holds two empty flights. The loader must pass it over for the newer row,
        // which holds one flight.
        insert(event, "old", "traveldata; v1", "{\"flight_itineraries\":[{}, {}]}", "2015-02-19T00:00:00Z");
        insert(event, "new", "traveldata; v1", "{\"flight_itineraries\":[" + FLIGHT + "],\"lodging_reservations\":[" + HOTEL + "]}", "2015-02-20T00:00:00Z");
        // The newest row is skipped because its kind is badge, not traveldata.
        insert(event, "badge", "badge; v1", "{}", "2015-02-21T00:00:00Z");

        TravelDataSet set = new TravelDataAsyncTaskLoader(context, event).loadInBackground();
        assertEquals(1, set.getFlights().size());
        assertEquals(1, set.getHotels().size());
        Calendar lastSync = set.getLastUpdatedAt();
        // last_sync keeps its own offset: hour 8 in a zone whose raw offset is -7 × 3600 × 1000 =
        // -25,200,000 ms.
        assertEquals(8, lastSync.get(Calendar.HOUR_OF_DAY));
        assertEquals(-7 * 3600 * 1000, lastSync.getTimeZone().getRawOffset());

        // An event with no attachments yields an empty set with a null last update time rather
        // than a null set.
        TravelDataSet other = new TravelDataAsyncTaskLoader(context, "other").loadInBackground();
        assertTrue(other.getFlights().isEmpty());
        assertNull(other.getLastUpdatedAt());
    }

    @Test
    public void detailRowsStartWithADatedHeaderAndHoldEachPresentKey() throws Exception {
        FlightItinerary flight = new FlightItinerary();
        flight.setContent(new JSONObject(FLIGHT));
        // The rows start with a TravelDataViewHeaderItem, followed by one TravelDataViewItem for
        // each key present in the content.
        List<Object> rows = flight.generateDetailedListItem();
        TravelDataViewHeaderItem header = (TravelDataViewHeaderItem) rows.get(0);
        assertEquals(R.drawable.travel_icon, header.getIcon());
        // The header date keeps the flight's own offset, so the hour is 9.
        assertEquals(9, header.getDate().get(Calendar.HOUR_OF_DAY));
        // The header plus six rows: four plain keys, then a departure date and a departure time
        // both taken from the one datetime key.
        assertEquals(7, rows.size());
        assertEquals(R.string.travel_data_flight_passenger_name, ((TravelDataViewItem) rows.get(1)).getLabel());
        assertEquals("Ada Lovelace", ((TravelDataViewItem) rows.get(1)).getValue());
        assertEquals(R.string.travel_data_flight_departure_date, ((TravelDataViewItem) rows.get(5)).getLabel());
        assertEquals("Mar 1, 2015", ((TravelDataViewItem) rows.get(5)).getValue());
        assertEquals(R.string.travel_data_flight_departure_time, ((TravelDataViewItem) rows.get(6)).getLabel());
        assertTrue(((TravelDataViewItem) rows.get(6)).getValue().startsWith("9:30"));

        LodgingReservation hotel = new LodgingReservation();
        hotel.setContent(new JSONObject(HOTEL));
        rows = hotel.generateDetailedListItem();
        assertEquals(R.drawable.hotel_icon, ((TravelDataViewHeaderItem) rows.get(0)).getIcon());
        // The header plus three rows, with the lodging name at position 1 and the check-in date at
        // position 2.
        assertEquals(4, rows.size());
        assertEquals("Grand", ((TravelDataViewItem) rows.get(1)).getValue());
        assertEquals(R.string.travel_data_hotel_checkin_date, ((TravelDataViewItem) rows.get(2)).getLabel());

        // Null content still yields a header, now with no date and no detail rows after it.
        hotel.setContent(null);
        rows = hotel.generateDetailedListItem();
        assertEquals(1, rows.size());
        assertNull(((TravelDataViewHeaderItem) rows.get(0)).getDate());
    }
}
