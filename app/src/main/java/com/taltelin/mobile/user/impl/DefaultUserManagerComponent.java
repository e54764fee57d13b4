/*
 * Holds the current user in memory and forwards each credentials call to it, returning null or
 * doing nothing while no user is set. The context comes from onCreate, which the injected
 * constructor calls, and updateUser records in preferences whether a user is present.
 * isAuthenticated only checks that a user object is held, not that its credentials are valid.
 */
package com.taltelin.mobile.user.impl;

import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.user.TaltelinCredentials;
import com.taltelin.mobile.user.TaltelinUser;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * DefaultUserManagerComponent simply holds a in memory user reference. Override onCreate to
 * retrieve a user any way desired.
 *
 */

@Singleton
public class DefaultUserManagerComponent implements TaltelinUserManagerComponent {

    /**
     * Signals if a user has been set.
     */
    public static final String PREF_HAS_USER = "PREF_HAS_USER";
    protected TaltelinContext mTaltelinContext;
    private TaltelinUser mUser;

    /**
     * The no-argument form leaves the context unset until onCreate runs; getTaltelinContext returns
     * null before then.
     */
    public DefaultUserManagerComponent() {

    }

    @Inject
    public DefaultUserManagerComponent(TaltelinContext taltelinContext) {
        // Routes through onCreate, so a subclass that overrides it also receives the injected
        // context.
        onCreate(taltelinContext);
    }

    @Override
    public void onCreate(TaltelinContext context) {
        this.mTaltelinContext = context;
    }

    @Override
    public void onLoad(TaltelinContext context) {
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        // Returns null, not an empty list, to mean no dependencies.
        return null;
    }

    @Override
    public TaltelinContext getTaltelinContext() {
        return mTaltelinContext;
    }

    @Override
    public TaltelinUser getUser() {
        return mUser;
    }

    @Override
    public void updateUser(TaltelinUser user) {
        this.mUser = user;
        // Needs the context to be set first, or getTaltelinContext returns null and this call
        // throws; passing null clears the user and stores false under PREF_HAS_USER.
        getTaltelinContext().getPreferencesManager().setBoolean(PREF_HAS_USER, user != null);
    }

    @Override
    public TaltelinCredentials getCredentials() {
        if (getUser() != null) {
            return mUser.getCredentials();
        }
        return null;
    }

    @Override
    public TaltelinCredentials getCredentials(String type) {
        if (getUser() != null) {
            return mUser.getCredentials(type);
        }
        return null;
    }

    @Override
    public void putCredentials(String type, TaltelinCredentials credentials) {
        if (getUser() != null) {
            mUser.putCredentials(type, credentials);
        }
    }

    @Override
    public void removeOauthCredentials() {
        if (getUser() != null) {
            mUser.removeOauthCredentials();
        }
    }

    @Override
    public boolean isAuthenticated() {
        return mUser != null;
    }
}
