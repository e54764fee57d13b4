/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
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
