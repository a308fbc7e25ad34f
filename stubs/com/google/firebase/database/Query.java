/*
 * Stand-in for Firebase Realtime Database's Query: a path, optionally filtered to the children
 * whose child orderBy equals a value. Listeners are called on the main looper, as the real client
 * does. Children keep the tree's order (insertion order).
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase db, List<String> path, String orderBy, String equalTo) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(db, path, child, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    /** Delivers now and again after every write at, above or under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener);
        deliver(listener);
        return listener;
    }

    /** Stops the live listener. */
    public void removeEventListener(ValueEventListener listener) {
        db.unlisten(listener);
    }

    void deliver(ValueEventListener listener) {
        JsonElement value = db.get(path);
        if (equalTo != null && value != null && value.isJsonObject()) {
            JsonObject matches = new JsonObject();
            for (Map.Entry<String, JsonElement> child : value.getAsJsonObject().entrySet()) {
                JsonElement field = child.getValue().isJsonObject()
                        ? child.getValue().getAsJsonObject().get(orderBy) : null;
                if (new JsonPrimitive(equalTo).equals(field)) {
                    matches.add(child.getKey(), child.getValue());
                }
            }
            value = matches;
        }
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }
}
