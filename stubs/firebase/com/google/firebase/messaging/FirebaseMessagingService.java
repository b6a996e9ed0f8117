// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which no registry here serves;
// only the members the app uses.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A plain Service; the push service (or a test) hands each message to onMessageReceived.
 */
public abstract class FirebaseMessagingService extends Service {

    /** Called once per delivered message; the default does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Nothing binds to it; messages arrive through onMessageReceived.
        return null;
    }
}
