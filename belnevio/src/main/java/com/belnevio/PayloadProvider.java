package com.belnevio;

import android.app.Application;

import org.json.JSONArray;

/**
 * A collector of one part of the device payload.
 */
public interface PayloadProvider {
    JSONArray generatePayload(Application application);
}
