/*
 * Stand-in for yweathergetter4a's WeatherInfo: the current condition text and temperature (°C).
 */
package zh.wang.android.yweathergetter4a;

public class WeatherInfo {
    private final String currentText;
    private final int currentTemp;

    WeatherInfo(String currentText, int currentTemp) {
        this.currentText = currentText;
        this.currentTemp = currentTemp;
    }

    public String getCurrentText() {
        return currentText;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }
}
