/*
 * Builds MostRelevantCouponRepository objects for Dagger from two providers: one for the load
 * interactor and one for the remove interactor. get() resolves both providers, load first, then
 * passes the results through newInstance to the repository constructor. create is a static
 * alternative to calling the constructor.
 */
package com.taltelin.mobile.couponsreformation.repository;

import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponLoadInteractor;
import com.taltelin.mobile.couponsreformation.interactor.MostRelevantCouponRemoveInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MostRelevantCouponRepository_Factory implements Factory<MostRelevantCouponRepository> {
  private final Provider<MostRelevantCouponLoadInteractor> mostRelevantCouponLoadInteractorProvider;

  private final Provider<MostRelevantCouponRemoveInteractor> mostRelevantCouponRemoveInteractorProvider;

  public MostRelevantCouponRepository_Factory(
      Provider<MostRelevantCouponLoadInteractor> mostRelevantCouponLoadInteractorProvider,
      Provider<MostRelevantCouponRemoveInteractor> mostRelevantCouponRemoveInteractorProvider) {
    this.mostRelevantCouponLoadInteractorProvider = mostRelevantCouponLoadInteractorProvider;
    this.mostRelevantCouponRemoveInteractorProvider = mostRelevantCouponRemoveInteractorProvider;
  }

  @Override
  public MostRelevantCouponRepository get() {
    // Both providers are asked again on every call, so each get() yields a new repository
    // instance.
    return newInstance(mostRelevantCouponLoadInteractorProvider.get(), mostRelevantCouponRemoveInteractorProvider.get());
  }

  public static MostRelevantCouponRepository_Factory create(
      Provider<MostRelevantCouponLoadInteractor> mostRelevantCouponLoadInteractorProvider,
      Provider<MostRelevantCouponRemoveInteractor> mostRelevantCouponRemoveInteractorProvider) {
    return new MostRelevantCouponRepository_Factory(mostRelevantCouponLoadInteractorProvider, mostRelevantCouponRemoveInteractorProvider);
  }

  /**
   * Lets code build the repository from objects it already holds, with no providers involved.
   */
  public static MostRelevantCouponRepository newInstance(
      MostRelevantCouponLoadInteractor mostRelevantCouponLoadInteractor,
      MostRelevantCouponRemoveInteractor mostRelevantCouponRemoveInteractor) {
    return new MostRelevantCouponRepository(mostRelevantCouponLoadInteractor, mostRelevantCouponRemoveInteractor);
  }
}
