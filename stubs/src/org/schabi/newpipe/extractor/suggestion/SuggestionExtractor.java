// Stand-in for NewPipe Extractor (not served by the registries): only the members this app calls, answering from stubs.Catalogue.
package org.schabi.newpipe.extractor.suggestion;

import java.util.List;

import stubs.Catalogue;

public class SuggestionExtractor {

    /** The catalogue's titles that hold the query. */
    public List<String> suggestionList(String query) {
        // Declares no checked exceptions, unlike NewPipe Extractor.
        return Catalogue.titlesHolding(query);
    }
}
