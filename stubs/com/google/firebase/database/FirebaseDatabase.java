/*
 * Stand-in for Firebase Realtime Database (its server and client are not served here): one
 * in-memory JSON tree, seeded from the class path resource /firebase_seed.json (stubs/), with
 * the live listeners that writes under their path fire again.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonObject root;
    private final Map<ValueEventListener, Query> live = new LinkedHashMap<>();

    private FirebaseDatabase() {
        try (Reader reader = new InputStreamReader(
                FirebaseDatabase.class.getResourceAsStream("/firebase_seed.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** A copy of the value at the path, or null when there is none. */
    synchronized JsonElement get(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (!node.isJsonObject() || (node = node.getAsJsonObject().get(key)) == null) {
                return null;
            }
        }
        return node.deepCopy();
    }

    /** Writes (or with null removes) the value at a non-empty path, then fires the live listeners. */
    synchronized void set(List<String> path, JsonElement value) {
        JsonObject node = root;
        for (String key : path.subList(0, path.size() - 1)) {
            if (!(node.get(key) instanceof JsonObject)) {
                node.add(key, new JsonObject());
            }
            node = node.getAsJsonObject(key);
        }
        String last = path.get(path.size() - 1);
        if (value == null) {
            node.remove(last);
        } else {
            node.add(last, value);
        }
        for (Map.Entry<ValueEventListener, Query> entry : live.entrySet()) {
            List<String> watched = entry.getValue().path;
            int n = Math.min(watched.size(), path.size());
            if (watched.subList(0, n).equals(path.subList(0, n))) {
                entry.getValue().deliver(entry.getKey());
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        live.put(listener, query);
    }

    synchronized void unlisten(ValueEventListener listener) {
        live.remove(listener);
    }
}
