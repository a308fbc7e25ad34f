package com.torrilia.moscowsvoairportguide.model;

/**
 * An airport's coordinates, name and IATA code as text.
 */
public class DataModel {
    private String lat, lng, name, iata;

    public DataModel(String lat, String lng, String name, String iata) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
        this.iata = iata;
    }
}
