/*
 * Builds RefillsSubmitOrderInteractor objects by constructor injection from an Executor, a
 * PostExecutionThread and a PharmacyApi, each taken from its own provider on every get().
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.review;

import com.taltelin.mobile.pharmacy.service.ws.PharmacyApi;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RefillsSubmitOrderInteractor_Factory implements Factory<RefillsSubmitOrderInteractor> {
  private final Provider<Executor> executorProvider;

  /**
   * Passed unchanged as the second constructor argument, between the executor and the API, so the
   * argument order here must match the interactor's constructor.
   */
  private final Provider<PostExecutionThread> mainThreadProvider;

  private final Provider<PharmacyApi> apiProvider;

  public RefillsSubmitOrderInteractor_Factory(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider, Provider<PharmacyApi> apiProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public RefillsSubmitOrderInteractor get() {
    // Providers are read only here, once each per call, in executor, main thread, API order.
    return newInstance(executorProvider.get(), mainThreadProvider.get(), apiProvider.get());
  }

  public static RefillsSubmitOrderInteractor_Factory create(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider, Provider<PharmacyApi> apiProvider) {
    return new RefillsSubmitOrderInteractor_Factory(executorProvider, mainThreadProvider, apiProvider);
  }

  public static RefillsSubmitOrderInteractor newInstance(Executor executor,
      PostExecutionThread mainThread, PharmacyApi api) {
    return new RefillsSubmitOrderInteractor(executor, mainThread, api);
  }
}
