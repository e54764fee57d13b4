/*
 * Creates MostRelevantCouponRemoveInteractor objects. Its dependencies match those of the load
 * interactor's factory, type for type and in the same order: an Executor, a PostExecutionThread,
 * the app context, the coupon web service adapter and a MostRelevantCouponRefreshInteractor. get
 * resolves the five providers and passes them to newInstance, which calls the constructor. create
 * is a static shortcut for the constructor.
 */
package com.taltelin.mobile.couponsreformation.interactor;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class MostRelevantCouponRemoveInteractor_Factory implements Factory<MostRelevantCouponRemoveInteractor> {
  private final Provider<Executor> executorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider;

  /**
   * Taking the refresh interactor as a provider lets this factory be built before that interactor
   * exists; the interactor is built or fetched only when get runs.
   */
  private final Provider<MostRelevantCouponRefreshInteractor> mostRelevantCouponRefreshInteractorProvider;

  /**
   * Parameters are stored unchanged, and no provider is called or checked for null here. A null
   * provider therefore shows up only as a NullPointerException on the first get.
   */
  public MostRelevantCouponRemoveInteractor_Factory(Provider<Executor> executorProvider,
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
  public MostRelevantCouponRemoveInteractor get() {
    // Resolves the five providers in constructor order on every call, so two calls give two
    // separate remove interactors.
    return newInstance(executorProvider.get(), postExecutionThreadProvider.get(), taltelinContextProvider.get(), couponWebServiceAdapterProvider.get(), mostRelevantCouponRefreshInteractorProvider.get());
  }

  public static MostRelevantCouponRemoveInteractor_Factory create(
      Provider<Executor> executorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CouponWebServiceAdapter> couponWebServiceAdapterProvider,
      Provider<MostRelevantCouponRefreshInteractor> mostRelevantCouponRefreshInteractorProvider) {
    return new MostRelevantCouponRemoveInteractor_Factory(executorProvider, postExecutionThreadProvider, taltelinContextProvider, couponWebServiceAdapterProvider, mostRelevantCouponRefreshInteractorProvider);
  }

  public static MostRelevantCouponRemoveInteractor newInstance(Executor executor,
      PostExecutionThread postExecutionThread, TaltelinContext taltelinContext,
      CouponWebServiceAdapter couponWebServiceAdapter,
      MostRelevantCouponRefreshInteractor mostRelevantCouponRefreshInteractor) {
    return new MostRelevantCouponRemoveInteractor(executor, postExecutionThread, taltelinContext, couponWebServiceAdapter, mostRelevantCouponRefreshInteractor);
  }
}
