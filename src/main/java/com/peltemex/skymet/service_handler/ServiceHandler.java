/*
 * Performs blocking HTTP GET requests and returns the response body as one string, with no state
 * shared between calls. getResponseFor and makeGETServiceCall follow the same steps: open the
 * connection, set 40 s connect and 30 s read timeouts, read the body as UTF-8 line by line, and
 * close the stream in finally. They differ only in that getResponseFor sends a desktop browser
 * User-Agent header. Every exception is printed and swallowed, so the caller gets whatever text
 * was read before the failure, possibly an empty string, and never null.
 */
package com.peltemex.skymet.service_handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ServiceHandler {
    /**
     * Each line returned by readLine loses its terminator and gets "\n" appended, so a body
     * "a\r\nb" comes back as "a\nb\n", always with a trailing newline.
     */
    public static String getResponseFor(String url) {
        String response = "";
        StringBuilder sb = new StringBuilder();
        URL urlobj;
        HttpURLConnection connection = null;

        InputStream inputStream = null;
        try {
            urlobj = new URL(url);
            connection = (HttpURLConnection) urlobj.openConnection();
            // Sending a fixed browser User-Agent is the only thing that separates this method from
            // makeGETServiceCall.
            connection.addRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:25.0) Gecko/20100101 Firefox/25.0");
            connection.setDefaultUseCaches(true);
            // Both values are in milliseconds. When either expires, a SocketTimeoutException (an
            // IOException) is caught below, and the text read so far is returned.
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            String responseMessage = connection.getResponseMessage();

            // HttpURLConnection throws an IOException here for error status codes, so an error
            // response's body is never read and the result is "".
            inputStream = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"), 8);

            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike. A failure to close is ignored so that it
            // cannot replace the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        response = sb.toString();
        return response;
    }

    /**
     * Making service call
     *
     * @url - url to make request
     */
    public static String makeGETServiceCall(String url) {
        // Same flow and result rules as getResponseFor, except that no User-Agent header is added.
        String response = "";
        StringBuilder sb = new StringBuilder();
        URL urlobj;
        HttpURLConnection connection = null;

        InputStream inputStream = null;
        try {
            urlobj = new URL(url);
            connection = (HttpURLConnection) urlobj.openConnection();
            connection.setDefaultUseCaches(true);
            // The same timeouts as getResponseFor, so a stalled server ends the request.
            connection.setConnectTimeout(40000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            String responseMessage = connection.getResponseMessage();

            // An error status throws here, so a failed request returns "".
            inputStream = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    inputStream, "UTF-8"), 8);

            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        response = sb.toString();
        return response;
    }
}
