package com.taltelin.mobile.user.impl.credentials;

import android.util.Base64;

import com.taltelin.mobile.user.TaltelinCredentials;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of basic auth credentials.
 */
public class BasicAuthCredentials implements TaltelinCredentials {

    /**
     * Basic constant used to put key in local preferences.
     */
    public static final String BASIC_AUTH_TYPE = "BASIC_AUTH_TYPE";
    /**
     * Simple definition for authorization key.
     */
    public static final String AUTHORIZATION_KEY = "Authorization";
    /**
     * Basic prefix value used as header.
     */
    private static final String BASIC_PREFIX = "Basic ";
    /**
     * Constant used to delimit the returned configuration.
     */
    public static final String DELIMITER = ";";
    private String mUsername;
    private String mPassword;
    private Map<String, String> mHeaders;

    /**
     * Default constructor required by factory calls for desirialization.
     */
    public BasicAuthCredentials() {

    }

    /**
     * Basic auth credentials constructor.
     *
     * @param username provided username.
     * @param password provided password.
     */
    public BasicAuthCredentials(String username, String password) {
        this.setBasicAuthCredentials(username, password);
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * The header is "Basic " plus Base64 of "user:pass" with no line breaks; for example, "a" and
     * "b" give "Basic YTpi".
     */
    private void generateHeaders() {
        mHeaders = new HashMap<>(1);
        mHeaders.put(AUTHORIZATION_KEY, BASIC_PREFIX + Base64
                .encodeToString((mUsername + ":" + mPassword).getBytes(), Base64.NO_WRAP));
    }

    @Override
    public String getConfiguration() {
        // Each part is Base64-encoded before joining with ";". Base64 output never contains ";",
        // so a semicolon in the username or password cannot break the split.
        return Base64.encodeToString(mUsername.getBytes(), Base64.NO_WRAP)
                + DELIMITER
                + Base64.encodeToString(mPassword.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public void setFromConfiguration(String configuration) {
        // Expects the two-part format from getConfiguration; a string without the delimiter makes
        // items[1] throw ArrayIndexOutOfBoundsException.
        String[] items = configuration.split(DELIMITER, -1);
        mUsername = new String(Base64.decode(items[0], Base64.NO_WRAP));
        mPassword = new String(Base64.decode(items[1], Base64.NO_WRAP));

        generateHeaders();
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }

    /**
     * Always regenerates headers, so getHeaders matches the new username and password.
     */
    public void setBasicAuthCredentials(String username, String password) {
        this.mUsername = username;
        this.mPassword = password;
        generateHeaders();
    }
}
