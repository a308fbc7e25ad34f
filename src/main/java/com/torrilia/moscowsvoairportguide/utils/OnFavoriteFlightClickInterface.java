/*
 * Callbacks for favoriting a flight or opening it, with position.
 */
package com.torrilia.moscowsvoairportguide.utils;

public interface OnFavoriteFlightClickInterface {
    void onFavoriteFlightClick(Object item,int position);
    void onFlightClick(Object item,int position);
}
