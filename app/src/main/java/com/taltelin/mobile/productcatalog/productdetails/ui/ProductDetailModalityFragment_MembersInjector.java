/*
 * Fills the four dependency fields of a ProductDetailModalityFragment as a Dagger MembersInjector.
 * The constructor or create only stores the providers. They are resolved when injectMembers calls
 * get() on each in turn and passes the result to the matching static inject method, which assigns
 * the field directly.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui;

import androidx.lifecycle.ViewModelProvider;

import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper;
import com.taltelin.mobile.configuration.ConfigurationClient;
import com.taltelin.mobile.modality.data.UserModalityManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

/**
 * Sets no androidInjector field; only the four fields named by the inject methods below are
 * written.
 */
public final class ProductDetailModalityFragment_MembersInjector implements MembersInjector<ProductDetailModalityFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<ConfigurationClient> configurationClientProvider;

  /**
   * All four parameter types differ, so a mismatched argument order fails to compile rather than
   * wiring the wrong fields.
   */
  public ProductDetailModalityFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.displayAlertAnalyticsWrapperProvider = displayAlertAnalyticsWrapperProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.configurationClientProvider = configurationClientProvider;
  }

  /**
   * Does the same as the constructor but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ProductDetailModalityFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DisplayAlertAnalyticsWrapper> displayAlertAnalyticsWrapperProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<ConfigurationClient> configurationClientProvider) {
    return new ProductDetailModalityFragment_MembersInjector(viewModelFactoryProvider, displayAlertAnalyticsWrapperProvider, userModalityManagerProvider, configurationClientProvider);
  }

  /**
   * No state is kept between calls, so the same injector can be reused for each new fragment
   * instance. Injecting an instance again overwrites all four fields with fresh provider results.
   */
  @Override
  public void injectMembers(ProductDetailModalityFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectDisplayAlertAnalyticsWrapper(instance, displayAlertAnalyticsWrapperProvider.get());
    injectUserModalityManager(instance, userModalityManagerProvider.get());
    injectConfigurationClient(instance, configurationClientProvider.get());
  }

  /**
   * The annotation string names the field written below. Direct assignment from this class
   * requires that field to stay visible within the package.
   */
  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment.viewModelFactory")
  public static void injectViewModelFactory(ProductDetailModalityFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment.displayAlertAnalyticsWrapper")
  public static void injectDisplayAlertAnalyticsWrapper(ProductDetailModalityFragment instance,
      DisplayAlertAnalyticsWrapper displayAlertAnalyticsWrapper) {
    instance.displayAlertAnalyticsWrapper = displayAlertAnalyticsWrapper;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment.userModalityManager")
  public static void injectUserModalityManager(ProductDetailModalityFragment instance,
      UserModalityManager userModalityManager) {
    instance.userModalityManager = userModalityManager;
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment.configurationClient")
  public static void injectConfigurationClient(ProductDetailModalityFragment instance,
      ConfigurationClient configurationClient) {
    // Last of the four writes done by injectMembers; calling this method alone changes only
    // configurationClient.
    instance.configurationClient = configurationClient;
  }
}
