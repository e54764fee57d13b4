/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
 */
package com.bazaarvoice.bvandroidsdk;

import androidx.annotation.Nullable;

public final class ReviewStatistics {
    private final Float averageOverallRating;
    private final Integer totalReviewCount;
    private final RatingDistribution ratingDistribution;

    public ReviewStatistics(Float averageOverallRating, Integer totalReviewCount,
            @Nullable RatingDistribution ratingDistribution) {
        this.averageOverallRating = averageOverallRating;
        this.totalReviewCount = totalReviewCount;
        this.ratingDistribution = ratingDistribution;
    }

    public Float getAverageOverallRating() {
        return averageOverallRating;
    }

    public Integer getTotalReviewCount() {
        return totalReviewCount;
    }

    @Nullable
    public RatingDistribution getRatingDistribution() {
        return ratingDistribution;
    }

    /** How many reviews gave each number of stars. */
    public static final class RatingDistribution {
        private final Integer oneStarCount;
        private final Integer twoStarCount;
        private final Integer threeStarCount;
        private final Integer fourStarCount;
        private final Integer fiveStarCount;

        public RatingDistribution(Integer oneStarCount, Integer twoStarCount, Integer threeStarCount,
                Integer fourStarCount, Integer fiveStarCount) {
            this.oneStarCount = oneStarCount;
            this.twoStarCount = twoStarCount;
            this.threeStarCount = threeStarCount;
            this.fourStarCount = fourStarCount;
            this.fiveStarCount = fiveStarCount;
        }

        public Integer getOneStarCount() {
            return oneStarCount;
        }

        public Integer getTwoStarCount() {
            return twoStarCount;
        }

        public Integer getThreeStarCount() {
            return threeStarCount;
        }

        public Integer getFourStarCount() {
            return fourStarCount;
        }

        public Integer getFiveStarCount() {
            return fiveStarCount;
        }
    }
}
