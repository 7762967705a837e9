package com;

/**
 * An image of the frame service: its URL and file name.
 */
public class MusicallyEntry extends VideoEntry {
    /**
     * Same fields as VideoEntry; the type marks an image entry.
     */
    public MusicallyEntry(String url, String name) {
        super(url, name);
    }
}
