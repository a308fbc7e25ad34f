package com.torrilia.moscowsvoairportguide.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.torrilia.moscowsvoairportguide.room.AirportMainTypeConverter;

import java.util.List;

/**
 * The one row of the prepackaged airport database: every airport record, kept as one JSON column.
 */
@Entity(tableName = "airport_details_main")
@TypeConverters(AirportMainTypeConverter.class)
public class AirportDetailsMain {
    @PrimaryKey
    private int id;
    private List<AirportDetails> airports;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AirportDetails> getAirports() {
        return airports;
    }

    public void setAirports(List<AirportDetails> airports) {
        this.airports = airports;
    }
}
