/*
 * Builds BannerLoyaltyCardViewModel instances from three Dagger providers: a TaltelinContext, a
 * loyalty repository and a customer profile repository. get() resolves every provider and passes
 * the results to newInstance, which calls the view model constructor, so each get() yields a new
 * view model rather than a shared one. create wraps the providers without resolving them.
 * newInstance serves callers that already hold the three dependencies.
 */
package com.taltelin.mobile.loyalty.ui;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.loyalty.service.LoyaltyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BannerLoyaltyCardViewModel_Factory implements Factory<BannerLoyaltyCardViewModel> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<LoyaltyRepository> loyaltyRepositoryProvider;

  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  public BannerLoyaltyCardViewModel_Factory(Provider<TaltelinContext> taltelinContextProvider,
      Provider<LoyaltyRepository> loyaltyRepositoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.loyaltyRepositoryProvider = loyaltyRepositoryProvider;
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
  }

  @Override
  public BannerLoyaltyCardViewModel get() {
    // The argument order must match newInstance and the view model constructor: context, loyalty
    // repository, customer profile repository.
    return newInstance(taltelinContextProvider.get(), loyaltyRepositoryProvider.get(), customerProfileRepositoryProvider.get());
  }

  public static BannerLoyaltyCardViewModel_Factory create(
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<LoyaltyRepository> loyaltyRepositoryProvider,
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider) {
    return new BannerLoyaltyCardViewModel_Factory(taltelinContextProvider, loyaltyRepositoryProvider, customerProfileRepositoryProvider);
  }

  public static BannerLoyaltyCardViewModel newInstance(TaltelinContext taltelinContext,
      LoyaltyRepository loyaltyRepository,
      CustomerProfileRepository customerProfileRepository) {
    // There are no null checks, so whatever the providers or caller pass reaches the constructor
    // unchanged.
    return new BannerLoyaltyCardViewModel(taltelinContext, loyaltyRepository, customerProfileRepository);
  }
}
