/*
 * Fills the dependency fields of a ModifyOrderActivity, the one activity among these injectors, so
 * its android injector goes through AbstractFragmentActivity_MembersInjector rather than the
 * fragment helper. The constructor only stores five Providers; injectMembers reads each once and
 * passes the values first to the base-class helper and then to four static setters for cartHelper,
 * vmFactory, config and analytics. The static setters can also be called alone to set one field.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyOrderActivity_MembersInjector implements MembersInjector<ModifyOrderActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<Factory> vmFactoryProvider;

  private final Provider<ConfigurationComponent> configProvider;

  // Supplies the ModifyOrderScenarios that is stored into the field named analytics.
  private final Provider<ModifyOrderScenarios> analyticsProvider;

  // Stores the providers only; nothing is resolved until injectMembers runs.
  public ModifyOrderActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CartHelper> cartHelperProvider, Provider<Factory> vmFactoryProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.configProvider = configProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<ModifyOrderActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<CartHelper> cartHelperProvider, Provider<Factory> vmFactoryProvider,
      Provider<ConfigurationComponent> configProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    return new ModifyOrderActivity_MembersInjector(androidInjectorProvider, cartHelperProvider, vmFactoryProvider, configProvider, analyticsProvider);
  }

  // The base-class field is set first, then the four activity fields; each call resolves every
  // provider again, so calling it twice replaces all five values.
  @Override
  public void injectMembers(ModifyOrderActivity instance) {
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectCartHelper(instance, cartHelperProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectConfig(instance, configProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyOrderActivity.cartHelper")
  public static void injectCartHelper(ModifyOrderActivity instance, CartHelper cartHelper) {
    instance.cartHelper = cartHelper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyOrderActivity.vmFactory")
  public static void injectVmFactory(ModifyOrderActivity instance, Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  // Writes the ConfigurationComponent as given, without a null check; the annotation string must
  // match the config field's fully qualified name.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyOrderActivity.config")
  public static void injectConfig(ModifyOrderActivity instance, ConfigurationComponent config) {
    instance.config = config;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyOrderActivity.analytics")
  public static void injectAnalytics(ModifyOrderActivity instance, ModifyOrderScenarios analytics) {
    instance.analytics = analytics;
  }
}
