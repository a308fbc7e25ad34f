/*
 * Airport record with string fields and setters, made a ClusterItem so the Maps clustering library
 * can place it through getPosition. Coordinates are kept as text in Lat and Lng and turned into
 * numbers only when a position is asked for.
 */
package com.torrilia.moscowsvoairportguide.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class AirportModel implements ClusterItem {
    private String Vip, Name, Lng, IATA, Alt, ICAO, Web, Url, Lat, Cou, City,Wik;

    public String getWik() {
        return Wik;
    }

    public void setWik(String wik) {
        Wik = wik;
    }

    public String getVip() {
        return Vip;
    }

    public void setVip(String vip) {
        Vip = vip;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getIATA() {
        return IATA;
    }

    public void setIATA(String IATA) {
        this.IATA = IATA;
    }

    public String getAlt() {
        return Alt;
    }

    public void setAlt(String alt) {
        Alt = alt;
    }

    public String getICAO() {
        return ICAO;
    }

    public void setICAO(String ICAO) {
        this.ICAO = ICAO;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getCou() {
        return Cou;
    }

    public void setCou(String cou) {
        Cou = cou;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    @Override
    public LatLng getPosition() {
        // Parses on every call: Lat "12.5" and Lng "190" give a LatLng at 12.5, -170, since LatLng
        // wraps longitude into -180 to 180 and clamps latitude to -90 to 90. A null value throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        return new LatLng(Double.parseDouble(getLat()), Double.parseDouble(getLng()));
    }
}
