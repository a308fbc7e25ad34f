/*
 * Stand-in for yweathergetter4a's YahooWeatherInfoListener (the library and its service are gone).
 */
package zh.wang.android.yweathergetter4a;

public interface YahooWeatherInfoListener {
    void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType);
}
