package com.ZalreTec.KaraokeSingAndRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes an HTTP request and returns the response body.
 */
public class ServiceHandler {
    public static final int GET = 1;

    /**
     * The API's address in the request urls. The system property youtube.api names another address
     * to ask in its place, such as a stand-in on this machine.
     */
    static final String API_ADDRESS = "https://www.googleapis.com";

    /**
     * Returns the body, or null when the call fails or does not answer 200.
     */
    public String makeServiceCall(String url, int method) {
        String address = System.getProperty("youtube.api", API_ADDRESS);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(API_ADDRESS, address)).openConnection();
            connection.setRequestMethod(method == GET ? "GET" : "POST");
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) > 0) {
                body.write(buf, 0, len);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
