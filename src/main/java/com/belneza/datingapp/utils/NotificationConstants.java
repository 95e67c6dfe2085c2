/*
 * Holds the intent extra names, the intent action, the payload keys read from received
 * notifications and their integer type codes. It also keeps one process-wide counter that hands
 * out notification ids.
 */
package com.belneza.datingapp.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationConstants {
    public static final String EXTRA_NOTIFICATION = "EXTRA_NOTIFICATION";
    public static final String EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE";
    public static final String INTENT_ACTION = "com.belneza.plusone.NOTIFICATION_INTENT_ACTION";

    // received notification keys
    public static final String KEY_NOTIFICATION_TYPE = "type";
    public static final String KEY_SENDER_NAME = "senderName";
    public static final String KEY_SENDER_ID = "senderId";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EVENT_ID = "eventId";

    // received notification types
    public static final int TYPE_DEFAULT = -1;
    /**
     * Type codes run 0 to 8 so they can be compared with the integer read under
     * KEY_NOTIFICATION_TYPE.
     */
    public static final int TYPE_TEXT_MESSAGE = 0;
    public static final int TYPE_IMAGE_MESSAGE = 1;
    public static final int TYPE_EVENT_LIKED = 2;
    public static final int TYPE_DATE_REJECTED = 3;
    public static final int TYPE_EVENT_ACCEPTED = 4;
    public static final int TYPE_DATE_CANCELED = 5;
    public static final int TYPE_DATE_SCHEDULED = 6;
    public static final int TYPE_PAYMENT_DONE = 7;
    public static final int TYPE_EVENT_REMINDER = 8;

    // notification priority
    public static final int PRIORITY_HIGH = 1;

    /**
     * Starts at 0, so the first id returned is 1; being static, it starts over in each new
     * process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * method to get unique id
     */
    public static int getID() {
        // The atomic increment gives concurrent callers distinct values, until the int passes its
        // maximum and wraps to negative.
        return idCounter.incrementAndGet();
    }
}
