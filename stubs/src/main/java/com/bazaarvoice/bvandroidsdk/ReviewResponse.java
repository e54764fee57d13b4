/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
 */
package com.bazaarvoice.bvandroidsdk;

import java.util.List;

public final class ReviewResponse {
    private final List<Review> results;

    public ReviewResponse(List<Review> results) {
        this.results = results;
    }

    public List<Review> getResults() {
        return results;
    }
}
