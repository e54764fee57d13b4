package com.elvetro.sdk;

/**
 * Told when the user session moves to another {@link CSSessionState}.
 */
public interface StateChangeListener {
    void onChange(CSSessionState newState);
}
