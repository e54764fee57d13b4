/*
 * The two outcomes a Response reports: success or failure.
 */
package com.taltelin.mobile.common.util.response;

public enum ResponseStatus {
    SUCCESS,
    FAILURE
}
