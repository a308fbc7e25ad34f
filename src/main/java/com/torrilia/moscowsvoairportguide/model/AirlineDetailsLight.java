/*
 * Carries a list of airline records, each holding nine values set once by its constructor. The
 * list is given at construction and never replaced, since there is no setter. getAirlines returns
 * that same reference, so a caller who changes the list changes the wrapper's contents. The
 * wrapper itself does not implement Serializable, though its elements do.
 */
package com.torrilia.moscowsvoairportguide.model;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper around a list of airline records. The list holds AirlineDetailsLight.AirlineDetails and
 * not the top-level AirlineDetails class.
 */
public class AirlineDetailsLight {
    /**
     * The constructor stores whatever it is given, null included.
     */
    private List<AirlineDetails> airlines;

    public AirlineDetailsLight(List<AirlineDetails> airlines) {
        this.airlines = airlines;
    }

    public List<AirlineDetails> getAirlines() {
        return airlines;
    }

    /**
     * A static nested class, so an instance keeps no reference to an AirlineDetailsLight and Java
     * serialization writes the record alone.
     */
    public static class AirlineDetails implements Serializable {
       private String airlineLabel;

       private List<String> airline_hubLabel;

       private String article;

       private String callsign;

       private List<String> countryLabel;

       private List<String> icao;

       private String iata;

       private List<String> inception;

       private List<String> official_website;

        /**
         * Leaves all nine fields null, and with no setters they stay that way in code.
         */
        public AirlineDetails() {
        }

        /**
         * The only way for code to give the record values; nothing else here writes its fields.
         */
        public AirlineDetails(String airlineLabel, List<String> airline_hubLabel, String article, String callsign, List<String> countryLabel, List<String> icao, String iata, List<String> inception, List<String> official_website) {
            this.airlineLabel = airlineLabel;
            this.airline_hubLabel = airline_hubLabel;
            this.article = article;
            this.callsign = callsign;
            this.countryLabel = countryLabel;
            this.icao = icao;
            this.iata = iata;
            this.inception = inception;
            this.official_website = official_website;
        }

        public String getAirlineLabel() {
            return airlineLabel;
        }

        public List<String> getAirline_hubLabel() {
            return airline_hubLabel;
        }

        public String getArticle() {
            return article;
        }

        public String getCallsign() {
            return callsign;
        }

        public List<String> getCountryLabel() {
            return countryLabel;
        }

        /**
         * icao is a list while iata is a single string, so one airline can carry several ICAO
         * values but only one IATA value.
         */
        public List<String> getIcao() {
            return icao;
        }

        public String getIata() {
            return iata;
        }

        public List<String> getInception() {
            return inception;
        }

        public List<String> getOfficial_website() {
            return official_website;
        }
    }
}
