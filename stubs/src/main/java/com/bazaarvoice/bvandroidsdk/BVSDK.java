/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves.
 * It does no Bazaarvoice work and reaches no network: every conversations call fails at once with
 * a ConversationsException saying that no Bazaarvoice service is configured.
 */
package com.bazaarvoice.bvandroidsdk;

import android.app.Application;

import okhttp3.OkHttpClient;

public final class BVSDK {
    final BazaarEnvironment environment;

    private BVSDK(BazaarEnvironment environment) {
        this.environment = environment;
    }

    public static Builder builder(Application application, BazaarEnvironment environment) {
        return new Builder(environment);
    }

    /** The log level and the HTTP client are not kept: there is no service to log or call. */
    public static final class Builder {
        private final BazaarEnvironment environment;

        Builder(BazaarEnvironment environment) {
            this.environment = environment;
        }

        public Builder logLevel(BVLogLevel logLevel) {
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            return this;
        }

        public BVSDK build() {
            return new BVSDK(environment);
        }
    }
}
