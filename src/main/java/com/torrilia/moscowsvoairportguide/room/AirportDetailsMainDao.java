package com.torrilia.moscowsvoairportguide.room;

import androidx.room.Dao;
import androidx.room.Query;

import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;

/**
 * Reads the one row holding every airport record; must not run on the main thread.
 */
@Dao
public interface AirportDetailsMainDao {

    @Query("SELECT * FROM airport_details_main LIMIT 1")
    AirportDetailsMain getAirportDetailsData();
}
