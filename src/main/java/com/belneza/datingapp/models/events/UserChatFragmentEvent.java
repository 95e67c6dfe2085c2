/*
 * Immutable event carrying a display name, two identifiers and a block flag; all four fields are
 * final and set only in the constructor.
 */
package com.belneza.datingapp.models.events;

public class UserChatFragmentEvent {
    public final String name, eventId, otherUserId;
    public final Boolean isGlobalBlocked;
    public UserChatFragmentEvent(String name, String eventId, String otherUserId, Boolean isGlobalBlocked) {
        this.name = name;
        this.eventId = eventId;
        this.otherUserId = otherUserId;
        this.isGlobalBlocked = isGlobalBlocked;
    }
}
