/*
 * Entry for one flight search, holding a flight number, the URL to search with and a favorite
 * flag.
 */
package com.torrilia.moscowsvoairportguide.model;

public class SearchFlight {
    /**
     * Fields are public as well as having accessors, so code can change them without going through
     * the setters.
     */
    public String flightNo;
    public String searchUrl;

    public boolean isFavorite;

    public SearchFlight() {
    }

    public SearchFlight(String flightNo, String searchUrl, boolean isFavorite) {
        this.flightNo = flightNo;
        this.searchUrl = searchUrl;
        this.isFavorite = isFavorite;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
