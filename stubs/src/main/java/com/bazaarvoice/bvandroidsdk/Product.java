/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

import androidx.annotation.Nullable;

import java.util.List;

public final class Product {
    private final ReviewStatistics reviewStatistics;
    private final List<Review> reviews;

    public Product(@Nullable ReviewStatistics reviewStatistics, List<Review> reviews) {
        this.reviewStatistics = reviewStatistics;
        this.reviews = reviews;
    }

    @Nullable
    public ReviewStatistics getReviewStatistics() {
        return reviewStatistics;
    }

    public List<Review> getReviews() {
        return reviews;
    }
}
