package com.belnevio;

import android.util.Log;

/**
 * Receives the result text of each biometric prompt callback and writes it to the log.
 */
public final class BiometricsCallbackHandler {
    private static final String TAG = "BiometricsCallback";

    private BiometricsCallbackHandler() {
    }

    public static void handleResult(String text) {
        Log.i(TAG, String.valueOf(text)); // an unlisted code hands on null, which Log refuses on a device
    }
}
