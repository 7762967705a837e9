package com;

/**
 * A status video of the frame service: its URL and file name.
 */
public class VideoEntry {
    public final String url;
    public final String name;

    /**
     * Both fields are fixed at construction; neither is checked for null.
     */
    public VideoEntry(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
