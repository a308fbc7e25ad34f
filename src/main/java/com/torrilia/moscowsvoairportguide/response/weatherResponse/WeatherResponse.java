/*
 * Gson target for the weather service's JSON; the nested static classes mirror the nesting of the
 * answer.
 */
package com.torrilia.moscowsvoairportguide.response.weatherResponse;

import com.google.gson.annotations.SerializedName;

/**
 * The weather service's answer: {"current_observation":{"condition":{"text":..,"temperature":..}}},
 * the temperature in degrees Celsius.
 */
public class WeatherResponse {

    /**
     * The JSON key has an underscore, so it is named here; the other fields match by their Java
     * names.
     */
    @SerializedName("current_observation")
    private CurrentObservation currentObservation;

    public CurrentObservation getCurrentObservation() {
        return currentObservation;
    }

    public static class CurrentObservation {
        private Condition condition;

        public Condition getCondition() {
            return condition;
        }
    }

    public static class Condition {
        private String text;
        /**
         * Stays 0 when the answer has no temperature, because the field keeps its Java default.
         */
        private int temperature;

        public String getText() {
            return text;
        }

        public int getTemperature() {
            return temperature;
        }
    }
}
