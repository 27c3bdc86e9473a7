// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor.stream;

public class Stream {

    private final String content;

    public Stream(String content) {
        this.content = content;
    }

    /** The stream's URL. */
    public String getContent() {
        return content;
    }
}
