/*
 * Single callback delivering the clicked item as an untyped Object.
 */
package com.torrilia.moscowsvoairportguide.utils;

public interface OnRecyclerItemClickListener {
    void onItemClick(Object object);
}
