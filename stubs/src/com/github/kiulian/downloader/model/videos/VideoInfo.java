// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader.model.videos;

import com.github.kiulian.downloader.model.videos.formats.AudioFormat;
import com.github.kiulian.downloader.model.videos.formats.VideoWithAudioFormat;

import java.util.Collections;
import java.util.List;

import stubs.Catalogue;

public class VideoInfo {

    private final String id;

    public VideoInfo(String id) {
        this.id = id;
    }

    public List<AudioFormat> audioFormats() {
        return Collections.singletonList(new AudioFormat(Catalogue.mediaUrl(Catalogue.STREAM_HOST, "audio", id)));
    }

    public VideoWithAudioFormat bestVideoWithAudioFormat() {
        return new VideoWithAudioFormat(Catalogue.mediaUrl(Catalogue.STREAM_HOST, "video", id));
    }
}
