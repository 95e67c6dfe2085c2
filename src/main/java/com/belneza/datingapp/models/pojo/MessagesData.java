/*
 * Message entry whose private _id holds a user summary exposed through getSender; message and
 * userId default to empty strings, and unreadCount starts at 0.
 */
package com.belneza.datingapp.models.pojo;

public class MessagesData {
    public String message = "";
    public String userId = "";
    private int unreadCount;
    private LookingForPlusOneData _id;
    public String type;
    public LookingForPlusOneData getSender(){
        return _id;
    }
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
