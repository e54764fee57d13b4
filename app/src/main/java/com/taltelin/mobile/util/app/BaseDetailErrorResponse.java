/*
 * Adds a structured DetailItem to the common error fields. Gson fills detail through the
 * no-argument constructor.
 */
package com.taltelin.mobile.util.app;

import com.google.gson.annotations.Expose;

/**
 * An error body whose detail is a {@link DetailItem}.
 */
public class BaseDetailErrorResponse extends BaseErrorResponse {

    @Expose
    private DetailItem detail;

    public BaseDetailErrorResponse() {
    }

    /**
     * Builds an error locally: only httpStatus is set, and the other base fields stay null.
     */
    public BaseDetailErrorResponse(DetailItem detail, int httpStatus) {
        super(null, null, httpStatus, null);
        this.detail = detail;
    }

    public DetailItem getDetail() {
        return detail;
    }
}
