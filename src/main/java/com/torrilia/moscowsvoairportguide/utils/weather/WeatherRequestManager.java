/*
 * Builds one Volley RequestQueue the first time it is needed and shares it through getInstance.
 */
package com.torrilia.moscowsvoairportguide.utils.weather;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley request queue.
 */
public class WeatherRequestManager {

    private static WeatherRequestManager instance;
    private final RequestQueue requestQueue;

    private WeatherRequestManager(Context context) {
        // Using the application context keeps the queue from holding an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two first callers cannot each build a queue.
     */
    public static synchronized WeatherRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherRequestManager(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
