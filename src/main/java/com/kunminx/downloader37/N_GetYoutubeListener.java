/*
 * Callback for a video lookup: either the video's info or an error message.
 */
package com.kunminx.downloader37;

import com.github.kiulian.downloader.model.videos.VideoInfo;

public interface N_GetYoutubeListener {

    void onGet(VideoInfo info);

    void onError(String errorMessage);
}
