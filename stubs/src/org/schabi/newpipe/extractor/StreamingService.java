// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.search.SearchExtractor;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

import java.util.List;

public class StreamingService {

    /**
     * sortFilter is ignored in this stub; NewPipe passes it to the search query handler.
     */
    public SearchExtractor getSearchExtractor(String query, List<String> contentFilter, String sortFilter) {
        return new SearchExtractor(query, contentFilter);
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return new SuggestionExtractor();
    }
}
