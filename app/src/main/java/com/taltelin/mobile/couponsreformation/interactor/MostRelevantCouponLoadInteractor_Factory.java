/*
 * Creates MostRelevantCouponLoadInteractor objects from an Executor, a PostExecutionThread, the
 * app context, the coupon web service adapter and a MostRelevantCouponRefreshInteractor. get
 * resolves all five providers on each call and hands them to newInstance, which calls the
 * constructor. Because the refresh interactor arrives through its own provider, wiring this
 * factory also needs a provider for that interactor, which
 * MostRelevantCouponRefreshInteractor_Factory can supply.
 */
package com.taltelin.mobile.couponsreformation.interactor;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MostRelevantCouponLoadInteractor_Factory implements Factory<MostRelevantCouponLoadInteractor> {
  private final Provider<Executor> executorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider;

  /**
   * MostRelevantCouponRemoveInteractor_Factory takes the same provider type. If the binding behind
   * it is scoped, load and remove interactors share one refresh interactor; otherwise each gets
   * its own.
   */
  private final Provider<MostRelevantCouponRefreshInteractor> mostRelevantCouponRefreshInteractorProvider;

  public MostRelevantCouponLoadInteractor_Factory(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider,
      Provider<MostRelevantCouponRefreshInteractor> mostRelevantCouponRefreshInteractorProvider) {
    this.executorProvider = executorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.couponWebServiceAdapterProvider = couponWebServiceAdapterProvider;
    this.mostRelevantCouponRefreshInteractorProvider = mostRelevantCouponRefreshInteractorProvider;
  }

  @Override
  public MostRelevantCouponLoadInteractor get() {
    // Providers are read left to right in constructor order, so the executor is resolved first and
    // the refresh interactor last. An exception from any of them leaves no interactor created.
    return newInstance(executorProvider.get(), postExecutionThreadProvider.get(), taltelinContextProvider.get(), couponWebServiceAdapterProvider.get(), mostRelevantCouponRefreshInteractorProvider.get());
  }

  public static MostRelevantCouponLoadInteractor_Factory create(
      Provider<Executor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider,
      Provider<MostRelevantCouponRefreshInteractor> mostRelevantCouponRefreshInteractorProvider) {
    return new MostRelevantCouponLoadInteractor_Factory(executorProvider, postExecutionThreadProvider, taltelinContextProvider, couponWebServiceAdapterProvider, mostRelevantCouponRefreshInteractorProvider);
  }

  /**
   * Static, so a caller holding all five values can build the interactor without going through a
   * factory instance.
   */
  public static MostRelevantCouponLoadInteractor newInstance(Executor executor,
      PostExecutionThread postExecutionThread, TaltelinContext taltelinContext,
      CouponWebServiceAdapter couponWebServiceAdapter,
      MostRelevantCouponRefreshInteractor mostRelevantCouponRefreshInteractor) {
    return new MostRelevantCouponLoadInteractor(executor, postExecutionThread, taltelinContext, couponWebServiceAdapter, mostRelevantCouponRefreshInteractor);
  }
}
