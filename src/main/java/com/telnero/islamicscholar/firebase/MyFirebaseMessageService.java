/*
 * Turns incoming Firebase data messages into tappable system notifications. onMessageReceived
 * reads the payload's type: a type containing "media" yields a Media bean and an intent to the
 * MediaPlay screen, while any other type yields an image URL and an intent to MainActivity, and
 * both paths read a description and an id. The chosen intent, URL, description and id are kept in
 * instance fields and handed to sendNotification, which posts the notification with the id as both
 * notification id and request code. showNotification is a variant that builds its tap action
 * through a TaskStackBuilder, and getBitmapfromUrl downloads and decodes an image.
 */
package com.telnero.islamicscholar.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.telnero.islamicscholar.R;
import com.telnero.islamicscholar.activities.MainActivity;
import com.telnero.islamicscholar.activities.MediaPlay;
import com.telnero.islamicscholar.database.SQLServerHelper;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.utilities.JSON;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessageService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessageService.class.getSimpleName();
    private static final String FIREBASE_CHANNEL_NAME = "muftiqasim Time Notification";
    private static final String FIREBASE_CHANNEL_ID = "muftiqasim_firebase_notification";
    private SQLServerHelper db;
    /**
     * Per-message state: each successful pass of onMessageReceived overwrites intent, url, des, id
     * and type before sendNotification reads them.
     */
    Intent intent;
    String url;
    String des;
    String id,type;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        // getData() is the message's string-to-string payload, so every value read below with
        // getString is the raw text that was sent.
        JSONObject object = new JSONObject(remoteMessage.getData());
        Log.e(TAG, object.toString());
        try {
            // A message whose type, or any field below, cannot be read is dropped, so no value of
            // an earlier message is used.
            type=JSON.getJSONNotificationType(object);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The match is by substring, so a type such as "media_update" also takes the player path.
        if (type.contains("media")) {
            Media media = null;
            try {
                media = JSON.getMediaBeanFromJSONObject(object);
                des = object.getString("mediaDetail");
                id=object.getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            intent = new Intent(MyFirebaseMessageService.this, MediaPlay.class);
            intent.putExtra("media_description_argument", media);
            // An empty url marks a media message, so sendNotification adds no id extra and stores
            // no image URL.
            url = "";
        } else {
            try {
                // imageUrl is read first and is later saved to shared preferences by
                // sendNotification.
                url = object.getString("imageUrl");
                des = object.getString("description");
                id=object.getString("id");
                // The intent is built only once all three fields have been read, so a partial read
                // never reaches sendNotification.
                intent = new Intent(MyFirebaseMessageService.this, MainActivity.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        // parseInt throws if id is not a plain integer, so the notification is never posted.
        sendNotification(intent, url, des,Integer.parseInt(id));
    }


    /**
     * Posts the same kind of notification as sendNotification but wraps the tap intent in a
     * TaskStackBuilder holding just that intent; url is not read and no flags are added to the
     * intent.
     */
    public void showNotification(Intent intent, String url, String description, int Id) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Notification channels exist only from Android O; creating a channel whose id already
        // exists does not change its importance, so doing this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setLargeIcon(largeIcon)
                .setContentTitle(description)
                .setAutoCancel(true)
                .setContentText("");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);
        // Using Id as request code keeps the pending intents of different notifications apart;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same code.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(Id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        // A later notification with the same Id replaces the earlier one, e.g. two messages both
        // with id 5 leave one notification.
        notificationManager.notify(Id, mBuilder.build());
    }

    /**
     * Posts the notification; a tap opens the passed intent's screen (the player for media,
     * MainActivity for an image) in a fresh task.
     */
    private void sendNotification(Intent intent, String url, String description, int Id) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    channelId, channelName, importance);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.drawable.notif_icon)
                .setLargeIcon(largeIcon)
                .setContentTitle(description)
                .setAutoCancel(true)
                .setContentText("");
        if (!url.equals("")) {
            intent.putExtra("id", String.valueOf(Id));
            SharedPreferencesFunctions.setUpdateImage(getApplicationContext(), url);
        }
        // CLEAR_TASK with NEW_TASK drops any open activities, so the screen starts as the only
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE exists only from API 23, hence the version check; Id as request code
        // gives each notification id its own pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Id,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);


        notificationManager.notify(Id, mBuilder.build());
    }

    /**
     * Opens an HTTP connection and decodes the response body into a Bitmap; it blocks on the
     * network, so it must not run on the main thread, where Android throws.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // The stream is closed by try-with-resources before the finally block disconnects the
            // connection.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
