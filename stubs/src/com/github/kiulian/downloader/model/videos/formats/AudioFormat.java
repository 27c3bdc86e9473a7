// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader.model.videos.formats;

public class AudioFormat extends Format {

    public AudioFormat(String url) {
        super(url);
    }
}
