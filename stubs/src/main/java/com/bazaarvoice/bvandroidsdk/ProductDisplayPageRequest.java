/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

public final class ProductDisplayPageRequest {
    final String productId;

    private ProductDisplayPageRequest(String productId) {
        this.productId = productId;
    }

    /** The includes are not kept: there is no service to include content from. */
    public static final class Builder {
        private final String productId;

        public Builder(String productId) {
            this.productId = productId;
        }

        public Builder addIncludeStatistics(PDPContentType type) {
            return this;
        }

        public Builder addIncludeContent(PDPContentType type, int limit) {
            return this;
        }

        public ProductDisplayPageRequest build() {
            return new ProductDisplayPageRequest(productId);
        }
    }
}
