package com.elvetro.sdk.event;

/**
 * SUCCESS and FAILURE end a request; TRUE reports a state that has become true, such as an arrival.
 */
public enum Status {
    SUCCESS, FAILURE, TRUE
}
