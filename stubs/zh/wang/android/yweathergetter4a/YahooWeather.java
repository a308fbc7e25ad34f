/*
 * Stand-in for yweathergetter4a's YahooWeather (the library and the Yahoo service are gone): asks
 * the app's weather service (string resource weather_base_url, the web stand-in here) on a
 * background thread and answers gotWeatherInfo on the main looper, with null and an ErrorType
 * on failure.
 */
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class YahooWeather {
    public enum ErrorType {
        ConnectionFailed, ParsingFailed
    }

    private static YahooWeather instance;

    public static synchronized YahooWeather getInstance() {
        if (instance == null) {
            instance = new YahooWeather();
        }
        return instance;
    }

    public void queryYahooWeatherByLatLon(Context context, double lat, double lon,
                                          YahooWeatherInfoListener listener) {
        String url = context.getString(context.getResources().getIdentifier(
                "weather_base_url", "string", context.getPackageName())) + "?lat=" + lat + "&lon=" + lon;
        new Thread(() -> {
            WeatherInfo info = null;
            ErrorType error = null;
            try (InputStream in = new URL(url).openStream()) {
                JsonObject condition = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("current_observation").getAsJsonObject("condition");
                info = new WeatherInfo(condition.get("text").getAsString(), condition.get("temperature").getAsInt());
            } catch (IOException e) {
                error = ErrorType.ConnectionFailed;
            } catch (RuntimeException e) {
                error = ErrorType.ParsingFailed;
            }
            WeatherInfo result = info;
            ErrorType resultError = error;
            new Handler(Looper.getMainLooper()).post(() -> listener.gotWeatherInfo(result, resultError));
        }).start();
    }
}
