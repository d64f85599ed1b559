package com.mitavio.testsuite.common;

import android.content.Context;

import com.mitavio.testsuite.ResourceIds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app key that the embedding app opened the suite with, and the backend calls made for it. The
 * backend's address is the adts_server_url setting. The calls block, so they run off the main thread.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public String appKey;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        appKey = null;
    }

    /** The app key's document of the given name, as JSON text. */
    public String get(Context context, String name) throws IOException {
        return request(context, name, null);
    }

    public String post(Context context, String name, String body) throws IOException {
        return request(context, name, body);
    }

    private String request(Context context, String name, String body) throws IOException {
        URL url = new URL(context.getString(ResourceIds.string.adts_server_url) + appKey + "/" + name);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            // An error answer (unknown app key) carries its message in the body.
            if (code >= 400) {
                throw new IOException(text.toString("UTF-8"));
            }
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
