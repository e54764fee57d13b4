/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
 */
package com.bazaarvoice.bvandroidsdk;

import android.app.Application;

import okhttp3.OkHttpClient;

public final class BVSDK {
    final BazaarEnvironment environment;
    final OkHttpClient okHttpClient;

    private BVSDK(BazaarEnvironment environment, OkHttpClient okHttpClient) {
        this.environment = environment;
        this.okHttpClient = okHttpClient;
    }

    public static Builder builder(Application application, BazaarEnvironment environment) {
        return new Builder(environment);
    }

    /** The log level is not kept: the stand-in logs nothing. Without a client, a plain one is made. */
    public static final class Builder {
        private final BazaarEnvironment environment;
        private OkHttpClient okHttpClient;

        Builder(BazaarEnvironment environment) {
            this.environment = environment;
        }

        public Builder logLevel(BVLogLevel logLevel) {
            return this;
        }

        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public BVSDK build() {
            return new BVSDK(environment, okHttpClient != null ? okHttpClient : new OkHttpClient());
        }
    }
}
