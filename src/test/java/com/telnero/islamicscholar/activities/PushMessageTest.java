/*
 * Feeds RemoteMessage data maps straight to MyFirebaseMessageService.onMessageReceived and checks
 * what results. One result is a notification posted under the message's id, with its title and tap
 * intent. The other is the update image kept by SharedPreferencesFunctions. The service is built
 * and created once per test, and notifications are read back by id from the shadow
 * NotificationManager.
 */
package com.telnero.islamicscholar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telnero.islamicscholar.Host;
import com.telnero.islamicscholar.firebase.MyFirebaseMessageService;
import com.telnero.islamicscholar.model.Media;
import com.telnero.islamicscholar.utilities.SharedPreferencesFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * MyFirebaseMessageService turns a push message into a notification; an image message sets
 * the home screen's image (hence this package: MainActivity's url is what it gives Picasso).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessageService service;

    @Before
    public void start() {
        Host.boot();
        // create() runs the service's onCreate, as the system would before delivering a message.
        service = Robolectric.buildService(MyFirebaseMessageService.class).create().get();
    }

    @Test
    public void anImageMessageIsNotifiedAndTheHomeScreenLoadsItsImage() {
        String image = "https://data2.media-library.example/mobile/static/images/update/42.png";
        // The notification is posted under the message's "id" value, 42, with the description as
        // its title.
        service.onMessageReceived(message("type", "image", "id", "42", "imageUrl", image, "description", "Quote of the day"));

        assertEquals("Quote of the day", title(42));
        assertEquals(image, SharedPreferencesFunctions.getUpdateImage(app));
        // A newly built home screen takes the stored image as its url field.
        assertEquals(image, Robolectric.buildActivity(MainActivity.class).setup().get().url);
    }

    @Test
    public void aMediaMessageIsNotifiedAndLeavesTheImage() {
        service.onMessageReceived(message("type", "media", "id", "1001", "nameInNative", "درس 1",
                "nameInRoman", "Patience in Hardship", "shortUrl", "https://www.media-host.example/m/1001",
                "thumbnailUrl", "1001.jpg", "mediaType", "Latest Lectures", "duration", "00:20:10",
                "fileType", "Audio", "youtubeUrl", "", "mediaDetail", "Lecture 1001: Patience in Hardship",
                "fileSize", "3 MB", "featured", "true"));

        // For a media message, the title is the mediaDetail text and the stored image stays empty.
        assertEquals("Lecture 1001: Patience in Hardship", title(1001));
        assertEquals("", SharedPreferencesFunctions.getUpdateImage(app));
        // The content intent is a PendingIntent; its saved intent opens MediaPlay with the Media
        // built from the message, id 1001.
        Intent tap = shadowOf(posted(1001).contentIntent).getSavedIntent();
        assertEquals(MediaPlay.class.getName(), tap.getComponent().getClassName());
        assertEquals(1001, ((Media) tap.getSerializableExtra("media_description_argument")).getId());
    }

    @Test
    public void aMessageLackingAFieldIsDroppedWithNothingOfAnEarlierOne() {
        String image = "https://data2.media-library.example/mobile/static/images/update/42.png";
        // Of these four messages, only the second has every field its type needs. The first lacks
        // type, the third lacks id, and the fourth has only type and id.
        service.onMessageReceived(message("id", "7", "imageUrl", image, "description", "No type"));
        service.onMessageReceived(message("type", "image", "id", "42", "imageUrl", image, "description", "Quote of the day"));
        service.onMessageReceived(message("type", "image", "imageUrl", image + "?new", "description", "No id"));
        service.onMessageReceived(message("type", "media", "id", "1001"));

        // Exactly one notification is posted, and the stored image is the second message's, not
        // the third's URL ending in "?new".
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("Quote of the day", title(42));
        assertEquals(image, SharedPreferencesFunctions.getUpdateImage(app));
    }

    private static RemoteMessage message(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Pairs are read two at a time, with the key at the even index and its value after it. An
        // odd count makes the last key read past the array, and a repeated key keeps its last
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new RemoteMessage(data);
    }

    private Notification posted(int id) {
        // Returns null when no notification was posted with that id, so title then throws.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String title(int id) {
        return posted(id).extras.getString(Notification.EXTRA_TITLE);
    }
}
