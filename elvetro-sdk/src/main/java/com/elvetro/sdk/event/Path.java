package com.elvetro.sdk.event;

/**
 * Where an event comes from: the user's session, or the extra information (custom events) it sends.
 */
public enum Path {
    USER, EXTRA_INFORMATION
}
