/*
 * Builds RefillsCheckoutReviewOrderPresenter objects in two steps. First, newInstance passes the
 * context, PharmacyUserRepo and RefillsSubmitOrderInteractor to the constructor. Then get() hands
 * the new object to RefillsCheckoutReviewOrderPresenter_MembersInjector to set its
 * analyticsManager field. The four providers are stored at construction and read only inside
 * get().
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RefillsCheckoutReviewOrderPresenter_Factory implements Factory<RefillsCheckoutReviewOrderPresenter> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<PharmacyUserRepo> pharmacyUserRepoProvider;

  private final Provider<RefillsSubmitOrderInteractor> submitOrderInteractorProvider;

  /**
   * Unlike the other three providers, this one feeds a field rather than a constructor argument.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RefillsCheckoutReviewOrderPresenter_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<PharmacyUserRepo> pharmacyUserRepoProvider,
      Provider<RefillsSubmitOrderInteractor> submitOrderInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.pharmacyUserRepoProvider = pharmacyUserRepoProvider;
    this.submitOrderInteractorProvider = submitOrderInteractorProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public RefillsCheckoutReviewOrderPresenter get() {
    // The three constructor providers are read before the analytics provider, so the analytics
    // value is fetched only after the presenter object exists.
    RefillsCheckoutReviewOrderPresenter instance = newInstance(taltelinContextProvider.get(), pharmacyUserRepoProvider.get(), submitOrderInteractorProvider.get());
    RefillsCheckoutReviewOrderPresenter_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    return instance;
  }

  public static RefillsCheckoutReviewOrderPresenter_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<PharmacyUserRepo> pharmacyUserRepoProvider,
      Provider<RefillsSubmitOrderInteractor> submitOrderInteractorProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RefillsCheckoutReviewOrderPresenter_Factory(taltelinContextProvider, pharmacyUserRepoProvider, submitOrderInteractorProvider, analyticsManagerProvider);
  }

  /**
   * Calling this directly skips the analyticsManager assignment done in get(), so callers outside
   * the factory must set that field themselves, for example through injectAnalyticsManager.
   */
  public static RefillsCheckoutReviewOrderPresenter newInstance(TaltelinContext taltelinContext,
      PharmacyUserRepo pharmacyUserRepo, RefillsSubmitOrderInteractor submitOrderInteractor) {
    return new RefillsCheckoutReviewOrderPresenter(taltelinContext, pharmacyUserRepo, submitOrderInteractor);
  }
}
