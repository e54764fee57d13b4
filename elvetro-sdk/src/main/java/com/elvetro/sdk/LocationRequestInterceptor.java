/*
 * Stamps every outgoing request with the user agent and time zone fixed at construction, the
 * device id read from the config at request time, and the extra headers from the map.
 */
package com.elvetro.sdk;

import com.elvetro.sdk.config.ElvetroConfig;

import java.util.Map;

import retrofit.RequestInterceptor;

/**
 * Adds to every request the user agent, the device's time zone and id, and the credential
 * provider's headers.
 */
class LocationRequestInterceptor implements RequestInterceptor {

    private final String deviceTimeZone;
    private final String userAgent;
    private final ElvetroConfig config;
    private final Map<String, String> headerData;

    LocationRequestInterceptor(String deviceTimeZone, String userAgent, ElvetroConfig config,
                               Map<String, String> headerData) {
        this.deviceTimeZone = deviceTimeZone;
        this.userAgent = userAgent;
        this.config = config;
        this.headerData = headerData;
    }

    @Override
    public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", userAgent);
        request.addHeader("CS-Timezone", deviceTimeZone);
        // The id is read on each request rather than cached, so an id set later still appears.
        // While it is null the header is left out.
        String deviceId = config.getAndroidId();
        if (deviceId != null) {
            request.addHeader("CS-Device-Id", deviceId);
        }
        // A null map adds nothing. The extra headers go on last, in the map's iteration order.
        if (headerData != null) {
            for (Map.Entry<String, String> header : headerData.entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
        }
    }
}
