// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor;

public class InfoItem {

    private final String name, url, thumbnailUrl;

    public InfoItem(String name, String url, String thumbnailUrl) {
        this.name = name;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
