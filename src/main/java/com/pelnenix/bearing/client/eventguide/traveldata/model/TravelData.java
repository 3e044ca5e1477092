/*
 * Parses a travel entry's JSON fields and adds labelled rows to a list that subclasses build in
 * generateDetailedListItem. Text fields go in as they are; date fields are parsed with a fixed
 * pattern and shown in the offset they were written in. A missing field or an unreadable date adds
 * no row.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model;

import com.pelnenix.bearing.client.eventguide.traveldata.viewmodel.TravelDataViewItem;
import com.pelnenix.util.CCLogger;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * An entry of the travel data, read from its JSON object, and the detail rows shown for it: a row
 * for each key the object holds.
 */
public abstract class TravelData {

    /**
     * withOffsetParsed keeps the offset written in the text as the result's zone, instead of
     * moving the time to the device's zone.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").withOffsetParsed();

    protected JSONObject content;

    /**
     * @param content the entry's JSON object; null gives no values.
     */
    public void setContent(JSONObject content) {
        this.content = content;
    }

    /**
     * @return the date under the key, in the offset it was written with; null, and logged, when
     * it is missing or no such date.
     */
    public Calendar getCalendarFromKey(String key) {
        // optString gives "" for a missing key, and the parse below then throws, so a missing key
        // ends in the same null as a malformed date, with the empty value in the log.
        String value = content == null ? "" : content.optString(key);
        try {
            // A null locale makes toCalendar use the default locale; the Calendar keeps the parsed
            // offset as its time zone.
            return DATE_FORMATTER.parseDateTime(value).toCalendar(null);
        } catch (IllegalArgumentException e) {
            CCLogger.error(TravelData.class, "getCalendarFromKey",
                    "Error parsing date: " + value + "\n Error: " + e.getMessage());
            return null;
        }
    }

    protected void addTravelDataViewItemTypeString(List<Object> listItems, String key, int labelRes) {
        // isNull is true for a missing key and for JSON null, so neither adds a row; a number or
        // boolean value is added as its text.
        if (content != null && !content.isNull(key)) {
            listItems.add(new TravelDataViewItem(labelRes, content.optString(key)));
        }
    }

    /**
     * @param type 0 shows the date, 1 the time.
     */
    protected void addTravelDataViewItemTypeCalendar(List<Object> listItems, String key, int labelRes, int type) {
        Calendar calendar = getCalendarFromKey(key);
        if (calendar != null) {
            // Any type other than 0 shows the time. Setting the formatter's zone to the calendar's
            // shows the clock time as written: a time written at +02:00 as 14:30 shows as 14:30 on
            // every device.
            DateFormat format = type == 0 ? DateFormat.getDateInstance(DateFormat.MEDIUM) : DateFormat.getTimeInstance(DateFormat.SHORT);
            format.setTimeZone(calendar.getTimeZone());
            listItems.add(new TravelDataViewItem(labelRes, format.format(calendar.getTime())));
        }
    }

    public abstract List<Object> generateDetailedListItem();
}
