/*
 * Holds the before and after cursor strings of one page, readable only through getters.
 */
package com.belneza.datingapp.models.pojo.facebook;

public class Cursors {
    private String before;
    private String after;

    public String getBefore() {
        return before;
    }

    public String getAfter() {
        return after;
    }
}
