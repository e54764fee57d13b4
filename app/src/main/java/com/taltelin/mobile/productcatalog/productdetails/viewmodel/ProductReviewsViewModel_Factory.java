/*
 * Dagger factory for ProductReviewsViewModel: get() pulls the BVSDK instance and the
 * AnalyticsManager from their providers and passes both to the constructor, with no field
 * injection afterwards.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel;

import com.bazaarvoice.bvandroidsdk.BVSDK;
import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductReviewsViewModel_Factory implements Factory<ProductReviewsViewModel> {
  private final Provider<BVSDK> bazaarVoiceSdkProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public ProductReviewsViewModel_Factory(Provider<BVSDK> bazaarVoiceSdkProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.bazaarVoiceSdkProvider = bazaarVoiceSdkProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public ProductReviewsViewModel get() {
    // Both providers are asked on every call, and each get() builds a new view model.
    return newInstance(bazaarVoiceSdkProvider.get(), analyticsManagerProvider.get());
  }

  public static ProductReviewsViewModel_Factory create(Provider<BVSDK> bazaarVoiceSdkProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new ProductReviewsViewModel_Factory(bazaarVoiceSdkProvider, analyticsManagerProvider);
  }

  public static ProductReviewsViewModel newInstance(BVSDK bazaarVoiceSdk,
      AnalyticsManager analyticsManager) {
    // Usable without the providers when both dependencies are already at hand.
    return new ProductReviewsViewModel(bazaarVoiceSdk, analyticsManager);
  }
}
