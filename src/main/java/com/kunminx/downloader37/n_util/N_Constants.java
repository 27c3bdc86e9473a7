package com.kunminx.downloader37.n_util;

import android.content.Context;
import android.util.Log;

import com.free.music.downloader.eropu.R;
import com.kunminx.downloader37.N_App;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class N_Constants {

    private static final String TAG = "N_Constants";

    /**
     * Built once. The interceptor reads the property on every request, so setting or clearing it
     * takes effect without a new client.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                // With the system property music.server set, every request goes to that server,
                // path and query kept, and the original host in the Host header.
                String server = System.getProperty("music.server");
                Request request = chain.request();
                if (server == null || server.isEmpty()) {
                    return chain.proceed(request);
                }
                // HttpUrl.get throws IllegalArgumentException when the value is not an http or
                // https URL.
                HttpUrl target = HttpUrl.get(server);
                // Only scheme, host and port are swapped. Any path in the server value is ignored.
                HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
                // header() replaces any Host header the request already had.
                return chain.proceed(request.newBuilder().url(url).header("Host", request.url().host()).build());
            })
            .build();

    /** The one client that the whole app shares. */
    public static OkHttpClient getOkhttpClient() {
        return sClient;
    }

    /** Whether the search shows Jamendo alone; off unless the "config" preference show_jmd is set. */
    public static boolean isShowJmd(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("show_jmd", false);
    }

    /** True when the text holds none of the blocked song words. */
    public static boolean isHideSong(String text) {
        return holdsNone(text, R.array.hide_songs);
    }

    /** True when the text holds none of the blocked singer words. */
    public static boolean isHideSinger(String text) {
        return holdsNone(text, R.array.hide_singers);
    }

    private static boolean holdsNone(String text, int arrayId) {
        // String.valueOf turns null into the text "null", which is then matched like any other
        // text.
        String lower = String.valueOf(text).toLowerCase();
        // The array is read from resources on every call. An empty array lets every text pass.
        for (String word : N_App.getApp().getResources().getStringArray(arrayId)) {
            if (lower.contains(word.toLowerCase())) {
                return false;
            }
        }
        return true;
    }

    /** Drops the characters that a file name can't hold. */
    public static String regex(String text) {
        // Removes \ / : * ? " < > |. For example, "AC/DC: Live?" becomes "ACDC Live". A null text
        // throws NullPointerException.
        return text.replaceAll("[\\\\/:*?\"<>|]", "");
    }

    public static String getJmd_ID() {
        return N_App.getApp().getString(R.string.jmd_id);
    }

    // No ad SDK here: each placement is only logged.
    public static void showAd() {
        Log.i(TAG, "ad placement: play");
    }

    public static void showDownload() {
        Log.i(TAG, "ad placement: download");
    }

    public static void showLocal() {
        Log.i(TAG, "ad placement: local");
    }
}
