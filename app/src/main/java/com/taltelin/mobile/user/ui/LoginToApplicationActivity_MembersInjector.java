/*
 * Writes the injected dependencies into a LoginToApplicationActivity. An injector is built from
 * three providers, through create or the constructor. injectMembers takes one value from each
 * provider. It sets the base activity's Android injector through
 * AbstractFragmentActivity_MembersInjector, then assigns configurationComponent and
 * analyticsManager through the static inject methods. Those methods write package-private fields
 * directly, which only works because this class shares the activity's package.
 */
package com.taltelin.mobile.user.ui;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class LoginToApplicationActivity_MembersInjector implements MembersInjector<LoginToApplicationActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConfigurationComponent> configurationComponentProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public LoginToApplicationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.configurationComponentProvider = configurationComponentProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<LoginToApplicationActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConfigurationComponent> configurationComponentProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new LoginToApplicationActivity_MembersInjector(androidInjectorProvider, configurationComponentProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(LoginToApplicationActivity instance) {
    // The parent's field is set by reusing the base-class injector. The providers are asked again
    // on each injectMembers call, so separate injections may receive different instances unless
    // the binding returns a shared one.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConfigurationComponent(instance, configurationComponentProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Static so the field can be assigned without an injector instance; the annotation names the
   * exact field this method writes.
   */
  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginToApplicationActivity.configurationComponent")
  public static void injectConfigurationComponent(LoginToApplicationActivity instance,
      ConfigurationComponent configurationComponent) {
    instance.configurationComponent = configurationComponent;
  }

  @InjectedFieldSignature("com.taltelin.mobile.user.ui.LoginToApplicationActivity.analyticsManager")
  public static void injectAnalyticsManager(LoginToApplicationActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
