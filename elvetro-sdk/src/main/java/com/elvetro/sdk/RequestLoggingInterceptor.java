package com.elvetro.sdk;

import android.util.Log;

import com.elvetro.sdk.util.SdkLogger;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import okio.Buffer;

class RequestLoggingInterceptor implements Interceptor {

    /**
     * Logs the URL, headers and body, then proceeds. Any exception, including one from proceed(),
     * is logged and then rethrown to the caller.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Buffer buffer = new Buffer();
            // requests without a body (e.g. GET) have nothing to log
            if (request.body() != null) {
                // Writing into a scratch buffer leaves the request unchanged. The body is written
                // again when proceed sends it.
                request.body().writeTo(buffer);
            }
            SdkLogger.log(String.format("%n%n%s: URL: %s %nHeader: %s Method: %s %nBody: %s%n%n",
                    "RequestInterceptor", request.urlString(), request.headers().toString(), request.method(), buffer.readUtf8()));

            return chain.proceed(request);
        } catch (Exception e) {
            SdkLogger.log(String.format("Error occurred while sending http request due to %s", e.toString()));

            Log.e("RequestInterceptor", "err", e);
            e.printStackTrace();
            throw e;
        }
    }
}
