package com.belnevio;

/**
 * Completion of a device-check service call: its result, or the error that ended it.
 */
public interface InMobileStringObjectMapCallback {
    void onComplete(java.util.Map<String, Object> result, InMobileException exception);
}
