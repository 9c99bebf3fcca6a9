/*
 * request and post fill a parameter map on the caller's thread, then queue the call on a pool of
 * four daemon workers. The workers fetch and parse with Gson, then post the result to the main
 * thread through MAIN. fetch builds the URL from baseUrl and the path, adds the version header,
 * and reads the whole answer as UTF-8 text. open and checkStatus are shared with downloadFile,
 * which streams to a .part file and then renames it into place. requestJson takes the same route
 * for one fixed endpoint but keeps the raw JSONObject. Every failure is logged under TAG and
 * becomes an empty or null result, not an exception.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.OptionalValue;
import unnamed.ValueCallback;

/**
 * HTTP client of the backend. The address is R.string.api_base_url, or the system property
 * api_base_url when set. Answers are parsed with Gson into the given bean; a failed request, a bad
 * answer or a failure envelope (BaseModel.isFailure) gives an empty result. Callbacks run on the
 * main thread, except downloadFile's, which runs on the worker.
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";
    // The config requestJson reads: data.adModuleExcitationDto.recommendProtocol
    private static final String JSON_CONFIG_PATH = "/callshow-account/api/feature/ad_module_config";
    /**
     * The limit applies separately to connecting and to each wait for data, so a slow answer can
     * take longer in total.
     */
    private static final int TIMEOUT_MS = 15000;

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Four threads serve every request and download, and further tasks wait in the queue; daemon
     * threads do not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "RequestUtil");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Cached after the first successful lookup; it stays null after a failed one, so the next
     * request tries again.
     */
    private static String versionCode;

    // GET, params in the query string.
    public static <T> void request(String path, Class<T> type, ValueCallback<Map<String, Object>> params,
                                   ValueCallback<OptionalValue<T>> callback) {
        call("GET", path, type, params, callback);
    }

    // POST, params as a JSON body.
    public static <T> void post(String path, Class<T> type, ValueCallback<Map<String, Object>> params,
                                ValueCallback<OptionalValue<T>> callback) {
        call("POST", path, type, params, callback);
    }

    public static void requestJson(ValueCallback<OptionalValue<JSONObject>> callback) {
        Map<String, Object> params = Collections.emptyMap();
        EXECUTOR.execute(() -> {
            JSONObject json = null;
            try {
                json = new JSONObject(fetch("GET", JSON_CONFIG_PATH, params));
                // A missing code reads as -1, so only an answer with code 0 counts; anything else
                // is logged and dropped.
                if (json.optInt("code", -1) != 0) {
                    Log.w(TAG, JSON_CONFIG_PATH + " failed: " + json.optString("msg"));
                    json = null;
                }
            } catch (IOException | JSONException | RuntimeException e) {
                Log.w(TAG, JSON_CONFIG_PATH + " failed", e);
            }
            deliver(callback, json);
        });
    }

    // Saves url to destPath; the callback gets the file, or null on failure, on the worker thread.
    public static void downloadFile(String url, String destPath, ValueCallback<File> callback) {
        EXECUTOR.execute(() -> {
            File result = null;
            // Bytes go to destPath.part first, and the part file is deleted on failure, so a
            // cut-short download never sits at destPath.
            File part = new File(destPath + ".part");
            try {
                File dest = new File(destPath);
                File parent = dest.getParentFile();
                if (parent != null && !parent.exists()) {
                    // The result of mkdirs is not checked; a folder that cannot be made surfaces
                    // later, when the .part file fails to open.
                    parent.mkdirs();
                }
                HttpURLConnection conn = open("GET", new URL(url));
                try {
                    checkStatus(conn, url);
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        copy(in, out);
                    }
                } finally {
                    // The connection is closed on every path, including an HTTP error thrown by
                    // checkStatus.
                    conn.disconnect();
                }
                // If the rename fails, dest is deleted and the rename tried once more. If both
                // fail, the exception deletes the .part file and the result is null.
                if (!part.renameTo(dest) && !(dest.delete() && part.renameTo(dest))) {
                    throw new IOException("cannot move " + part + " to " + dest);
                }
                result = dest;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "download " + url + " failed", e);
                part.delete();
            }
            // Unlike the other callbacks, this runs on the worker thread, so callers switch to the
            // main thread themselves.
            if (callback != null) {
                callback.accept(result);
            }
        });
    }

    // The device's first non-loopback IPv4 address, else 127.0.0.1.
    public static String getClientIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                // Addresses are checked in the order the system lists them, and IPv6 and loopback
                // addresses are skipped.
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                        if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                            return address.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            Log.w(TAG, "no network interfaces", e);
        }
        return "127.0.0.1";
    }

    private static <T> void call(String method, String path, Class<T> type, ValueCallback<Map<String, Object>> params,
                                 ValueCallback<OptionalValue<T>> callback) {
        // LinkedHashMap keeps insertion order, and the query string follows it; the map is filled
        // before the task is queued.
        Map<String, Object> map = new LinkedHashMap<>();
        if (params != null) {
            params.accept(map);
        }
        EXECUTOR.execute(() -> {
            T bean = null;
            try {
                // An empty body makes Gson return null, which then arrives as an empty result like
                // any other failure.
                bean = GSON.fromJson(fetch(method, path, map), type);
                if (bean instanceof BaseModel && ((BaseModel) bean).isFailure()) {
                    Log.w(TAG, path + " failed: " + ((BaseModel) bean).getMsg());
                    bean = null;
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, path + " failed", e);
            }
            deliver(callback, bean);
        });
    }

    private static <T> void deliver(ValueCallback<OptionalValue<T>> callback, T bean) {
        if (callback != null) {
            // The result is posted even when bean is null, so the callback runs exactly once, with
            // an empty value on failure.
            MAIN.post(() -> callback.accept(OptionalValue.ofNullable(bean)));
        }
    }

    private static String fetch(String method, String path, Map<String, Object> params) throws IOException {
        boolean post = "POST".equals(method);
        // An empty query adds no question mark; POST leaves the URL bare and sends params as the
        // body.
        String query = post ? "" : encode(params);
        HttpURLConnection conn = open(method, new URL(baseUrl() + path + (query.isEmpty() ? "" : "?" + query)));
        try {
            conn.setRequestProperty("Accept", "application/json");
            String version = versionCode();
            if (version != null) {
                conn.setRequestProperty("X-Version-Code", version);
            }
            if (post) {
                // Gson writes the map as a JSON object, so an empty map sends {}.
                byte[] body = GSON.toJson(params).getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The declared length is the UTF-8 byte count, so multi-byte characters are
                // counted correctly.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            // A non-2xx status becomes an IOException naming the status and path.
            checkStatus(conn, path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, out);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String method, URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod(method);
        return conn;
    }

    private static void checkStatus(HttpURLConnection conn, String what) throws IOException {
        int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " for " + what);
        }
    }

    private static String encode(Map<String, Object> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null values are left out, so {page=2, q=null} encodes as page=2.
            if (entry.getValue() == null) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            // URLEncoder's form encoding turns a space into + and escapes other characters as
            // UTF-8 percent bytes.
            query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    // The system property api_base_url wins over the resource, so runs and tests can point it elsewhere.
    public static String baseUrl() {
        String url = System.getProperty("api_base_url");
        if (TextUtils.isEmpty(url)) {
            url = CallShowApplication.getCallShowApplication().getString(R.string.api_base_url);
        }
        // Only one trailing slash is dropped, so joining with a path that starts with a slash
        // gives exactly one slash between them.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    // The app's versionCode, sent as X-Version-Code so sys/app/update can compare it.
    private static synchronized String versionCode() {
        // The method is synchronized because several workers can ask at once.
        if (versionCode == null) {
            try {
                Context context = CallShowApplication.getCallShowApplication();
                versionCode = String.valueOf(context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (Exception e) {
                Log.w(TAG, "no versionCode", e);
            }
        }
        return versionCode;
    }
}
