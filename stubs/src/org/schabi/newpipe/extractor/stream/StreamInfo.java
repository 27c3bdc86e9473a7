// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.util.Collections;
import java.util.List;

import stubs.Catalogue;

public class StreamInfo {

    private final String id;

    private StreamInfo(String id) {
        this.id = id;
    }

    /** The streams of a catalogue song's watch URL; an unknown video fails. */
    public static StreamInfo getInfo(StreamingService service, String url) throws ExtractionException {
        // The service is ignored here; NewPipe Extractor extracts through it.
        String id = url.substring(url.indexOf("v=") + 2);
        if (Catalogue.find(id) == null) {
            throw new ExtractionException("Video unavailable: " + id);
        }
        return new StreamInfo(id);
    }

    public List<AudioStream> getAudioStreams() {
        return Collections.singletonList(new AudioStream(Catalogue.mediaUrl(Catalogue.STREAM_HOST, "audio", id)));
    }

    public List<VideoStream> getVideoStreams() {
        return Collections.singletonList(new VideoStream(Catalogue.mediaUrl(Catalogue.STREAM_HOST, "video", id)));
    }
}
