package com.taltelin.mobile.commons.service

import com.taltelin.mobile.service.ServiceEvent

/**
 * Helper class for posting success and error event upon completion of product search calls.
 */
class ProductSearchEventHelper {

    /**
     * This method will post a success event when search completes successfully.
     *
     * @param searchTerm User's search term.
     * @param searchType Based on the search type results header will be interpreted.
     * @param results Search Results.
     */
    fun postSuccessEvent(searchTerm: String, searchType: Int, results: ProductJsonWrapper) {
        // searchType travels with the event so subscribers can choose how to label the results.
        ProductSearchEvent(ServiceEvent.ServiceResponseType.Success, searchTerm, searchType, results).post()
    }

    /**
     * This method will post a failure event when search fails.
     *
     * @param searchTerm User's search term.
     * @param searchType Based on the search type results header will be interpreted.
     */
    fun postFailureEvent(searchTerm: String, searchType: Int) {
        // results is null on failure, so subscribers must check the response type before reading
        // it.
        ProductSearchEvent(ServiceEvent.ServiceResponseType.Error, searchTerm, searchType, null).post()
    }
}
