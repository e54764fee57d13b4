/*
 * Stand-in for the Salesforce Marketing Cloud SDK (com.salesforce.marketingcloud), which no registry
 * serves. It does no Marketing Cloud work and sends nothing: it keeps the push token, contact key
 * and attributes it is given in memory, and no push message is ever a Marketing Cloud one.
 */
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public final class MarketingCloudConfig {
    final String applicationId;
    final String mid;

    private MarketingCloudConfig(Builder builder) {
        applicationId = builder.applicationId;
        mid = builder.mid;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Only the ids are kept, for the SDK state; there is no server to use the rest. */
    public static final class Builder {
        private String applicationId;
        private String mid;

        Builder() {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            return this;
        }

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            return this;
        }

        public Builder setMarketingCloudServerUrl(String marketingCloudServerUrl) {
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            return this;
        }

        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
