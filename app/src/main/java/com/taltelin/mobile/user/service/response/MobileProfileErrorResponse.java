package com.taltelin.mobile.user.service.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.taltelin.mobile.util.app.BaseErrorResponse;

/**
 * Errors based on the profile error response.
 *
 */
public class MobileProfileErrorResponse extends BaseErrorResponse {

    /**
     * Matched case-sensitively against getAppErrorCode(). The constant is on the left, so a null
     * app error code yields false.
     */
    private static final String APP_ERROR_CODE_INVALID_CREDENTIALS = "FailedAuthentication";
    private static final String APP_ERROR_CODE_ACCOUNT_LOCKED = "UserIdLocked";
    private static final String APP_ERROR_CODE_PASSWORD_EXPIRED = "PasswordExpired";

    /** specific error for "profile.not-found" */
    private static final String ERROR_CODE_NO_PROFILE = "profile.not-found";
    
    /** Detail class. */
    public class Detail {
        /** A validation code for the error */
        @Expose
        public String validationCode;

        /** Messages appropriate for the UI */
        @Expose
        public String userFacingMessage;

        /** Title appropriate for the UI */
        @Expose
        public String userFacingTitle;

        /** Messages for development purposes */
        @Expose
        public String internalMessage;

        /** The area the problem occurred in */
        @Expose
        public String problemArea;

    }

    /** Message */
    @Expose
    private String message;

    /** Error details */
    @Expose
    private Detail details;

    /**
     * errorDetails may be null. Every accessor below, except getDetails(), checks for that.
     */
    public MobileProfileErrorResponse(Detail errorDetails, String errorTitle, String appErrorCode, int httpStatus, @Nullable String errorDescription) {
        super(errorTitle, appErrorCode, httpStatus, errorDescription);
        this.details = errorDetails;
    }

    /**
     * returns the userfacing message if not null or empty, else returns an empty string
     */
    public String getUserFacingMessage() {
        // A null details, a null message and an empty message all come back as "", so callers only
        // need an isEmpty() check.
        if (details != null && details.userFacingMessage != null && !details.userFacingMessage
           .isEmpty())
            return details.userFacingMessage;
        else return "";
    }

    /**
     * returns the internal message if not null or empty, else returns an empty string
     */
    public String getInternalMessage() {
        if (details != null && details.internalMessage != null && !details.internalMessage.isEmpty())
            return details.internalMessage;
        else return "";
    }

    /**Whether or not these are invalid credentials.
     *
     * @return true if the error is from using invalid credientials
     */
    public boolean isInvalidCredentialsError() {
        return APP_ERROR_CODE_INVALID_CREDENTIALS.equals(getAppErrorCode());
    }

    /**
     * Whether or not the user account is locked or not
     *
     * @return true if the user account is locked
     */
    public boolean isAccountLockedError() {
        return APP_ERROR_CODE_ACCOUNT_LOCKED.equals(getAppErrorCode());
    }

    /**
     * Whether or not the user's password is expired or not
     *
     * @return true if the user's password is expired
     */
    public boolean isPasswordExpiredError() {
        return APP_ERROR_CODE_PASSWORD_EXPIRED.equals(getAppErrorCode());
    }

    /**
     * Returns whether there's no profile associated with this emailAddress (userid).
     */
    public boolean isNoProfileError() {
        // Unlike the other checks, this reads details.validationCode, not the app error code, and
        // ignores case. It returns false when details or the code is null.
        return  (details != null && ERROR_CODE_NO_PROFILE.equalsIgnoreCase(details.validationCode));
    }

    /**
     * Returns details portion of a MobileProfileErrorResponse
     * @return Detail
     *
     */
    public Detail getDetails() {
        // May return null when the response carried no details.
        return details;
    }
}
