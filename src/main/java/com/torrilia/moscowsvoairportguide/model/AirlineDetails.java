/*
 * Mutable holder for one airline's data: a name, hub names, an article, a callsign, countries,
 * ICAO codes, an IATA code, founding values and websites, plus tag and airline strings. Values
 * come either from the nine-argument constructor or from the setters, and the getters hand them
 * back unchanged. Several values are lists of strings, while iata and callsign are single strings.
 * Unlike the nested AirlineDetailsLight.AirlineDetails, which has the same nine fields, this class
 * is not Serializable.
 */
package com.torrilia.moscowsvoairportguide.model;

import java.util.List;

public class AirlineDetails {
    /**
     * Only the setters write tag and airline; neither constructor touches them, so they stay null
     * until setTag or setAirline is called.
     */
    private String tag;

    private String airline;

    /**
     * Leaves every field null, for code that fills the object through setters.
     */
    public AirlineDetails() {
    }

    /**
     * Lists are stored as the given references, not copied, so later changes to a caller's list
     * show through the getters.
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }





    private String airlineLabel;

    private List<String> airline_hubLabel;

    private String article;

    private String callsign;

    private List<String> countryLabel;

    private List<String> icao;

    private String iata;

    private List<String> inception;

    private List<String> official_website;

    public void setAirlineLabel(String airlineLabel) {
        this.airlineLabel = airlineLabel;
    }

    public void setAirline_hubLabel(List<String> airline_hubLabel) {
        this.airline_hubLabel = airline_hubLabel;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public void setCountryLabel(List<String> countryLabel) {
        this.countryLabel = countryLabel;
    }

    public void setIcao(List< String> icao) {
        this.icao = icao;
    }

    public void setIata(String iata) {
        this.iata = iata;
    }

    public void setInception(List<String> inception) {
        this.inception = inception;
    }

    public void setOfficial_website(List<String> official_website) {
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
