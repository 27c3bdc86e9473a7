package com.kunminx.downloader37.n_youtube;

import android.os.AsyncTask;

/** An AsyncTask that runs beside the others instead of waiting for them in turn. */
public abstract class N_AsyncTaskParallel<P, G, R> extends AsyncTask<P, G, R> {

    @SafeVarargs
    public final AsyncTask<P, G, R> executeInParallel(P... params) {
        // Plain execute() runs tasks one at a time on a serial executor; this uses the shared
        // thread pool.
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
