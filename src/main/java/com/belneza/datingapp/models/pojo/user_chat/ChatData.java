/*
 * Holds one chat message as public fields; toString prints only type, utcTimestamp, from and
 * message, and leaves out status, date, __v, _id and isSent.
 */
package com.belneza.datingapp.models.pojo.user_chat;

public class ChatData {
    public Integer type;
    public String utcTimestamp;
    public String status;
    public String from;
    public String message;
    public String date;
    public Integer __v;
    public String _id;
    public boolean isSent;

    @Override
    public String toString()
    {
        return "Type: "+type+" UTC: "+utcTimestamp+" From: "+from+" Message: "+message;
    }
}
