/*
 * Turns each incoming push data map into a Notification object and a system notification whose tap
 * opens SignInActivity with the original values as string extras. It then broadcasts the object,
 * limited to this app's package, so open screens can react. A missing type becomes TYPE_DEFAULT,
 * and image messages show a fixed label instead of their text.
 */
package com.belneza.datingapp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belneza.datingapp.R;
import com.belneza.datingapp.activities.SignInActivity;
import com.belneza.datingapp.models.pojo.Notification;
import com.belneza.datingapp.utils.NotificationConstants;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the app's push messages (data keys of NotificationConstants): shows each as a
 * notification whose tap opens SignInActivity with the same keys as string extras (it routes them
 * on to the screen they concern), and tells open screens through NotificationConstants.INTENT_ACTION.
 */
public class PushMessagingService extends FirebaseMessagingService {

    /**
     * On Android O and later, every notification must be posted to a channel. Creating a channel
     * again with the same id does not add a second channel.
     */
    private static final String CHANNEL_ID = "messages";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // The type is kept as the raw string so that the intent extra below carries exactly the
        // value that arrived. A missing type key falls back to TYPE_DEFAULT.
        String type = data.containsKey(NotificationConstants.KEY_NOTIFICATION_TYPE)
                ? data.get(NotificationConstants.KEY_NOTIFICATION_TYPE) : String.valueOf(NotificationConstants.TYPE_DEFAULT);

        Notification notification = new Notification();
        // Integer.parseInt throws NumberFormatException for a non-numeric type, and then no
        // notification or broadcast is produced for that message.
        notification.setType(Integer.parseInt(type));
        // For TYPE_IMAGE_MESSAGE the shown text is the label_image string, not the payload's
        // message value. This text is used both in the Notification and as the notification body.
        String message = notification.getType() == NotificationConstants.TYPE_IMAGE_MESSAGE
                ? getString(R.string.label_image) : data.get(NotificationConstants.KEY_MESSAGE);
        notification.setMessage(message);
        notification.setSenderId(data.get(NotificationConstants.KEY_SENDER_ID));
        notification.setEventId(data.get(NotificationConstants.KEY_EVENT_ID));
        notification.setSenderName(data.get(NotificationConstants.KEY_SENDER_NAME));

        Intent intent = new Intent(this, SignInActivity.class);
        // CLEAR_TOP reuses an existing SignInActivity and finishes the activities above it.
        // NEW_TASK lets the activity start from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(NotificationConstants.KEY_NOTIFICATION_TYPE, type);
        // Only keys present in the data map are copied, so SignInActivity finds absent values
        // missing instead of holding empty ones.
        for (String key : new String[]{NotificationConstants.KEY_MESSAGE, NotificationConstants.KEY_SENDER_ID,
                NotificationConstants.KEY_EVENT_ID, NotificationConstants.KEY_SENDER_NAME}) {
            if (data.containsKey(key)) {
                intent.putExtra(key, data.get(key));
            }
        }
        // The same id serves as the PendingIntent request code and the notification id.
        // PendingIntents differing only in extras count as equal, so with FLAG_UPDATE_CURRENT a
        // repeated request code would overwrite an earlier notification's extras. Distinct ids
        // from getID keep each tap routed to its own message.
        int id = NotificationConstants.getID();
        // Apps targeting Android 12 or later must state mutability, and FLAG_IMMUTABLE keeps the
        // extras as built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH));
        }
        // When the data has no sender name, the app name is used as the title.
        String title = notification.getSenderName() != null ? notification.getSenderName() : getString(R.string.app_name);
        // setPriority matters only below Android O. From O on, the channel's IMPORTANCE_HIGH
        // decides how the notification is presented.
        manager.notify(id, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(NotificationConstants.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());

        // Open screens (conversations, my matches) reload for the types that concern them.
        sendBroadcast(new Intent(NotificationConstants.INTENT_ACTION).setPackage(getPackageName())
                .putExtra(NotificationConstants.EXTRA_NOTIFICATION, notification));
    }
}
