package com.torrilia.moscowsvoairportguide.utils.callbacks;

/**
 * Row callbacks with the row's position and item: a tap on the row, and a tap on its favourite
 * icon.
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T item);

    void onFavoriteClick(int position, T item);
}
