/*
 * Wraps one private SharedPreferences file, "app_prefs", behind a static instance: init builds it
 * from the application context and getInstance hands it out, so getInstance returns null until
 * init has run. Strings and booleans are written with apply. The notified-airport codes and the
 * searched flights are each kept as one Gson JSON string under their own key. Each flight method
 * reads the whole list, changes it in memory and writes the whole list back.
 */
package com.torrilia.moscowsvoairportguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrilia.moscowsvoairportguide.model.SearchFlight;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own preferences. App calls init at start; init replaces the instance. Searched flights
 * are kept as one Gson list, oldest first.
 */
public class SharedPrefUtil {

    private static final String KEY_FLIGHTS = "searched_flights";
    private static final String KEY_NOTIFIED = "notified_airports";
    private static SharedPrefUtil instance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private SharedPrefUtil(Context context) {
        // MODE_PRIVATE limits the file to this app.
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPrefUtil(context.getApplicationContext());
    }

    public static SharedPrefUtil getInstance() {
        return instance;
    }

    /**
     * Returns "" when the key is unset.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * IATA codes of the airports already notified by TrackingService, or null when none was saved.
     */
    public ArrayList<String> getArrayList() {
        // The TypeToken keeps the String element type, which a plain ArrayList.class would lose.
        return gson.fromJson(prefs.getString(KEY_NOTIFIED, null), new TypeToken<ArrayList<String>>() {}.getType());
    }

    public void saveArrayList(ArrayList<String> list) {
        saveString(KEY_NOTIFIED, gson.toJson(list));
    }

    public void setNeverAskAgain(String permission, boolean neverAskAgain) {
        // The permission's own name is the key, so each permission has its own flag.
        saveBoolean(permission, neverAskAgain);
    }

    public boolean getNeverAskAgain(String permission) {
        return getBoolean(permission, false);
    }

    /**
     * Every searched flight, oldest first, in a new list.
     */
    public List<SearchFlight> getFlights(Context context) {
        // The list is parsed fresh on every call, so callers may change the returned list; nothing
        // is stored until saveFlights runs.
        List<SearchFlight> flights = gson.fromJson(prefs.getString(KEY_FLIGHTS, null), new TypeToken<ArrayList<SearchFlight>>() {}.getType());
        return flights != null ? flights : new ArrayList<>();
    }

    private void saveFlights(List<SearchFlight> flights) {
        saveString(KEY_FLIGHTS, gson.toJson(flights));
    }

    public void addFlight(Context context, SearchFlight flight) {
        List<SearchFlight> flights = getFlights(context);
        flights.add(flight);
        saveFlights(flights);
    }

    /**
     * Replaces the stored flight with the same flight number.
     */
    public void updateFlight(Context context, SearchFlight flight) {
        List<SearchFlight> flights = getFlights(context);
        // There is no break, so every entry with the same number is replaced. When nothing
        // matches, the list is saved unchanged.
        for (int i = 0; i < flights.size(); i++) {
            // Stored flights need a non-null flightNo because equals is called on it.
            if (flights.get(i).flightNo.equals(flight.flightNo)) {
                flights.set(i, flight);
            }
        }
        saveFlights(flights);
    }

    public boolean isSavedFlight(Context context, String flightNo) {
        for (SearchFlight flight : getFlights(context)) {
            if (flight.flightNo.equals(flightNo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The favourite flights only, oldest first.
     */
    public List<SearchFlight> getFavFlights(Context context) {
        List<SearchFlight> favorites = new ArrayList<>();
        for (SearchFlight flight : getFlights(context)) {
            if (flight.isFavorite) {
                favorites.add(flight);
            }
        }
        return favorites;
    }
}
