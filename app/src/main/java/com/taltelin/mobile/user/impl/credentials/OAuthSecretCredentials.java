/*
 * Basic auth credentials whose username is the fixed OAUTH_SECRET_ID and whose password is a
 * client secret, also registered as an application component with no dependencies and empty
 * lifecycle hooks. DefaultUser builds it for OAUTH_SECRET_TYPE and fills it through the inherited
 * setFromConfiguration.
 */
package com.taltelin.mobile.user.impl.credentials;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.core.application.ApplicationComponent;

import java.util.List;

import javax.inject.Inject;

/**
 * Basic auth implemented credentials.
 */
public class OAuthSecretCredentials extends BasicAuthCredentials implements ApplicationComponent {

    public static final String OAUTH_SECRET_TYPE = "OAUTH_SECRET_TYPE";
    private static final String OAUTH_SECRET_ID = "YOUR_OAUTH_CLIENT_ID";

    /**
     * Basic constructor.
     */
    @Inject
    public OAuthSecretCredentials() {

    }

    public void setOAuthSecretCredentials(String secret) {
        // Rebuilds the Authorization header through setBasicAuthCredentials.
        setBasicAuthCredentials(OAUTH_SECRET_ID, secret);
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        return null;
    }

    @Override
    public void onCreate(TaltelinContext context) {

    }

    @Override
    public void onLoad(TaltelinContext context) {

    }
}
