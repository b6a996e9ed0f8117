// Stand-in for Firebase Cloud Messaging's RemoteMessage, which no registry here serves; only the
// members the app uses.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * One push message: its data payload of string keys and values.
 */
public class RemoteMessage {
    private final Map<String, String> data;

    /** Builds a message with the given data payload (null gives an empty one). */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(
                data == null ? new HashMap<String, String>() : new HashMap<>(data));
    }

    /** The data payload; never null. */
    public Map<String, String> getData() {
        return data;
    }
}
