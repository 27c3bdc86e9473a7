/*
 * Looks up a video's formats on a background thread and reports the result to a listener.
 * doInBackground builds a new YoutubeDownloader on every run and requests the info for the stored
 * id. onPostExecute then calls onGet with the data when the response is ok, and onError otherwise.
 */
package com.kunminx.downloader37;

import com.github.kiulian.downloader.YoutubeDownloader;
import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoInfo;
import com.kunminx.downloader37.n_youtube.N_AsyncTaskParallel;

/** Looks up a video's formats with java-youtube-downloader; the listener is called on the main thread. */
public class N_GetYoutubeVideoTask extends N_AsyncTaskParallel<Void, Void, Response<VideoInfo>> {

    private final String videoId;
    private final N_GetYoutubeListener listener;

    public N_GetYoutubeVideoTask(String videoId, N_GetYoutubeListener listener) {
        this.videoId = videoId;
        this.listener = listener;
    }

    @Override
    protected Response<VideoInfo> doInBackground(Void... voids) {
        return new YoutubeDownloader().getVideoInfo(new RequestVideoInfo(videoId));
    }

    @Override
    protected void onPostExecute(Response<VideoInfo> response) {
        if (response.ok()) {
            listener.onGet(response.data());
        } else {
            // String.valueOf passes an error without a message on as the text "null" instead of as
            // a null reference.
            listener.onError(String.valueOf(response.error().getMessage()));
        }
    }
}
