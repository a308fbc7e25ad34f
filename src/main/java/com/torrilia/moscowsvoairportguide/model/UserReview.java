/*
 * One review with an id, its text and a long timestamp. Only the three-argument constructor sets
 * values, since there are no setters; the empty constructor leaves them null and 0.
 */
package com.torrilia.moscowsvoairportguide.model;

import java.io.Serializable;

public class UserReview implements Serializable {
    private String id, review;

    private long timestamp;

    public UserReview() {
    }

    public UserReview(String id, String review, long timestamp) {
        this.id = id;
        this.review = review;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getReview() {
        return review;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
