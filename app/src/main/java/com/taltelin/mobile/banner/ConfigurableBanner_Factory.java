/*
 * Dagger factory that makes a new ConfigurableBanner on each get() call. It reads the
 * configuration component provider before the banner provider and passes both to newInstance;
 * nothing is cached between calls.
 */
package com.taltelin.mobile.banner;

import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinBanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurableBanner_Factory implements Factory<ConfigurableBanner> {
  private final Provider<ConfigurationComponent> componentProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  public ConfigurableBanner_Factory(Provider<ConfigurationComponent> componentProvider,
      Provider<TaltelinBanner> bannerProvider) {
    this.componentProvider = componentProvider;
    this.bannerProvider = bannerProvider;
  }

  @Override
  public ConfigurableBanner get() {
    return newInstance(componentProvider.get(), bannerProvider.get());
  }

  /**
   * Only stores the providers; they are first read in get().
   */
  public static ConfigurableBanner_Factory create(Provider<ConfigurationComponent> componentProvider,
      Provider<TaltelinBanner> bannerProvider) {
    return new ConfigurableBanner_Factory(componentProvider, bannerProvider);
  }

  /**
   * Constructs the banner straight from resolved values, so get() and direct callers share this
   * single construction path.
   */
  public static ConfigurableBanner newInstance(ConfigurationComponent component,
      TaltelinBanner banner) {
    return new ConfigurableBanner(component, banner);
  }
}
