// Stand-in for the Firebase Realtime Database client, which no package registry serves here.
// It reads the whole database tree from a local JSON file, named by the system property
// "firebase.database.file" (default: stubs/firebase-database.json).
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    /** The listeners added and not removed. */
    final Set<ValueEventListener> listeners = new HashSet<>();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Kept for the callers; the stand-in keeps nothing on disk. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The database tree as it is in the file now. */
    JSONObject readTree() throws IOException, JSONException {
        File file = new File(System.getProperty("firebase.database.file", "stubs/firebase-database.json"));
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}
