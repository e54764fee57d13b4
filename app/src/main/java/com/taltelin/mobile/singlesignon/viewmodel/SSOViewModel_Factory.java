/*
 * Builds SSOViewModel objects from four dependencies. The providers are stored by the constructor,
 * or by create, which calls it. Each get call asks every provider for a value and hands the four
 * results to newInstance, which calls the SSOViewModel constructor, so every get returns a new
 * view model. newInstance can also be called on its own when the dependencies are already at hand.
 */
package com.taltelin.mobile.singlesignon.viewmodel;

import com.taltelin.mobile.context.TaltelinBanner;
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository;
import com.taltelin.mobile.singlesignon.auth.AccountManagerInteractor;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOViewModel_Factory implements Factory<SSOViewModel> {
  private final Provider<CustomerProfileRepository> customerProfileRepositoryProvider;

  private final Provider<TaltelinBanner> bannerProvider;

  private final Provider<AccountManagerInteractor> accountManagerInteractorProvider;

  private final Provider<TaltelinUserManagerComponent> userManagerComponentProvider;

  public SSOViewModel_Factory(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<AccountManagerInteractor> accountManagerInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    this.customerProfileRepositoryProvider = customerProfileRepositoryProvider;
    this.bannerProvider = bannerProvider;
    this.accountManagerInteractorProvider = accountManagerInteractorProvider;
    this.userManagerComponentProvider = userManagerComponentProvider;
  }

  @Override
  public SSOViewModel get() {
    // The providers are asked in argument order: profile repository, banner, account manager
    // interactor, then user manager. If any of these calls throws, no view model is built.
    return newInstance(customerProfileRepositoryProvider.get(), bannerProvider.get(), accountManagerInteractorProvider.get(), userManagerComponentProvider.get());
  }

  public static SSOViewModel_Factory create(
      Provider<CustomerProfileRepository> customerProfileRepositoryProvider,
      Provider<TaltelinBanner> bannerProvider,
      Provider<AccountManagerInteractor> accountManagerInteractorProvider,
      Provider<TaltelinUserManagerComponent> userManagerComponentProvider) {
    return new SSOViewModel_Factory(customerProfileRepositoryProvider, bannerProvider, accountManagerInteractorProvider, userManagerComponentProvider);
  }

  public static SSOViewModel newInstance(CustomerProfileRepository customerProfileRepository,
      TaltelinBanner taltelinBanner, AccountManagerInteractor accountManagerInteractor,
      TaltelinUserManagerComponent userManagerComponent) {
    // The arguments go to the constructor unchanged, in the same order as the four parameters, and
    // nothing here checks them for null.
    return new SSOViewModel(customerProfileRepository, taltelinBanner, accountManagerInteractor, userManagerComponent);
  }
}
