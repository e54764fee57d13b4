package com.taltelin.mobile.context.test;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.TaltelinCredentials;
import com.taltelin.mobile.user.TaltelinUser;

import java.util.HashMap;

/**
 * Factory used to create {@link TaltelinUser} instances for use in unit tests.
 */
public class TestTaltelinUserFactory {

    public static TaltelinUser createTestTaltelinUser(final TaltelinContext taltelinContext) {
        return new TaltelinUser() {

            // The key that the no-argument getCredentials reads, so that call only sees
            // credentials stored under this exact type.
            private static final String DEFAULT_CREDENTIALS_TYPE = "BASIC_AUTH_TYPE";

            private HashMap<String, TaltelinCredentials> mCredentials = new HashMap<>();

            @Override
            public TaltelinCredentials getCredentials() {
                return getCredentials(DEFAULT_CREDENTIALS_TYPE);
            }

            @Override
            public TaltelinCredentials getCredentials(String credentialType) {
                // Returns null when nothing is stored under the type, including before any put.
                return mCredentials.get(credentialType);
            }

            @Override
            public void putCredentials(String credentialsType, TaltelinCredentials credentials) {
                // A second put for the same type replaces the earlier credentials.
                mCredentials.put(credentialsType, credentials);
            }

            @Override
            public void removeOauthCredentials() {
                // Clears every stored type, not only OAuth ones, so afterwards every
                // getCredentials call returns null.
                mCredentials.clear();
            }

            @Override
            public TaltelinContext getTaltelinContext() {
                return taltelinContext;
            }
        };
    }
}
