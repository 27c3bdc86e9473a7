// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader;

import com.github.kiulian.downloader.downloader.request.RequestVideoInfo;
import com.github.kiulian.downloader.downloader.response.Response;
import com.github.kiulian.downloader.model.videos.VideoInfo;

import java.io.IOException;

import stubs.Catalogue;

public class YoutubeDownloader {

    /** The formats of a catalogue song; an unknown video gives an error response. */
    public Response<VideoInfo> getVideoInfo(RequestVideoInfo request) {
        String id = request.getVideoId();
        if (Catalogue.find(id) == null) {
            return new Response<>(null, new IOException("Video unavailable: " + id));
        }
        return new Response<>(new VideoInfo(id), null);
    }
}
