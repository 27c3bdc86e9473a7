// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader.downloader.request;

public class RequestVideoInfo {

    private final String videoId;

    public RequestVideoInfo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }
}
