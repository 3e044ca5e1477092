/*
 * Holds a travel data set built through its Builder: the flight and hotel lists and the last sync
 * time. The set keeps the builder's list objects themselves, so a change made to one of those
 * lists later shows in the set.
 */
package com.pelnenix.bearing.client.eventguide.traveldata.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An event's flights and hotels, and when they were last synced (null when unknown).
 */
public class TravelDataSet {

    private final List<FlightItinerary> flights;
    private final List<LodgingReservation> hotels;
    private final Calendar lastUpdatedAt;

    private TravelDataSet(Builder builder) {
        flights = builder.flights;
        hotels = builder.hotels;
        lastUpdatedAt = builder.lastUpdatedAt;
    }

    public List<FlightItinerary> getFlights() {
        return flights;
    }

    public List<LodgingReservation> getHotels() {
        return hotels;
    }

    public Calendar getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public static class Builder {
        /**
         * Empty by default, so a set built without flights or hotels gives empty lists; passing
         * null stores null.
         */
        private List<FlightItinerary> flights = new ArrayList<FlightItinerary>();
        private List<LodgingReservation> hotels = new ArrayList<LodgingReservation>();
        private Calendar lastUpdatedAt;

        public Builder flights(List<FlightItinerary> flights) {
            this.flights = flights;
            return this;
        }

        public Builder hotels(List<LodgingReservation> hotels) {
            this.hotels = hotels;
            return this;
        }

        public Builder lastUpdatedAt(Calendar lastUpdatedAt) {
            this.lastUpdatedAt = lastUpdatedAt;
            return this;
        }

        public TravelDataSet build() {
            return new TravelDataSet(this);
        }
    }
}
