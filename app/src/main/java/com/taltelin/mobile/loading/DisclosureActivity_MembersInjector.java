/*
 * Fills the injectable fields of a DisclosureActivity after it exists, since Android creates
 * activities itself and they cannot take constructor arguments. The constructor or create stores
 * six providers. injectMembers resolves each one once and writes the result into the instance,
 * starting with the Android injector field of the AbstractFragmentActivity superclass and then the
 * five fields declared on DisclosureActivity. Each static inject method assigns one field
 * directly, so those fields must be non-private and visible from this package.
 */
package com.taltelin.mobile.loading;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.context.TaltelinPreferencesManager;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class DisclosureActivity_MembersInjector implements MembersInjector<DisclosureActivity> {
  /**
   * Its value goes into the superclass's android injector field, not a DisclosureActivity field,
   * which is why injectMembers hands it to the superclass's injector.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<TaltelinPreferencesManager> preferencesManagerProvider;

  public DisclosureActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.bannerProvider = bannerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<DisclosureActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<TaltelinPreferencesManager> preferencesManagerProvider) {
    return new DisclosureActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, customerProfileRepositoryProvider, bannerProvider, analyticsManagerProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(DisclosureActivity instance) {
    // The inherited injector field is set first; the activity's own fields follow in the order the
    // providers were passed to the constructor.
    AbstractFragmentActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // Each step resolves its provider at call time. A provider that throws stops the sequence and
    // leaves the later fields, down to preferencesManager, unset.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectCustomerProfileRepository(instance, customerProfileRepositoryProvider.get());
    injectBanner(instance, bannerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
  }

  /**
   * The annotation records, by fully qualified name, which field this method writes. The method is
   * public and static, so other injectors can reuse it without an instance of this class.
   */
  @InjectedFieldSignature("com.taltelin.mobile.loading.DisclosureActivity.viewModelFactory")
  public static void injectViewModelFactory(DisclosureActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.DisclosureActivity.customerProfileRepository")
  public static void injectCustomerProfileRepository(DisclosureActivity instance,
      CustomerProfileRepository customerProfileRepository) {
    instance.customerProfileRepository = customerProfileRepository;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.DisclosureActivity.banner")
  public static void injectBanner(DisclosureActivity instance, TaltelinBanner banner) {
    instance.banner = banner;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.DisclosureActivity.analyticsManager")
  public static void injectAnalyticsManager(DisclosureActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.loading.DisclosureActivity.preferencesManager")
  public static void injectPreferencesManager(DisclosureActivity instance,
      TaltelinPreferencesManager preferencesManager) {
    // No null check is made, so whatever the provider returned, null included, becomes the field
    // value.
    instance.preferencesManager = preferencesManager;
  }
}
