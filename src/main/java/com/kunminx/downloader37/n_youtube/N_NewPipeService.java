/*
 * A singleton that wraps NewPipe Extractor's YouTube service, which each method queries:
 * suggestions for partial text, a search extractor for a query, and full stream info for a video
 * id. A video id is turned into a watch-page URL before lookup.
 */
package com.kunminx.downloader37.n_youtube;

import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.stream.StreamInfo;

import java.io.IOException;
import java.util.List;

/** The app's access to YouTube through NewPipe Extractor. */
public class N_NewPipeService {

    private static final N_NewPipeService sService = new N_NewPipeService();

    private final StreamingService mService = ServiceList.YouTube;

    public static N_NewPipeService get() {
        return sService;
    }

    public List<String> getSuggestion(String query) throws IOException, ExtractionException {
        return mService.getSuggestionExtractor().suggestionList(query);
    }

    public SearchExtractor getSearchExtractor(String query, List<String> contentFilter) throws ExtractionException {
        // The empty string is the sort filter, so results keep the service's default order.
        return mService.getSearchExtractor(query, contentFilter, "");
    }

    public StreamInfo getStreamInfo(String videoId) throws IOException, ExtractionException {
        // Blocks on the network, so callers run it off the main thread, as N_GetVideoStreamTask
        // does.
        return StreamInfo.getInfo(mService, "https://www.youtube.com/watch?v=" + videoId);
    }
}
