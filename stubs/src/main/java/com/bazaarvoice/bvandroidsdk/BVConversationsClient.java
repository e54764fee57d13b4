/*
 * Stand-in for the Bazaarvoice Android SDK (com.bazaarvoice.bvandroidsdk), which no registry serves,
 * written from the app's calls with only the members they use. A conversations call is an HTTP GET,
 * off the main thread, through the OkHttpClient that BVSDK is built with, to a reviews service whose
 * base URL is the system property "bazaarvoice.{environment}.url" (bazaarvoice.staging.url or
 * bazaarvoice.production.url; the backend stand-in serves one under /reviews); the answer reaches the
 * callback on the main thread. With no URL set, a call fails with a ConversationsException.
 */
package com.bazaarvoice.bvandroidsdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads products and their reviews from the reviews service: GET {base}/products/{id}, with
 * "statistics=true" and "reviews={n}" for what the request includes, answers
 * {"results": [Product]}; GET {base}/products/{id}/reviews?limit=&offset= answers
 * {"results": [Review]}. The JSON fields are those of the response classes.
 */
public final class BVConversationsClient {
    private static final Gson GSON = new Gson();

    private final BVSDK bvSdk;

    private BVConversationsClient(BVSDK bvSdk) {
        this.bvSdk = bvSdk;
    }

    public DisplayCall<ProductDisplayPageResponse> prepareCall(ProductDisplayPageRequest request) {
        HttpUrl.Builder url = productUrl(request.productId);
        if (url != null) {
            if (request.includeStatistics) url.addQueryParameter("statistics", "true");
            if (request.reviewLimit > 0) url.addQueryParameter("reviews", String.valueOf(request.reviewLimit));
        }
        return new DisplayCall<>(url, ProductDisplayPageResponse.class);
    }

    public DisplayCall<ReviewResponse> prepareCall(ReviewsRequest request) {
        HttpUrl.Builder url = productUrl(request.productId);
        if (url != null) {
            url.addPathSegment("reviews")
                .addQueryParameter("limit", String.valueOf(request.limit))
                .addQueryParameter("offset", String.valueOf(request.offset));
        }
        return new DisplayCall<>(url, ReviewResponse.class);
    }

    /** The product's URL under the environment's base URL, or null when none is set. */
    private HttpUrl.Builder productUrl(String productId) {
        String base = System.getProperty("bazaarvoice." + bvSdk.environment.name().toLowerCase(Locale.US) + ".url");
        HttpUrl url = base == null ? null : HttpUrl.parse(base);
        return url == null ? null : url.newBuilder().addPathSegment("products").addPathSegment(productId);
    }

    public static final class Builder {
        private final BVSDK bvSdk;

        public Builder(BVSDK bvSdk) {
            this.bvSdk = bvSdk;
        }

        public BVConversationsClient build() {
            return new BVConversationsClient(bvSdk);
        }
    }

    /** A prepared call: it runs on the client's threads and answers on the main thread. */
    public final class DisplayCall<T> {
        private final HttpUrl.Builder url;
        private final Class<T> type;

        DisplayCall(HttpUrl.Builder url, Class<T> type) {
            this.url = url;
            this.type = type;
        }

        public void loadAsync(final ConversationsDisplayCallback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            if (url == null) {
                final String name = "bazaarvoice." + bvSdk.environment.name().toLowerCase(Locale.US) + ".url";
                main.post(() -> callback.onFailure(new ConversationsException("No Bazaarvoice service is configured: " + name + " is not set")));
                return;
            }
            OkHttpClient client = bvSdk.okHttpClient;
            client.newCall(new Request.Builder().url(url.build()).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    main.post(() -> callback.onFailure(new ConversationsException(e.toString())));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        String body = response.body() == null ? "" : response.body().string();
                        if (!response.isSuccessful()) {
                            throw new ConversationsException("HTTP " + response.code() + ": " + body);
                        }
                        T result = GSON.fromJson(body, type);
                        main.post(() -> callback.onSuccess(result));
                    } catch (ConversationsException e) {
                        main.post(() -> callback.onFailure(e));
                    } catch (IOException | JsonParseException e) {
                        main.post(() -> callback.onFailure(new ConversationsException(e.toString())));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
