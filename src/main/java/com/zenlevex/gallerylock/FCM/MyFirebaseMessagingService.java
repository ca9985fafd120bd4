/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification that opens the
 * Start activity when tapped. onMessageReceived passes the message's notification part and data
 * map to sendNotification. sendNotification copies the "picture" data value into the launch intent
 * and builds the notification. When that value is a non-empty URL, it downloads the image on the
 * calling thread and adds it as a big picture. On Oreo and later it registers the notification
 * channel before posting.
 */
package com.zenlevex.gallerylock.FCM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenlevex.gallerylock.R;
import com.zenlevex.gallerylock.Start;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Data key for an image URL; the same key is used for the extra put into the launch intent, so
     * Start receives the value exactly as it arrived.
     */
    public static final String FCM_PARAM = "picture";
    private static final String CHANNEL_NAME = "FCM";
    private static final String CHANNEL_DESC = "Firebase Cloud Messaging";
    /**
     * Badge number for the notification, incremented before each build, so the first notification
     * from this service instance shows 1 and the second shows 2.
     */
    private int numMessages = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // getNotification() is null for data-only messages; their notification has no title or body.
        sendNotification(remoteMessage.getNotification(), remoteMessage.getData());
    }

    /**
     * The refreshed registration token is neither stored nor sent anywhere by this class.
     */
    @Override
    public void onNewToken(String token) {

    }

    /**
     * data.get returns null when the message has no picture key; that null goes into the bundle
     * and is skipped by the download step below.
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString(FCM_PARAM, data.get(MyFirebaseMessagingService.FCM_PARAM));

        Intent intent = new Intent(this, Start.class);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // replaces its extras, so tapping any posted notification delivers the most recent picture
        // value.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();

        // The channel id here must match the channel created below. Sound, lights and vibration
        // defaults on the builder only take effect before Oreo; from Oreo on, the channel settings
        // are used instead.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, getString(R.string.notification_channel_id))
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://"
                                + getPackageName() + "/2131820546"))
                        .setContentIntent(pendingIntent)
                        .setContentInfo("Hello")
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.noti_in))
                        .setColor(getColor(R.color.black))
                        .setLights(Color.RED, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setNumber(++numMessages)
                        .setSmallIcon(R.drawable.noti_in);
        // A failed download, including a malformed URL (MalformedURLException is an IOException),
        // is swallowed and the notification is still posted, just without the picture style.
        try {
            String picture = data.get(FCM_PARAM);
            if (picture != null && !"".equals(picture)) {
                URL url = new URL(picture);
                // try-with-resources closes the connection's stream even when decoding throws.
                try (InputStream in = url.openConnection().getInputStream()) {
                    Bitmap bigPicture = BitmapFactory.decodeStream(in);
                    // The expanded big-picture layout hides the content text, so the body is
                    // repeated as the summary line.
                    mBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(body));
                }
            }
        } catch (IOException e) {
        }

        NotificationManager notificationManager;

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the user-visible settings it was
            // first created with, so changing importance or sound here does not reach devices that
            // already have the channel.
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Alternating off/on durations in milliseconds: wait 100, vibrate 200, wait 300,
            // vibrate 400, wait 500.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            // From Oreo on the channel's sound plays, not the builder's: give it the same sound.
            channel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131820546"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Id 0 is used for every post, so a new message replaces the notification still showing
        // instead of adding a second one.
        notificationManager.notify(0, mBuilder.build());
    }
}
