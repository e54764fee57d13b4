package com.elvetro.sdk;

/**
 * Told of every {@link CSSessionStateEvent} of the user session.
 */
public interface CSSessionStateEventListener {
    void onEvent(CSSessionStateEvent event);
}
