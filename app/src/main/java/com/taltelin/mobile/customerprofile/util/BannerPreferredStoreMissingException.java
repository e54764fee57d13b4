package com.taltelin.mobile.customerprofile.util;

import com.taltelin.mobile.util.app.UnauthorizedException;
import com.taltelin.mobile.util.log.Log;

/**
 * Represents the exception thrown when a signed In Banner User is missing a Preferred Store
 */
public class BannerPreferredStoreMissingException extends UnauthorizedException {

    private static final long serialVersionUID = 2922463944936782871L;
    private static final String LOG_TAG = BannerPreferredStoreMissingException.class
            .getSimpleName();


    /**
     * The no-arg form leaves the message null and logs at verbose level each time one is built;
     * the message form logs nothing.
     */
    public BannerPreferredStoreMissingException() {
        Log.v(LOG_TAG, "exception received");
    }

    public BannerPreferredStoreMissingException(String detailMessage) {
        super(detailMessage);
    }

}
