package com.belnevio;

/**
 * Completion of a device-check service call: its result, or the error that ended it.
 */
public interface InMobileStringCallback {
    void onComplete(String result, InMobileException exception);
}
