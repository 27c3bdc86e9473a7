// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor.stream;

public class VideoStream extends Stream {

    public VideoStream(String content) {
        super(content);
    }
}
