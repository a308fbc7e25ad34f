package com.torrilia.moscowsvoairportguide.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.torrilia.moscowsvoairportguide.model.AirportDetailsMain;

/**
 * The prepackaged airport database "airport_db.db". AirportDetailsActivity copies it from the
 * assets; Room copies it too when another screen opens it first.
 */
@Database(entities = AirportDetailsMain.class, version = 1, exportSchema = false)
public abstract class AirportDetailsDB extends RoomDatabase {

    private static final String DB_NAME = "airport_db.db";
    private static AirportDetailsDB instance;

    public abstract AirportDetailsMainDao airportDetailsMainDao();

    public static synchronized AirportDetailsDB getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AirportDetailsDB.class, DB_NAME)
                    .createFromAsset(DB_NAME)
                    .build();
        }
        return instance;
    }

    public static void encryptDB(Context context) {
        // No cipher: the app holds no cipher, key or library for one.
    }
}
