/*
 * Loads an event's travel bookings off the main thread. It queries the attachments provider for
 * the event and takes only the most recently updated travel-data row. It parses that row's JSON
 * content into FlightItinerary and LodgingReservation objects and returns them as a TravelDataSet
 * through the AsyncTaskLoader machinery. onStartLoading decides whether a cached result is
 * delivered and whether a new background load runs. loadInBackground does the query, the parsing
 * and the cursor cleanup.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.pelnenix.bearing.client.eventguide.traveldata.model.contentprovider.AttachmentsContentProvider;
import com.pelnenix.util.CCLogger;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelDataAsyncTaskLoader extends AsyncTaskLoader<TravelDataSet> {

    /**
     * Cached result that onStartLoading hands straight back whenever it is not null.
     */
    TravelDataSet data;
    /**
     * Event id placed first in the provider URI path; it selects which event's attachments are
     * queried.
     */
    String eventOid;

    public TravelDataAsyncTaskLoader(Context context, String eventOid) {
        super(context);
        this.eventOid = eventOid;
    }

    @Override
    protected void onStartLoading() {
        // A cached result is delivered at once, before any reload is forced below.
        if (data != null) { deliverResult(data); }

        // If data changes, the loader will load again
        if (takeContentChanged() || data == null) { forceLoad(); }
    }

    /**
     * Always returns a built TravelDataSet, even when the cursor is null, has no rows, or its
     * content fails to parse. In those cases the set carries only whatever parts were set before
     * the failure.
     */
    @Override
    public TravelDataSet loadInBackground() {
        TravelDataSet.Builder travelDataSetBuilder = new TravelDataSet.Builder();

        Uri uri = AttachmentsContentProvider.getUri(eventOid).build();
        // Only the content and last_sync columns are read. The selection matches rows whose kind
        // equals the traveldata; v1 string exactly, with the newest updated_at first.
        String[] projection = { "content", "last_sync" };
        String selection = "kind=? ";
        String[] selectionArgs = {"traveldata; v1"};
        String sortOrder = "updated_at DESC"; // descending

        // The provider returns a null cursor when eventOid is not the current event's database, so
        // the null check below is required.
        Cursor cursor = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        try {
            if(cursor != null) {
                // only want the most recently updated attachment
                if (cursor.moveToFirst()) {
                    try {
                        String json = cursor.getString(cursor.getColumnIndex("content"));
                        JSONObject travelData = JSONObjectInstrumentation.init(json);

                        // optJSONArray returns null when the key is absent or is not an array. A
                        // missing or empty list of either kind therefore leaves that part of the
                        // builder unset.
                        JSONArray flights = travelData.optJSONArray("flight_itineraries");
                        if (flights != null && flights.length() > 0) {
                            ArrayList<FlightItinerary> flightItineraries = new ArrayList<FlightItinerary>(flights.length());
                            for (int i=0; i<flights.length(); i++) {
                                FlightItinerary flight = new FlightItinerary();
                                // optJSONObject yields null for an element that is not an object.
                                // That null is still passed to setContent, and the booking is
                                // still added.
                                flight.setContent(flights.optJSONObject(i));
                                flightItineraries.add(flight);
                            }
                            travelDataSetBuilder.flights(flightItineraries);
                        }

                        JSONArray hotels = travelData.optJSONArray("lodging_reservations");
                        if (hotels != null && hotels.length() > 0) {
                            ArrayList<LodgingReservation> lodgingReservations = new ArrayList<LodgingReservation>(hotels.length());
                            for (int i=0; i<hotels.length(); i++) {
                                LodgingReservation hotel = new LodgingReservation();
                                hotel.setContent(hotels.optJSONObject(i));
                                lodgingReservations.add(hotel);
                            }
                            travelDataSetBuilder.hotels(lodgingReservations);
                        }

                        // last_sync is optional; a null or empty value leaves lastUpdatedAt unset.
                        String lastUpdatedAtString = cursor.getString(cursor.getColumnIndex("last_sync"));
                        if (!TextUtils.isEmpty(lastUpdatedAtString)) {
                            // The pattern expects a stamp ending in an offset such as +01:00.
                            // withOffsetParsed keeps that offset as the result's zone, and an
                            // unparseable value only logs an error.
                            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ");
                            try {
                                Calendar lastUpdatedAt = formatter.withOffsetParsed().parseDateTime(lastUpdatedAtString).toCalendar(null);
                                travelDataSetBuilder.lastUpdatedAt(lastUpdatedAt);
                            }
                            catch (IllegalArgumentException e) {
                                CCLogger.error(TravelData.class, "getCalendarFromKey",
                                        "Error parsing date: " + lastUpdatedAtString + "\n Error: " + e.getMessage());
                            }

                        }

                    } catch (JSONException e) {
                        // Content that is not valid JSON is logged, and the load still returns an
                        // empty set.
                        CCLogger.error(TravelDataAsyncTaskLoader.class, "loadInBackground",
                                "unable to parse travel data to JSONObject: " + e.getMessage());
                    }
                }

            }
        }
        finally {
            // Closed in finally so the cursor is released even if parsing throws something other
            // than the caught exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

        return travelDataSetBuilder.build();
    }
}
