package com.taltelin.mobile.user.impl.credentials;

import com.taltelin.mobile.user.TaltelinCredentials;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuthCredentials implementation.
 */
public class OAuthCredentials implements TaltelinCredentials {

    /**
     * Constant representation of the OAuth type.
     */
    public static final String OAUTH_TYPE = "OAUTH_TYPE";
    /**
     * Preference key for the oauth login flag.
     */
    public static final String OAUTH_LOGIN_PREFERENCE = "OAUTH_LOGIN_PREF";
    /**
     * Authorization header key.
     */
    public static final String HEADER_KEY = "Authorization";
    /**
     * Definition of the bearer token header.
     */
    public static final String HEADER_PREFIX = "Bearer ";
    /**
     * Constant used to delimit the returned configuration.
     */
    public static final String DELIMITER = ";";
    private String mAccessToken;
    private String mRefreshToken;
    private long mTimestamp;
    private long mTtl;
    private Map<String, String> mHeaders;

    /**
     * Basic constructor.
     *
     * @param accessToken  access token.
     * @param refreshToken refresh token.
     * @param timestamp    time this was created or modified.
     * @param ttl          time to live for these credentials.
     */
    public OAuthCredentials(
            String accessToken,
            String refreshToken,
            long timestamp,
            long ttl
    ) {
        this.mAccessToken = accessToken;
        this.mRefreshToken = refreshToken;
        this.mTimestamp = timestamp;
        this.mTtl = ttl;

        // Headers are built here. The no-argument constructor leaves getHeaders null until
        // setFromConfiguration runs.
        generateHeaders();
    }

    /**
     * OAuth credential constructor.
     */
    public OAuthCredentials() {

    }

    public long getTtl() {
        return mTtl;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    private void generateHeaders() {
        mHeaders = new HashMap<>(1);
        // Access token "abc" gives the header value "Bearer abc".
        mHeaders.put(HEADER_KEY, HEADER_PREFIX + mAccessToken);
    }

    @Override
    public String getConfiguration() {
        // Joins four fields with ";", for example "abc;def;1000;3600". Tokens are stored
        // unencoded, so they must not contain ";".
        return mAccessToken
                + DELIMITER
                + mRefreshToken
                + DELIMITER
                + Long.toString(mTimestamp)
                + DELIMITER
                + mTtl;
    }

    @Override
    public void setFromConfiguration(String configuration) {
        // Expects four items in getConfiguration order. Fewer items throw
        // ArrayIndexOutOfBoundsException; a non-numeric timestamp or ttl throws
        // NumberFormatException.
        String[] items = configuration.split(DELIMITER);
        mAccessToken = items[0];
        mRefreshToken = items[1];

        mTimestamp = Long.valueOf(items[2]);
        mTtl = Long.valueOf(items[3]);

        generateHeaders();
    }
}
