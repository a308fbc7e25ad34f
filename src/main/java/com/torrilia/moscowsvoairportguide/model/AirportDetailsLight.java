/*
 * Wraps a list of trimmed-down airport records holding only coordinates, city, IATA code and name,
 * each as a String. The constructor sets the list once, and getAirports returns that same
 * reference.
 */
package com.torrilia.moscowsvoairportguide.model;

import java.io.Serializable;
import java.util.List;

public class AirportDetailsLight {
    private List<AirportLight> airports;

    public AirportDetailsLight(List<AirportLight> airports) {
        this.airports = airports;
    }

    public List<AirportLight> getAirports() {
        return airports;
    }

    public static class AirportLight implements Serializable {
        private String Lat, Lng, City,IATA,Name;

        /**
         * Leaves all five fields null; with no setters, only the five-argument constructor gives
         * them values in code.
         */
        public AirportLight() {
        }

        /**
         * The argument order is city, IATA, lat, lng, name, which differs from the order the
         * fields are declared in.
         */
        public AirportLight(String city, String IATA, String lat, String lng,String name) {
            this.City = city;
            this.IATA = IATA;
            this.Lat = lat;
            this.Lng = lng;
            this.Name = name;
        }

        public String getLat() {
            return Lat;
        }

        public String getLng() {
            return Lng;
        }

        public String getCity() {
            return City;
        }

        public String getIATA() {
            return IATA;
        }

        public String getName() {
            return Name;
        }
    }
}
