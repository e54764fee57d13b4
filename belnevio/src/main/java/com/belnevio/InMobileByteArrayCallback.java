package com.belnevio;

/**
 * Completion of a device-check service call: its result, or the error that ended it.
 */
public interface InMobileByteArrayCallback {
    void onComplete(byte[] result, InMobileException exception);
}
