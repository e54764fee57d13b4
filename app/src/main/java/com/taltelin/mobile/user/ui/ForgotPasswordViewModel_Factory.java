/*
 * Creates ForgotPasswordViewModel instances: the four providers are captured once, and each get()
 * resolves a Context, ConfigurationComponent, UserService and AnalyticsManager and hands them
 * through newInstance to the view model constructor. create and the public constructor are two
 * ways to build the same factory. newInstance serves callers that already hold the dependencies
 * and do not need providers.
 */
package com.taltelin.mobile.user.ui;

import android.content.Context;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.user.service.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ForgotPasswordViewModel_Factory(Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserService> userServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.contextProvider = contextProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.userServiceProvider = userServiceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // All four providers are resolved again and a new view model is constructed on each call, so
    // the factory keeps no view model of its own.
    return newInstance(contextProvider.get(), configurationComponentProvider.get(), userServiceProvider.get(), analyticsManagerProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<UserService> userServiceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ForgotPasswordViewModel_Factory(contextProvider, configurationComponentProvider, userServiceProvider, analyticsManagerProvider);
  }

  public static ForgotPasswordViewModel newInstance(Context context,
      ConfigurationComponent configurationComponent, UserService userService,
      AnalyticsManager analyticsManager) {
    // Arguments are passed by position to the ForgotPasswordViewModel constructor, so this
    // parameter list and that signature must change together.
    return new ForgotPasswordViewModel(context, configurationComponent, userService, analyticsManager);
  }
}
