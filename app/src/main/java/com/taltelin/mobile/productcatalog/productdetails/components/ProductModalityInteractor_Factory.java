/*
 * Supplies ProductModalityInteractor instances to Dagger. Each get() pulls an executor, a cart
 * helper and a main-thread value from the three stored providers and passes them to the
 * constructor through newInstance. create() only wraps the providers, while newInstance builds an
 * interactor directly from ready values.
 */
package com.taltelin.mobile.productcatalog.productdetails.components;

import com.taltelin.mobile.cart.repository.CartHelper;
import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ProductModalityInteractor_Factory implements Factory<ProductModalityInteractor> {
  private final Provider<Executor> executorProvider;

  private final Provider<CartHelper> cartHelperProvider;

  private final Provider<PostExecutionThread> mainThreadProvider;

  public ProductModalityInteractor_Factory(Provider<Executor> executorProvider,
      Provider<CartHelper> cartHelperProvider, Provider<PostExecutionThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.cartHelperProvider = cartHelperProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public ProductModalityInteractor get() {
    // A new interactor is built on every call; this factory keeps no instance between calls.
    return newInstance(executorProvider.get(), cartHelperProvider.get(), mainThreadProvider.get());
  }

  public static ProductModalityInteractor_Factory create(Provider<Executor> executorProvider,
      Provider<CartHelper> cartHelperProvider, Provider<PostExecutionThread> mainThreadProvider) {
    return new ProductModalityInteractor_Factory(executorProvider, cartHelperProvider, mainThreadProvider);
  }

  public static ProductModalityInteractor newInstance(Executor executor, CartHelper cartHelper,
      PostExecutionThread mainThread) {
    return new ProductModalityInteractor(executor, cartHelper, mainThread);
  }
}
