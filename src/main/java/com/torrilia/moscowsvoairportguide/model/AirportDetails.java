/*
 * Mutable, Serializable record of one airport in which every value, coordinates and altitude
 * included, is kept as a String, plus a distance held as a double. Each value has a getter and a
 * setter that pass it through unchanged.
 */
package com.torrilia.moscowsvoairportguide.model;

import java.io.Serializable;

public class AirportDetails implements Serializable {
    /**
     * Field names start with a capital letter, so most setters assign them without this.; setIATA,
     * setICAO and setICAO2 need this. because their parameters share the field's exact name.
     */
    private String Vip, Name, Lng, IATA, Alt, ICAO, Web, Url, Lat, Cou, City,Wik,ICAO2;
    /**
     * Defaults to 0.0 until setDistance is called; nothing here computes it from Lat and Lng.
     */
    private double distance;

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

    public String getICAO2() {
        return ICAO2;
    }

    public void setICAO2(String ICAO2) {
        this.ICAO2 = ICAO2;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
