package com.taltelin.mobile.service;

/**
 * The outcome a service puts in its result intent under "com.taltelin.mobile.service.SERVICE_RESULT".
 */
public enum ServiceResult {
    SUCCESS,
    FAIL,
    NOT_FOUND
}
