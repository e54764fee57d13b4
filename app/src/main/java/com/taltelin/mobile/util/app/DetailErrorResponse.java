package com.taltelin.mobile.util.app;

/**
 * An error body with a {@link DetailItem} detail, read for its user-facing message.
 */
public class DetailErrorResponse extends BaseDetailErrorResponse {

    /**
     * The detail's user-facing message, else its internal one, else the given default.
     */
    public String getDetailMessage(String defaultMessage) {
        DetailItem detail = getDetail();
        if (detail != null) {
            if (detail.getUserFacingMessage() != null && !detail.getUserFacingMessage().trim().isEmpty()) {
                return detail.getUserFacingMessage();
            }
            if (detail.getErrorMessage() != null && !detail.getErrorMessage().trim().isEmpty()) {
                return detail.getErrorMessage();
            }
        }
        return defaultMessage;
    }
}
