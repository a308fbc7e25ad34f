/*
 * A Volley request that fetches the weather for one position and gives the listener a parsed
 * WeatherResponse. The constructor builds the URL from the weather_base_url string and the
 * coordinates. Volley then calls getHeaders and getParams while sending. It calls
 * parseNetworkResponse on its network thread and deliverResponse with the parsed object.
 */
package com.torrilia.moscowsvoairportguide.utils.weather;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.torrilia.moscowsvoairportguide.App;
import com.torrilia.moscowsvoairportguide.R;
import com.torrilia.moscowsvoairportguide.response.weatherResponse.WeatherResponse;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Asks the weather service (string weather_base_url) for the weather at lat / lng and parses the
 * answer into a WeatherResponse, which T stands for.
 */
public class WeatherRequest<T> extends Request<T> {

    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public WeatherRequest(int method, String lat, String lng, Map<String, String> headers, Map<String, String> params,
                          Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The coordinates are added as given: lat "55.97" and lng "37.41" append
        // "?lat=55.97&lon=37.41" to the base URL.
        super(method, App.getInstance().getString(R.string.weather_base_url) + "?lat=" + lat + "&lon=" + lng, errorListener);
        this.headers = headers;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's defaults.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params : super.getParams();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            // The cast is unchecked, so T must be WeatherResponse or the listener fails when the
            // result is delivered.
            T result = (T) new Gson().fromJson(json, WeatherResponse.class);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
