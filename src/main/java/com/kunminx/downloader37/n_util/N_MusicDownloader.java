/*
 * Downloads one URL with the app's shared OkHttp client into the music folder as the title,
 * stripped of characters a file name can't hold, plus ".mp3". Callers set the context, URL and
 * title through the chained setters and then call download. The request is built on the calling
 * thread and the body is copied on OkHttp's thread, with each report posted to the main looper. A
 * failed call or an unsuccessful response deletes the partial file and reports an error.
 */
package com.kunminx.downloader37.n_util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Saves a song into the app's music folder, named from its title. The callbacks run on the main
 * thread.
 */
public abstract class N_MusicDownloader {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private String mDownloadUrl;
    private String mTitle;

    public static File getMusicDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
    }

    public N_MusicDownloader setContext(Context context) {
        mContext = context;
        return this;
    }

    public N_MusicDownloader setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public N_MusicDownloader setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * setContext and setTitle must have been called before this: the context finds the folder and
     * the title names the file.
     */
    public void download() {
        Request request;
        // A missing or malformed URL makes Request.Builder throw; that is reported as an error
        // before any network call or file is made.
        try {
            request = new Request.Builder().url(mDownloadUrl).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            mHandler.post(this::onDownloadError);
            return;
        }
        File file = new File(getMusicDir(mContext), N_Constants.regex(mTitle) + ".mp3");
        // Posted before the call is enqueued, so the started callback comes ahead of any progress
        // or result callback in the main queue.
        mHandler.post(this::onFileDownloadStarted);
        N_Constants.getOkhttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(N_MusicDownloader.this::onDownloadError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response and its body on every path, the
                // HTTP-error throw included.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    // contentLength is -1 when the server sends no length; the percentage then
                    // stays 0 while the byte count still grows.
                    long length = r.body().contentLength();
                    byte[] buffer = new byte[8192];
                    int total = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            total += n;
                            // These values are copied into effectively final locals for the posted
                            // lambda, which runs later on the main thread, and a progress report
                            // is posted after every read. For 4,096,000 of 8,192,000 bytes,
                            // 4,096,000 * 100 / 8,192,000 gives 50 percent; the long multiply
                            // keeps total * 100 from overflowing int.
                            int downloaded = total;
                            int percent = length > 0 ? (int) (total * 100L / length) : 0;
                            mHandler.post(() -> onDownloading(downloaded, percent));
                        }
                    }
                    // Reached only after both streams are closed, so the file is complete when the
                    // callback gets its path.
                    mHandler.post(() -> onDownloadComplete(file.getAbsolutePath()));
                } catch (IOException e) {
                    // Deletes whatever was written, so a failed download leaves no partial file
                    // under that name.
                    file.delete();
                    mHandler.post(N_MusicDownloader.this::onDownloadError);
                }
            }
        });
    }

    public abstract void onFileDownloadStarted();

    public abstract void onDownloading(int totalDownloaded, int percentage);

    public abstract void onDownloadError();

    /**
     * Receives the saved file's absolute path.
     */
    public abstract void onDownloadComplete(String url);
}
