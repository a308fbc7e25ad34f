/*
 * Room type converter that stores a List<AirportDetails> as a single JSON string column and
 * rebuilds the list from that string on read.
 */
package com.torrilia.moscowsvoairportguide.room;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrilia.moscowsvoairportguide.model.AirportDetails;

import java.lang.reflect.Type;
import java.util.List;

public class AirportMainTypeConverter {

    private static Gson gson = new Gson();
    /**
     * TypeToken keeps the generic element type so fromJson yields AirportDetails items, not plain
     * maps.
     */
    private static Type type = new TypeToken<List<AirportDetails>>() {}.getType();

    @TypeConverter
    public static List<AirportDetails> stringToAirportDetails(String data) {
        return gson.fromJson(data, type);
    }

    @TypeConverter
    public static String airportDetailsToString(List<AirportDetails> someObjects) {

        return gson.toJson(someObjects,type);
    }
}
