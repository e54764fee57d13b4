/*
 * Fills the dependency fields of a ModifyCompleteFragment from eight javax.inject Providers kept
 * since construction. A caller builds the injector through create or the constructor, then calls
 * injectMembers with a fragment; that method calls get once on each provider and hands the result
 * to a static setter. The android injector goes through AbstractFragment_MembersInjector, so the
 * base-class field is set before the seven fields declared on ModifyCompleteFragment. The static
 * setters assign the fields directly, which needs those fields to be reachable from this package,
 * and each setter can also be called on its own to set a single field.
 */
package com.taltelin.mobile.modifyorder.view;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsmanager.ErrorMessenger;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fragments.common.AbstractFragment_MembersInjector;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderCompleteAnalyticsWrapper;
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ModifyCompleteFragment_MembersInjector implements MembersInjector<ModifyCompleteFragment> {
  // Source of the base fragment's android injector; its value is passed to
  // AbstractFragment_MembersInjector instead of a setter in this class.
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Factory> vmFactoryProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  // Supplies a ModifyOrderScenarios even though the provider, setter and target field are all
  // named analytics.
  private final Provider<ModifyOrderScenarios> analyticsProvider;

  // Only stores the providers without calling them, so no dependency is resolved until
  // injectMembers runs.
  public ModifyCompleteFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.bannerProvider = bannerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.orderCompleteAnalyticsWrapperProvider = orderCompleteAnalyticsWrapperProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Static factory that forwards its arguments to the constructor in the same order and returns
  // the injector typed as MembersInjector.
  public static MembersInjector<ModifyCompleteFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Factory> vmFactoryProvider, Provider<TaltelinBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ModifyOrderCompleteAnalyticsWrapper> orderCompleteAnalyticsWrapperProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider,
      Provider<ModifyOrderScenarios> analyticsProvider) {
    return new ModifyCompleteFragment_MembersInjector(androidInjectorProvider, vmFactoryProvider, bannerProvider, analyticsManagerProvider, orderCompleteAnalyticsWrapperProvider, customerProfileRepositoryProvider, errorMessengerProvider, analyticsProvider);
  }

  // Sets all eight fields in a fixed order with no null checks, so a provider that returns null
  // leaves that field null, and injecting the same fragment twice replaces every field with what
  // the providers return the second time.
  @Override
  public void injectMembers(ModifyCompleteFragment instance) {
    // The base-class field goes first, through the AbstractFragment injector, before any field
    // declared on ModifyCompleteFragment.
    AbstractFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectOrderCompleteAnalyticsWrapper(instance, orderCompleteAnalyticsWrapperProvider.get());
    injectCustomerProfileRepository(instance, customerProfileRepositoryProvider.get());
    injectErrorMessenger(instance, errorMessengerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  // The annotation names the exact target field and must be kept in step with it if the field is
  // renamed; the value is written as given.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.vmFactory")
  public static void injectVmFactory(ModifyCompleteFragment instance, Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.banner")
  public static void injectBanner(ModifyCompleteFragment instance, TaltelinBanner banner) {
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.analyticsManager")
  public static void injectAnalyticsManager(ModifyCompleteFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.orderCompleteAnalyticsWrapper")
  public static void injectOrderCompleteAnalyticsWrapper(ModifyCompleteFragment instance,
      ModifyOrderCompleteAnalyticsWrapper orderCompleteAnalyticsWrapper) {
    instance.orderCompleteAnalyticsWrapper = orderCompleteAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.customerProfileRepository")
  public static void injectCustomerProfileRepository(ModifyCompleteFragment instance,
      CustomerProfileRepository customerProfileRepository) {
    instance.customerProfileRepository = customerProfileRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.errorMessenger")
  public static void injectErrorMessenger(ModifyCompleteFragment instance,
      ErrorMessenger errorMessenger) {
    instance.errorMessenger = errorMessenger;
  }

  // Writes the ModifyOrderScenarios value into the field named analytics.
  @InjectedFieldSignature("com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment.analytics")
  public static void injectAnalytics(ModifyCompleteFragment instance,
      ModifyOrderScenarios analytics) {
    instance.analytics = analytics;
  }
}
