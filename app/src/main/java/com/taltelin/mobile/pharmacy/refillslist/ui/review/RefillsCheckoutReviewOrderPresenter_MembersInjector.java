/*
 * Sets the analyticsManager field of an existing RefillsCheckoutReviewOrderPresenter.
 * injectMembers reads the stored provider once per call. The static injectAnalyticsManager does
 * the same assignment without a provider, and RefillsCheckoutReviewOrderPresenter_Factory calls it
 * right after construction.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class RefillsCheckoutReviewOrderPresenter_MembersInjector implements MembersInjector<RefillsCheckoutReviewOrderPresenter> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RefillsCheckoutReviewOrderPresenter_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RefillsCheckoutReviewOrderPresenter> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RefillsCheckoutReviewOrderPresenter_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RefillsCheckoutReviewOrderPresenter instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Direct assignment from another class in the package means the field must not be private; a
   * second call replaces the earlier value.
   */
  @InjectedFieldSignature("com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderPresenter.analyticsManager")
  public static void injectAnalyticsManager(RefillsCheckoutReviewOrderPresenter instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
