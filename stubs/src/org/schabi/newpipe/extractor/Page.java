// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor;

/** Where the next page of a list starts; here its url is the offset of its first item. */
public class Page {

    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
