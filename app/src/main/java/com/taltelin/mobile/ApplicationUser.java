/*
 * Persists a user's credentials in the preferences manager as encrypted strings, each keyed by a
 * fixed prefix plus a credential type, and rebuilds them on load. Storing writes the credentials'
 * configuration text. Loading checks that the key exists, picks a credential class from the type,
 * and feeds the decrypted text back through setFromConfiguration.
 */
package com.taltelin.mobile;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.TaltelinCredentials;
import com.taltelin.mobile.user.impl.DefaultUser;
import com.taltelin.mobile.user.impl.credentials.BasicAuthCredentials;
import com.taltelin.mobile.user.impl.credentials.OAuthCredentials;
import com.taltelin.mobile.user.impl.credentials.OAuthSecretCredentials;
import com.taltelin.mobile.util.preferences.PreferencesManager;

/**
 * Default implementation of a <code>User</code>.
 */
public class ApplicationUser extends DefaultUser {

    /**
     * Constructor.
     *
     * @param context TaltelinContext
     */
    public ApplicationUser(final TaltelinContext context) {
        super(context);
    }

    @Override
    protected TaltelinCredentials loadCredentialsFromPreferences(final String type) {
        // Stays null when nothing was stored under this type, so callers get null for missing
        // credentials.
        TaltelinCredentials storedCredentials = null;
        if (getTaltelinContext().getPreferencesManager().exists(getCredentialPrefix() + type)) {
            try {
                // create an instance of the specific taltelin credentials required
                switch (type) {
                    case "OAUTH_TYPE":
                        storedCredentials = new OAuthCredentials();
                        break;
                    case "BASIC_AUTH_TYPE":
                        storedCredentials = new BasicAuthCredentials();
                        break;
                    case "OAUTH_SECRET_TYPE":
                        storedCredentials = new OAuthSecretCredentials();
                        break;
                    // Any unrecognised type falls back to basic-auth credentials, so a type such
                    // as "PIN" still loads its stored text into a BasicAuthCredentials.
                    default:
                        storedCredentials = new BasicAuthCredentials();
                        break;
                }
                // set the configurations that we saved in the preferences manager
                storedCredentials.setFromConfiguration(
                        PreferencesManager.getEncryptedString(getTaltelinContext().getPreferencesManager(), getCredentialPrefix() + type));
            } catch (Exception ignore) {
                // Any failure while decrypting or applying the configuration yields null rather
                // than a partly filled credentials object.
                return null;
            }
        }
        return storedCredentials;
    }

    @Override
    protected void storeCredentialsToPreferences(final String type, final TaltelinCredentials credentials) {
        PreferencesManager.setEncryptedString(getTaltelinContext().getPreferencesManager(),
                        getCredentialPrefix() + type, credentials.getConfiguration());
    }

    /**
     * Key prefix shared by storing and loading; for example, type OAUTH_TYPE is kept under
     * CREDENTIALS_STORE_OAUTH_TYPE.
     */
    public static String getCredentialPrefix() {
        return "CREDENTIALS_STORE_";
    }
}
