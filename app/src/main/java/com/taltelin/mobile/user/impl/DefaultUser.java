/*
 * Keeps one user's credentials by type in an in-memory map backed by the preferences manager of
 * its TaltelinContext. getCredentials checks the map first and, on a miss, loads from preferences
 * under the key CREDENTIALS_STORE_ plus the type, choosing the credentials class from the type.
 * putCredentials writes both the map and preferences. removeOauthCredentials empties the whole map
 * but clears only the OAuth entries in preferences, so other types are read back from preferences
 * on their next request.
 */
package com.taltelin.mobile.user.impl;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.TaltelinCredentials;
import com.taltelin.mobile.user.TaltelinUser;
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials;
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials;
import com.taltelin.mobile.user.impl.credentials.OAuthSecretCredentials;

import java.util.HashMap;

/**
 * Basic user representation.
 */
public class DefaultUser implements TaltelinUser {

    /**
     * Equals OAuthCredentials.OAUTH_TYPE, so the no-argument getCredentials and
     * clearOAuthCredentialsFromPreferences both refer to the same OAuth entry.
     */
    protected static final String DEFAULT_CREDENTIALS_TYPE = "OAUTH_TYPE";
    protected static final String DEFAULT_CREDENTIALS_PREFIX = "CREDENTIALS_STORE_";
    private final TaltelinContext mTaltelinContext;


    /**
     * Cache keyed by credentials type; a key may map to null after a load that found nothing.
     */
    private final HashMap<String, TaltelinCredentials> mCredentials = new HashMap<>();

    public DefaultUser(TaltelinContext taltelinContext) {
        this.mTaltelinContext = taltelinContext;
    }

    @Override
    public TaltelinCredentials getCredentials() {
        return getCredentials(DEFAULT_CREDENTIALS_TYPE);
    }

    @Override
    public TaltelinCredentials getCredentials(String type) {
        if (mCredentials.containsKey(type)) {
            return mCredentials.get(type);
        }
        // A miss is cached as well, so later calls for that type return null without reading
        // preferences until putCredentials or removeOauthCredentials changes the map.
        TaltelinCredentials credentials = loadCredentialsFromPreferences(type);
        mCredentials.put(type, credentials);
        return credentials;
    }

    @Override
    public void putCredentials(String type, TaltelinCredentials credentials) {
        mCredentials.put(type, credentials);
        storeCredentialsToPreferences(type, credentials);
    }

    @Override
    public void removeOauthCredentials() {
        mCredentials.clear();
        clearOAuthCredentialsFromPreferences();
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return mTaltelinContext;
    }

    /**
     * loadCredentialsFromPreferences from stored location.
     *
     * @return found credentials.
     */
    protected TaltelinCredentials loadCredentialsFromPreferences(String type) {
        TaltelinCredentials credentials;
        // For example, type BASIC_AUTH_TYPE reads the key CREDENTIALS_STORE_BASIC_AUTH_TYPE; when
        // that key does not exist the method returns null.
        if (getTaltelinContext().getPreferencesManager().exists(DEFAULT_CREDENTIALS_PREFIX + type)) {
            // Unknown types fall back to basic auth credentials.
            switch (type) {
                case OAuthSecretCredentials.OAUTH_SECRET_TYPE:
                    credentials = new OAuthSecretCredentials();
                    break;
                case BasicAuthCredentials.BASIC_AUTH_TYPE:
                    credentials = new BasicAuthCredentials();
                    break;
                case DEFAULT_CREDENTIALS_TYPE:
                    credentials = new OAuthCredentials();
                    break;
                default:
                    credentials = new BasicAuthCredentials();
                    break;
            }

            // The stored string is parsed by the chosen class, so it must be in that class's
            // getConfiguration format.
            credentials.setFromConfiguration(
                    getTaltelinContext().getPreferencesManager().getString(DEFAULT_CREDENTIALS_PREFIX + type));
            return credentials;
        }
        return null;
    }

    /**
     * storeCredentialsToPreferences to persistent location.
     */
    protected void storeCredentialsToPreferences(String type, TaltelinCredentials credentials) {
        // credentials must not be null here, because the string stored is taken from its
        // getConfiguration.
        getTaltelinContext().getPreferencesManager()
            .setString(DEFAULT_CREDENTIALS_PREFIX + type, credentials.getConfiguration());
    }

    /**
     * Generic wrapper that will clear out any stored oauth values.
     */
    protected void clearOAuthCredentialsFromPreferences() {
        getTaltelinContext().getPreferencesManager().setBoolean(
                OAuthCredentials.OAUTH_LOGIN_PREFERENCE, false);
        getTaltelinContext().getPreferencesManager().setString(
                DEFAULT_CREDENTIALS_PREFIX + OAuthCredentials.OAUTH_TYPE, null);
    }
}
