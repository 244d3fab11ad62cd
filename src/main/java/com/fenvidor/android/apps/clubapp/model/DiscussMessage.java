/*
 * Read-only holder of one message's ids, sender name, text and raw timestamp. getFormattedDatetime
 * reformats the timestamp each time it is called, and nothing is cached.
 */
package com.fenvidor.android.apps.clubapp.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One chat message of the discussion board. datetime comes as "yyyy-MM-dd HH:mm:ss".
 */
public class DiscussMessage {

    private String id;
    private String chat_mid;
    private String name;
    private String chat;
    private String datetime;

    public String getId() {
        return id;
    }

    public String getChat_mid() {
        return chat_mid;
    }

    public String getName() {
        return name;
    }

    public String getChat() {
        return chat;
    }

    /**
     * Gives datetime as for example "05 Jan, 10:30 AM"; text that does not parse is returned as is.
     */
    public String getFormattedDatetime() {
        try {
            // Both formats use the device's default locale and time zone, so month names and AM/PM
            // follow the locale, and the time is not shifted between parsing and formatting.
            return new SimpleDateFormat("dd MMM, hh:mm a")
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime));
        } catch (ParseException e) {
            return datetime;
        }
    }
}
