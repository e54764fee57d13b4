/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
 */
package com.bazaarvoice.bvandroidsdk;

public final class ReviewsRequest {
    final String productId;
    final int limit;
    final int offset;

    private ReviewsRequest(String productId, int limit, int offset) {
        this.productId = productId;
        this.limit = limit;
        this.offset = offset;
    }

    public static final class Builder {
        private final String productId;
        private final int limit;
        private final int offset;

        public Builder(String productId, int limit, int offset) {
            this.productId = productId;
            this.limit = limit;
            this.offset = offset;
        }

        public ReviewsRequest build() {
            return new ReviewsRequest(productId, limit, offset);
        }
    }
}
