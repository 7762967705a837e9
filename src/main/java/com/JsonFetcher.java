package com;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a URL with GET and parses the answer as a JSON object.
 */
public class JsonFetcher {
    // Null when the request or the parse fails.
    public JSONObject fetch(String url) {
        // Reads the whole answer into memory in 1 KB chunks and decodes it as UTF-8. The stream is
        // closed on every path.
        try (InputStream input = new URL(url).openStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                answer.write(buffer, 0, bytesRead);
            }
            return new JSONObject(new String(answer.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
