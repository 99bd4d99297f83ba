// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): a path in the tree.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        // There is no path check here, unlike the Firebase client, whose child throws on keys
        // containing characters such as '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Answers the listener on the main thread with the value at this path, once, unless it is removed first. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        database.listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!database.listeners.contains(listener)) {
                    return;
                }
                Object value;
                try {
                    value = database.readTree();
                    for (String key : path.split("/")) {
                        if (!key.isEmpty()) {
                            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
                        }
                    }
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                String key = path.substring(path.lastIndexOf('/') + 1);
                listener.onDataChange(new DataSnapshot(key.isEmpty() ? null : key, value));
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.remove(listener);
    }
}
