/*
 * Declares access to a user's credentials: a default set, sets stored and fetched by type string,
 * and removal of OAuth credentials.
 */
package com.taltelin.mobile.user;

import com.taltelin.mobile.context.TaltelinContextProvider;

/**
 * Exposes the credentials of the current user
 */
public interface TaltelinUser extends TaltelinContextProvider {


    TaltelinCredentials getCredentials();

    TaltelinCredentials getCredentials(String type);

    void putCredentials(String type, TaltelinCredentials credentials);

    void removeOauthCredentials();
}
