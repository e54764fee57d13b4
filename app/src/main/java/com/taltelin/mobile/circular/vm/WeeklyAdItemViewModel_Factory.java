/*
 * Builds WeeklyAdItemViewModel objects from a WeeklyAdCircularsRepo provider and a
 * ShoppingListRepositoryInteractor provider. The constructor and create only keep the providers.
 * get() reads both providers and calls newInstance, which passes the values to the view model's
 * constructor in that order.
 */
package com.taltelin.mobile.circular.vm;

import com.taltelin.mobile.circular.vm.interactors.ShoppingListRepositoryInteractor;
import com.taltelin.mobile.weeklyads.repo.WeeklyAdCircularsRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyAdItemViewModel_Factory implements Factory<WeeklyAdItemViewModel> {
  private final Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider;

  private final Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider;

  public WeeklyAdItemViewModel_Factory(
      Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider,
      Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider) {
    this.weeklyAdCircularsRepoProvider = weeklyAdCircularsRepoProvider;
    this.shoppingListRepositoryInteractorProvider = shoppingListRepositoryInteractorProvider;
  }

  /**
   * Every call makes a new view model and asks both providers again, so three calls give three
   * instances from six provider calls. A provider that throws stops construction before the view
   * model exists.
   */
  @Override
  public WeeklyAdItemViewModel get() {
    return newInstance(weeklyAdCircularsRepoProvider.get(), shoppingListRepositoryInteractorProvider.get());
  }

  public static WeeklyAdItemViewModel_Factory create(
      Provider<WeeklyAdCircularsRepo> weeklyAdCircularsRepoProvider,
      Provider<ShoppingListRepositoryInteractor> shoppingListRepositoryInteractorProvider) {
    return new WeeklyAdItemViewModel_Factory(weeklyAdCircularsRepoProvider, shoppingListRepositoryInteractorProvider);
  }

  /**
   * Constructs the view model directly for callers that already hold the repository and
   * interactor, with no providers involved.
   */
  public static WeeklyAdItemViewModel newInstance(WeeklyAdCircularsRepo weeklyAdCircularsRepo,
      ShoppingListRepositoryInteractor shoppingListRepositoryInteractor) {
    return new WeeklyAdItemViewModel(weeklyAdCircularsRepo, shoppingListRepositoryInteractor);
  }
}
