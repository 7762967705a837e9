package com;

/**
 * One video of the feed API, as Gson reads and writes it.
 */
public class Category {
    /**
     * Gson maps these fields by name to the feed's JSON keys.
     */
    public String title;
    public String description;
    public String videoUrl;
    public String thumbnail;
}
