/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

public final class Review {
    private final Integer rating;
    private final String title;
    private final String reviewText;

    public Review(Integer rating, String title, String reviewText) {
        this.rating = rating;
        this.title = title;
        this.reviewText = reviewText;
    }

    public Integer getRating() {
        return rating;
    }

    public String getTitle() {
        return title;
    }

    public String getReviewText() {
        return reviewText;
    }
}
