/*
 * Supplies OAuthSecretCredentials to Dagger through its no-argument constructor; get returns a new
 * object on each call.
 */
package com.taltelin.mobile.user.impl.credentials;

import dagger.internal.Factory;

public final class OAuthSecretCredentials_Factory implements Factory<OAuthSecretCredentials> {
  @Override
  public OAuthSecretCredentials get() {
    return newInstance();
  }

  public static OAuthSecretCredentials_Factory create() {
    // The factory holds no state, so one shared instance, created when InstanceHolder is first
    // loaded, serves every create call.
    return InstanceHolder.INSTANCE;
  }

  public static OAuthSecretCredentials newInstance() {
    return new OAuthSecretCredentials();
  }

  private static final class InstanceHolder {
    private static final OAuthSecretCredentials_Factory INSTANCE = new OAuthSecretCredentials_Factory();
  }
}
