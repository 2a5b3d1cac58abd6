/*
 * Runs HTTP requests on a shared thread pool and delivers each outcome to a ResponseCallback on
 * the main thread. send resolves the request's path against SDKSettings.serverUrl, opens a
 * connection, writes the form body for POST, and reads either the normal or the error stream. Any
 * HTTP status, including 4xx and 5xx, ends in onResponse. Only an IOException leads to another
 * attempt, and when every attempt throws, onFailure gets code -1 and the last exception's text.
 */
package com.dornebex;

import android.os.Handler;
import android.os.Looper;

import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*在后台线程发送请求，在主线程回调*/
public class HttpManager {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so sends made at the same time
     * run in parallel and their replies can arrive in any order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * onResponse gets whatever status the server returned, the decoded body and the resolved URL;
     * onFailure gets -1, the exception text and an empty response when no attempt reached a
     * status.
     */
    public interface ResponseCallback {
        void onFailure(int httpCode, String error, String response);

        void onResponse(int httpCode, String response, String url);
    }

    /*相对地址按 SDKSettings.serverUrl 解析*/
    public static String resolveUrl(String url) {
        return url.contains("://") ? url : SDKSettings.serverUrl + url;
    }

    public static void send(HttpRequest request, ResponseCallback callback) {
        // A single attempt, so the first IOException goes straight to onFailure.
        send(request, 1, callback);
    }

    /*网络异常时最多尝试 tries 次*/
    public static void send(final HttpRequest request, final int tries, final ResponseCallback callback) {
        // Bound to the main looper, so both callbacks run on the UI thread whichever thread called
        // send.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Resolved once on the worker thread, so every attempt and the url handed to
                // onResponse use the same address.
                final String url = resolveUrl(request.getUrl());
                IOException failure = null;
                // Math.max turns tries of 0 or below into one attempt; with tries 3, two
                // IOExceptions followed by a 500 reply end in onResponse(500, errorBody, url).
                for (int i = 0; i < Math.max(tries, 1); i++) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        // Timeouts are in milliseconds: 10 s to connect and 15 s per read. Running
                        // past either throws an IOException, which counts as a failed attempt.
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(15000);
                        connection.setRequestMethod(request.getMethod());
                        // Only POST writes a body; any other method sends the URL alone.
                        if ("POST".equals(request.getMethod())) {
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            // The output stream is closed before getResponseCode, which ends the
                            // request body.
                            try (OutputStream out = connection.getOutputStream()) {
                                out.write(request.getFormBody().getBytes(StandardCharsets.UTF_8));
                            }
                        }
                        final int code = connection.getResponseCode();
                        // Statuses of 400 and up carry their body on the error stream, because
                        // getInputStream would throw for them; read turns a null error stream into
                        // "".
                        final String body = read(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
                        connection.disconnect();
                        SHLog.i(request.getApiName() + " " + code + " " + body);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(code, body, url);
                            }
                        });
                        // Returning here skips the failure path, so once any status arrives no
                        // further attempt is made.
                        return;
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                // failure is non-null here, because the loop runs at least once and only falls
                // through after a catch.
                final String error = String.valueOf(failure);
                SHLog.e(request.getApiName() + " failed: " + error);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(-1, error, "");
                    }
                });
            }
        });
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks and decodes it as UTF-8, whatever charset
     * the server declares; the try-with-resources closes the stream even when a read throws.
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
