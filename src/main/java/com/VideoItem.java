package com;

/**
 * One entry of the app API shown on the start screen.
 */
public class VideoItem {
    public final String name;
    public final String image;

    /**
     * Takes the name first, then the picture URL.
     */
    public VideoItem(String name, String image) {
        this.name = name;
        this.image = image;
    }
}
