package com.taltelin.mobile.usageanalytics.android;

import android.content.Context;
import android.text.TextUtils;

import com.taltelin.mobile.usageanalytics.AnalyticEvent;
import com.taltelin.mobile.usageanalytics.AnalyticPublisher;
import com.taltelin.mobile.usageanalytics.android.queue.TaltelinMobileAnalyticQueue;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Builds the publisher that sends analytics events to the analytics service of an environment:
 * events are queued, and once the queue holds a batch, the queued events are posted as a JSON
 * array. Events stay queued until the service takes them.
 */
public class TaltelinMobileAnalyticPublisherBuilder {

    static final String EVENTS_PATH = "mobileanalytics/api/v1/events";

    static final String TRACE_LOGGING_HEADER = "X-Adobe-Trace-Logging";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Context context;

    private final String endpointUrl;

    private final String userAgent;

    private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

    private TaltelinMobileAnalyticQueue queue;

    private int batchSizeLimit = 1;

    private boolean adobeTraceLoggingEnabled;

    /**
     * @param endpointUrl the base URL of the environment's services
     * @param userAgent the user agent the requests are sent with
     */
    public TaltelinMobileAnalyticPublisherBuilder(Context context, String endpointUrl, String userAgent) {
        this.context = context;
        this.endpointUrl = endpointUrl;
        this.userAgent = userAgent;
    }

    public TaltelinMobileAnalyticPublisherBuilder setOkHttpClientBuilder(OkHttpClient.Builder okHttpClientBuilder) {
        this.okHttpClientBuilder = okHttpClientBuilder;
        return this;
    }

    public TaltelinMobileAnalyticPublisherBuilder setQueue(TaltelinMobileAnalyticQueue queue) {
        this.queue = queue;
        return this;
    }

    /**
     * @param batchSizeLimit how many events are sent together, at least one
     */
    public TaltelinMobileAnalyticPublisherBuilder setBatchSizeLimit(int batchSizeLimit) {
        this.batchSizeLimit = Math.max(1, batchSizeLimit);
        return this;
    }

    /**
     * Asks the service to log how it forwards the events.
     */
    public TaltelinMobileAnalyticPublisherBuilder setAdobeTraceLoggingEnabled(boolean adobeTraceLoggingEnabled) {
        this.adobeTraceLoggingEnabled = adobeTraceLoggingEnabled;
        return this;
    }

    /**
     * @throws IllegalStateException when no queue was set or the endpoint URL is not an http(s) URL
     */
    public AnalyticPublisher build() {
        if (queue == null) {
            throw new IllegalStateException("An analytics publisher needs a queue");
        }
        HttpUrl base = HttpUrl.parse(endpointUrl);
        if (base == null) {
            throw new IllegalStateException("Not an analytics endpoint: " + endpointUrl);
        }
        return new Publisher(okHttpClientBuilder.build(), base.newBuilder().addPathSegments(EVENTS_PATH).build(),
                userAgent, queue, batchSizeLimit, adobeTraceLoggingEnabled);
    }

    private static final class Publisher implements AnalyticPublisher {
        private final OkHttpClient client;
        private final HttpUrl url;
        private final String userAgent;
        private final TaltelinMobileAnalyticQueue queue;
        private final int batchSizeLimit;
        private final boolean traceLogging;

        Publisher(OkHttpClient client, HttpUrl url, String userAgent, TaltelinMobileAnalyticQueue queue,
                  int batchSizeLimit, boolean traceLogging) {
            this.client = client;
            this.url = url;
            this.userAgent = userAgent;
            this.queue = queue;
            this.batchSizeLimit = batchSizeLimit;
            this.traceLogging = traceLogging;
        }

        @Override
        public void initialize() {
            flush();
        }

        @Override
        public void publish(AnalyticEvent event) {
            try {
                queue.add(event.toJson());
            } catch (IOException e) {
                return;
            }
            flush();
        }

        /**
         * Sends full batches while the service takes them; a failure leaves the rest queued.
         */
        private void flush() {
            while (queue.size() >= batchSizeLimit) {
                List<String> batch = queue.peek(batchSizeLimit);
                Request.Builder request = new Request.Builder()
                        .url(url)
                        .header("User-Agent", userAgent)
                        .post(RequestBody.create(JSON, "[" + TextUtils.join(",", batch) + "]"));
                if (traceLogging) {
                    request.header(TRACE_LOGGING_HEADER, "true");
                }
                try (Response response = client.newCall(request.build()).execute()) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    queue.remove(batch.size());
                } catch (IOException e) {
                    return;
                }
            }
        }
    }
}
