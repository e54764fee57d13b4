/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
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
