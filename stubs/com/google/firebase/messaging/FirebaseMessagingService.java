// Stand-in for Firebase Cloud Messaging's service: the messaging service is not rebuilt. A message
// is handed to onMessageReceived as the real service would, e.g. by a test with the message's data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
