/*
 * Holds a list of ChatData messages alongside blockedBy, requestId, isBlocked and unmatch.
 */
package com.belneza.datingapp.models.pojo.user_chat;

import java.util.List;

public class ChatDataPrimary {
    public List<ChatData> data;
    public String blockedBy;
    public String requestId;
    public Boolean isBlocked;
    public Boolean unmatch;
}
