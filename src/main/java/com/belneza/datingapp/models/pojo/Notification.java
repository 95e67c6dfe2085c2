/*
 * Carries one push message's type, text, sender id, conversation (event) id and sender name
 * between components as a Parcelable. PushMessagingService fills it through the setters and puts
 * it in a broadcast extra, and Android later rebuilds it through CREATOR. The Parcel constructor
 * and writeToParcel must handle the fields in the same order, or values land in the wrong fields.
 */
package com.belneza.datingapp.models.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Push notification data handed from SignInActivity to the screen it concerns.
 */
public class Notification implements Parcelable {
    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, for
     * example when a receiver reads the broadcast extra.
     */
    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
    private int type;
    private String message;
    private String senderId;
    private String eventId;
    private String senderName;

    public Notification() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int type, then message, senderId,
     * eventId and senderName. Swapping two strings on one side would silently swap those values.
     */
    protected Notification(Parcel in) {
        this.type = in.readInt();
        this.message = in.readString();
        this.senderId = in.readString();
        this.eventId = in.readString();
        this.senderName = in.readString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.message);
        dest.writeString(this.senderId);
        dest.writeString(this.eventId);
        dest.writeString(this.senderName);
    }
}
