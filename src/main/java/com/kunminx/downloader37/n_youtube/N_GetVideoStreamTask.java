/*
 * Looks up one video's stream info through NewPipe on a background thread and returns the first
 * stream of the requested kind, wrapped with its URI. Failures are stored in the error field by
 * doInBackground. onPostExecute reads that field and picks the listener callback by whether a
 * result came back.
 */
package com.kunminx.downloader37.n_youtube;

import android.net.Uri;

import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.stream.Stream;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.IOException;
import java.util.List;

/**
 * Finds a video's stream through NewPipe Extractor: an audio stream when audioOnly, else a video
 * stream with sound. The listener is called on the main thread.
 */
public class N_GetVideoStreamTask extends N_AsyncTaskParallel<Void, Void, N_StreamMetaData> {

    private final String videoId;
    private final N_GetDesiredStreamListener listener;
    private final boolean audioOnly;
    /**
     * Set on each path that returns null, but an exception without a message still leaves it null.
     */
    private String error;

    public N_GetVideoStreamTask(String videoId, N_GetDesiredStreamListener listener, boolean audioOnly) {
        this.videoId = videoId;
        this.listener = listener;
        this.audioOnly = audioOnly;
    }

    @Override
    protected N_StreamMetaData doInBackground(Void... voids) {
        try {
            StreamInfo info = N_NewPipeService.get().getStreamInfo(videoId);
            // The list's first entry is taken as it comes, with no choice by quality or format.
            List<? extends Stream> streams = audioOnly ? info.getAudioStreams() : info.getVideoStreams();
            if (!streams.isEmpty()) {
                return new N_StreamMetaData(Uri.parse(streams.get(0).getContent()));
            }
            error = "No stream";
        } catch (IOException | ExtractionException e) {
            error = e.getMessage();
        }
        return null;
    }

    @Override
    protected void onPostExecute(N_StreamMetaData data) {
        if (data != null) {
            listener.onGetDesiredStream(data);
        } else {
            listener.onGetDesiredStreamError(error);
        }
    }
}
