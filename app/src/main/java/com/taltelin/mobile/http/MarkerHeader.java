package com.taltelin.mobile.http;

/**
 * Holder for header keys and markers.
 */
public class MarkerHeader {

    /**
     * Hidden header key for setting a marker for skipping authentication in the authorization interceptor.
     */
    static final String NEVER_AUTH = "Never-Authorization";

    /**
     * Hidden header key for setting a marker for skipping authentication in the authorization interceptor.
     */
    static final String NO_AUTH = "No-Authorization";

    /**
     * Hidden header key indicating that we need to receive and save an Extended Token to the OAuthTokenManager.
     */
    public static final String OAUTH_TOKEN_REQUEST = "Authorization: " + MarkerHeader.OAUTH_TOKEN_REQUEST_KEY;

    /**
     * Authorization header key.
     */
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Value of the {@link #OAUTH_TOKEN_REQUEST} marker.
     */
    public static final String OAUTH_TOKEN_REQUEST_KEY = "GetOAuthTokenRequest";

    /**
     * Header key for #AUTHORIZATION_TOKEN.
     */
    static final String HEADER_AUTHORIZATION_TOKEN = "X-ApplicationAuthorizationToken";

    /**
     * Prefix of the application authorization token header.
     */
    public static final String AUTHORIZATION_TOKEN =
            HEADER_AUTHORIZATION_TOKEN + ": ";

    /**
     * Marker header to skip authorization in the authorization interceptor.
     */
    public static final String NEVER_AUTHORIZATION = "Authorization: " + NEVER_AUTH;

    /**
     * Header indicated by user providing Basic Auth credentials
     * Prevent Extended Token to be used even if one exists
     */
    public static final String BASIC_AUTH_PROVIDED = "BasicAuthProvided";

    /**
     * Flag header for disabling auth through the interceptor. This marker will be removed by the interceptor.
     * USE WITH CAUTION!!! ONLY ADD THIS TO CALLS REQUIRING UNAUTHENTICATED ACCESS!!!
     */
    public static final String NO_AUTHORIZATION = "Authorization: " + NO_AUTH;

    /**
     * Header line for {@link #BASIC_AUTH_PROVIDED}.
     */
    public static final String HEADER_BASIC_AUTH_PROVIDED = BASIC_AUTH_PROVIDED + ": true";

    /**
     * Marker for requests that require the Akamai bot manager header
     */
    public static final String AKAMAI = "AkamaiBotmanHeaderRequired";
    /**
     * This is the complete header line, "AkamaiBotmanHeaderRequired: true", for attaching to a
     * request. Use AKAMAI when only the header name is needed, such as for looking the header up
     * or removing it.
     */
    public static final String HEADER_AKAMAI = AKAMAI + ": true";

    /**
     * Flag header for disabling log out if response is 401
     */
    public static final String LOG_OUT_EXCLUSION = "LogOutExclusion";
    /**
     * Expands to "LogOutExclusion: true". Look the header up by LOG_OUT_EXCLUSION, the name
     * without its value.
     */
    public static final String LOG_OUT_EXCLUSION_HEADER = LOG_OUT_EXCLUSION + ": true";

    /**
     * Request modality is in
     */
    public static final String MODALITY = "X-MODALITY";

    /**
     * Request modality facility ID
     */
    public static final String MODALITY_FACILITY_ID = "X-MODALITY-FACILITY-ID";

    /**
     * Request modality location
     */
    public static final String MODALITY_LOCATION = "X-MODALITY-LOCATION";

    /**
     * Request modality type
     */
    public static final String MODALITY_TYPE = "X-MODALITY-TYPE";

    /**
     * Request modality zip
     */
    public static final String MODALITY_ZIP = "X-MODALITY-ZIP";

    /**
     * Abacus experiments applied to the request
     */
    public static final String ABACUS_EXPERIMENTS = "X-AB-TEST";

    //Key indicating that the calling context wants to override the ID used to determine the active modality.
    public static final String OVERRIDE_MODALITY_ID = "Override-Modality-Id";

    //Same purpose as #OVERRIDE_MODALITY_ID but for the case where you want to ignore the passed in ID altogether.
    public static final String IGNORE_ACTIVE_MODALITY = "Ignore-Active-Modality: true";
    /**
     * Name-only form of IGNORE_ACTIVE_MODALITY, which is this name followed by ": true". The two
     * must keep identical name text, or a lookup by this key will miss a header added with the
     * full line.
     */
    public static final String IGNORE_ACTIVE_MODALITY_KEY = "Ignore-Active-Modality";
}
