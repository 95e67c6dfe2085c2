/*
 * Wraps a single Cursors object; getCursors returns null if that field was never assigned.
 */
package com.belneza.datingapp.models.pojo.facebook;

public class Paging {
    private Cursors cursors;

    public Cursors getCursors() {
        return cursors;
    }
}
