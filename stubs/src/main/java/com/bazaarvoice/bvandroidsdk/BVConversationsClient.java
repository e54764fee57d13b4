/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

public final class BVConversationsClient {
    private final BazaarEnvironment environment;

    private BVConversationsClient(BazaarEnvironment environment) {
        this.environment = environment;
    }

    public DisplayCall<ProductDisplayPageResponse> prepareCall(ProductDisplayPageRequest request) {
        return new DisplayCall<>(notConfigured("product " + request.productId));
    }

    public DisplayCall<ReviewResponse> prepareCall(ReviewsRequest request) {
        return new DisplayCall<>(notConfigured("reviews of product " + request.productId));
    }

    private String notConfigured(String what) {
        return "No Bazaarvoice service is configured (" + environment + "): " + what + " not loaded";
    }

    public static final class Builder {
        private final BVSDK bvSdk;

        public Builder(BVSDK bvSdk) {
            this.bvSdk = bvSdk;
        }

        public BVConversationsClient build() {
            return new BVConversationsClient(bvSdk.environment);
        }
    }

    /** A prepared call: it reports its failure to the callback at once, on the calling thread. */
    public static final class DisplayCall<T> {
        private final String failure;

        DisplayCall(String failure) {
            this.failure = failure;
        }

        public void loadAsync(ConversationsDisplayCallback<T> callback) {
            callback.onFailure(new ConversationsException(failure));
        }
    }
}
