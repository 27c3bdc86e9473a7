// Stand-in for java-youtube-downloader (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package com.github.kiulian.downloader.model.videos.formats;

public class Format {

    private final String url;

    public Format(String url) {
        this.url = url;
    }

    public String url() {
        return url;
    }
}
