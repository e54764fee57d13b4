/*
 * Builds SSOUtil objects. get asks the stored provider for a ConfigurationComponent and passes it
 * to newInstance, which calls the constructor, so each get returns a new SSOUtil. create only
 * wraps a provider, and newInstance lets callers supply the component directly.
 */
package com.taltelin.mobile.singlesignon.util;

import com.taltelin.mobile.configuration.ConfigurationComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOUtil_Factory implements Factory<SSOUtil> {
  private final Provider<ConfigurationComponent> configurationComponentProvider;

  public SSOUtil_Factory(Provider<ConfigurationComponent> configurationComponentProvider) {
    this.configurationComponentProvider = configurationComponentProvider;
  }

  @Override
  public SSOUtil get() {
    return newInstance(configurationComponentProvider.get());
  }

  public static SSOUtil_Factory create(
      Provider<ConfigurationComponent> configurationComponentProvider) {
    return new SSOUtil_Factory(configurationComponentProvider);
  }

  public static SSOUtil newInstance(ConfigurationComponent configurationComponent) {
    return new SSOUtil(configurationComponent);
  }
}
