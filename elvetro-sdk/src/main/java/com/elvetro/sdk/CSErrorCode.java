package com.elvetro.sdk;

/**
 * Why a request failed. The constants are the SDK's own checks; errors from the server carry the
 * server's code (ErrorUtils.toErrorCode).
 */
public final class CSErrorCode {

    public static final CSErrorCode TRACKING_IDENTIFIER_INVALID = new CSErrorCode("TRACKING_IDENTIFIER_INVALID", null);
    public static final CSErrorCode INVALID_SITE = new CSErrorCode("INVALID_SITE", null);
    public static final CSErrorCode INVALID_SITE_INSTANCE = new CSErrorCode("INVALID_SITE_INSTANCE", null);
    public static final CSErrorCode INVALID_LOCATION = new CSErrorCode("INVALID_LOCATION", null);
    public static final CSErrorCode NO_TRACK_TOKENS_FOR_SITE = new CSErrorCode("NO_TRACK_TOKENS_FOR_SITE", null);
    public static final CSErrorCode NOT_AUTHENTICATED = new CSErrorCode("NOT_AUTHENTICATED", null);
    public static final CSErrorCode LOCATION_NOT_AUTHORIZED = new CSErrorCode("LOCATION_NOT_AUTHORIZED", null);

    private final String name;
    private final Integer code;

    public CSErrorCode(String name, Integer code) {
        this.name = name;
        this.code = code;
    }

    /**
     * @return the server's error code, or null for an error the SDK found itself
     */
    public Integer getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name;
    }
}
