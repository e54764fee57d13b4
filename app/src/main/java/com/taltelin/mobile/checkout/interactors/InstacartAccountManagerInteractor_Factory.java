/*
 * Supplies InstacartAccountManagerInteractor instances to Dagger from four providers: an Executor,
 * a PostExecutionThread, the TaltelinContext and the CheckoutService. The providers are only
 * stored when the factory is built. get reads each one once per call and passes the values through
 * newInstance to the interactor's constructor.
 */
package com.taltelin.mobile.checkout.interactors;

import com.taltelin.mobile.checkout.CheckoutService;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class InstacartAccountManagerInteractor_Factory implements Factory<InstacartAccountManagerInteractor> {
  private final Provider<Executor> executorProvider;

  /**
   * The value from this provider fills the constructor's mainThread parameter, which comes second
   * after the executor.
   */
  private final Provider<PostExecutionThread> mainThreadProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<CheckoutService> checkoutServiceProvider;

  public InstacartAccountManagerInteractor_Factory(Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CheckoutService> checkoutServiceProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.checkoutServiceProvider = checkoutServiceProvider;
  }

  @Override
  public InstacartAccountManagerInteractor get() {
    // Each call builds a new interactor and asks the providers again. Whether the executor and the
    // other values are shared or fresh depends on their bindings. The order here matches
    // newInstance's parameters.
    return newInstance(executorProvider.get(), mainThreadProvider.get(), taltelinContextProvider.get(), checkoutServiceProvider.get());
  }

  public static InstacartAccountManagerInteractor_Factory create(
      Provider<Executor> executorProvider,
      Provider<PostExecutionThread> mainThreadProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<CheckoutService> checkoutServiceProvider) {
    return new InstacartAccountManagerInteractor_Factory(executorProvider, mainThreadProvider, taltelinContextProvider, checkoutServiceProvider);
  }

  public static InstacartAccountManagerInteractor newInstance(Executor executor,
      PostExecutionThread mainThread, TaltelinContext taltelinContext,
      CheckoutService checkoutService) {
    return new InstacartAccountManagerInteractor(executor, mainThread, taltelinContext, checkoutService);
  }
}
