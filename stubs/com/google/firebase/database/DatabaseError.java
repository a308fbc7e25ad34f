/*
 * Stand-in for Firebase Realtime Database's DatabaseError. The in-memory tree has no rules and
 * no network, so the stand-in never reports one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
