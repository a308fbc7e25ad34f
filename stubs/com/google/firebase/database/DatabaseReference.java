/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path in the stand-in tree.
 * setValue stores the value as Gson writes it and answers a completed Task.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference extends Query {
    private static final Gson GSON = new Gson();

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(db, childPath);
    }

    public Task<Void> setValue(Object value) {
        db.set(path, value == null ? null : GSON.toJsonTree(value));
        return Tasks.forResult(null);
    }
}
