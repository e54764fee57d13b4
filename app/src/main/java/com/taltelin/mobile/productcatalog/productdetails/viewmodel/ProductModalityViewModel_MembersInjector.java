/*
 * Sets the analyticsManager field of an existing ProductModalityViewModel in one of two ways: from
 * the held provider via injectMembers, or from a given value via the static
 * injectAnalyticsManager, which the view model's factory also calls after construction.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class ProductModalityViewModel_MembersInjector implements MembersInjector<ProductModalityViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ProductModalityViewModel_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<ProductModalityViewModel> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ProductModalityViewModel_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(ProductModalityViewModel instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  @InjectedFieldSignature("com.taltelin.mobile.productcatalog.productdetails.viewmodel.ProductModalityViewModel.analyticsManager")
  public static void injectAnalyticsManager(ProductModalityViewModel instance,
      AnalyticsManager analyticsManager) {
    // This is a plain field write: calling it again replaces the earlier manager, and a null
    // argument is stored as is.
    instance.analyticsManager = analyticsManager;
  }
}
