/*
 * Supplies EnvironmentResolver instances to Dagger. The factory keeps a Context provider and turns
 * each get call into a constructor call through the static newInstance.
 */
package com.taltelin.mobile.mobileserviceselector.client;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvironmentResolver_Factory implements Factory<EnvironmentResolver> {
  private final Provider<Context> contextProvider;

  public EnvironmentResolver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EnvironmentResolver get() {
    // The factory caches nothing, so each call yields a new resolver built from whatever Context
    // the provider returns then.
    return newInstance(contextProvider.get());
  }

  public static EnvironmentResolver_Factory create(Provider<Context> contextProvider) {
    return new EnvironmentResolver_Factory(contextProvider);
  }

  public static EnvironmentResolver newInstance(Context context) {
    return new EnvironmentResolver(context);
  }
}
