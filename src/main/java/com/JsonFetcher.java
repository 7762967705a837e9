package com;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL with GET and parses the answer as a JSON object.
 */
public class JsonFetcher {
    // Null when the request or the parse fails.
    public JSONObject fetch(String url) {
        try (InputStream input = new URL(url).openStream()) {
            return new JSONObject(new String(input.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
