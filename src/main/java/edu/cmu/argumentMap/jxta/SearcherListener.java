/*
 * Callback through which a Searcher announces each processed peer discovery response.
 */
package edu.cmu.argumentMap.jxta;

public interface SearcherListener {
	void searchEvent(Searcher searcher);
}
