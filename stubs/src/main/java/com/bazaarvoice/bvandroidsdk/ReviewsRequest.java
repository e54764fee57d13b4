/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

public final class ReviewsRequest {
    final String productId;

    private ReviewsRequest(String productId) {
        this.productId = productId;
    }

    /** The page limit and offset are not kept: there is no service to page through. */
    public static final class Builder {
        private final String productId;

        public Builder(String productId, int limit, int offset) {
            this.productId = productId;
        }

        public ReviewsRequest build() {
            return new ReviewsRequest(productId);
        }
    }
}
