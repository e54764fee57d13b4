/*
 * Builds DefaultNavigationAnalytics from an Android Context and a NavigateAnalyticsHelper. The two
 * providers are stored by the constructor or by create and are queried only when get runs, once
 * each per call. newInstance forwards the pair to the constructor as context, then helper, so
 * every get yields a new object.
 */
package com.taltelin.mobile.ui.navigation.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultNavigationAnalytics_Factory implements Factory<DefaultNavigationAnalytics> {
  private final Provider<Context> contextProvider;

  private final Provider<NavigateAnalyticsHelper> analyticsHelperProvider;

  public DefaultNavigationAnalytics_Factory(Provider<Context> contextProvider,
      Provider<NavigateAnalyticsHelper> analyticsHelperProvider) {
    this.contextProvider = contextProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public DefaultNavigationAnalytics get() {
    return newInstance(contextProvider.get(), analyticsHelperProvider.get());
  }

  public static DefaultNavigationAnalytics_Factory create(Provider<Context> contextProvider,
      Provider<NavigateAnalyticsHelper> analyticsHelperProvider) {
    return new DefaultNavigationAnalytics_Factory(contextProvider, analyticsHelperProvider);
  }

  public static DefaultNavigationAnalytics newInstance(Context context,
      NavigateAnalyticsHelper analyticsHelper) {
    return new DefaultNavigationAnalytics(context, analyticsHelper);
  }
}
