package com.kunminx.downloader37.n_util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.kunminx.downloader37.N_App;

public class N_ToastUtils {

    /** Shows a short toast; may be called from any thread. */
    public static void show(String text) {
        // Posts even when called on the main thread, so the toast shows after the current work.
        // Uses the application context.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(N_App.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
