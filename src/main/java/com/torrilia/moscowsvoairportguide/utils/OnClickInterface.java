/*
 * Callbacks for place selection, review, and close actions by position.
 */
package com.torrilia.moscowsvoairportguide.utils;

public interface OnClickInterface {
    void onPlaceClick(Object object,int position);
    void onLeaveReview(int position);
    void onClose(int position);
}
