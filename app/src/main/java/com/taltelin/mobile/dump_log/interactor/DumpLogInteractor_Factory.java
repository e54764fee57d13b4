/*
 * Supplies DumpLogInteractor instances for Dagger: get() reads an Executor and a TaltelinContext
 * from the stored providers and hands them to the constructor through newInstance, which can also
 * be called directly with values already in hand.
 */
package com.taltelin.mobile.dump_log.interactor;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DumpLogInteractor_Factory implements Factory<DumpLogInteractor> {
  private final Provider<Executor> executorProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  public DumpLogInteractor_Factory(Provider<Executor> executorProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    this.executorProvider = executorProvider;
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public DumpLogInteractor get() {
    // Providers are resolved on each call, executor before context, so this factory keeps no
    // instance of its own.
    return newInstance(executorProvider.get(), taltelinContextProvider.get());
  }

  public static DumpLogInteractor_Factory create(Provider<Executor> executorProvider,
      Provider<TaltelinContext> taltelinContextProvider) {
    return new DumpLogInteractor_Factory(executorProvider, taltelinContextProvider);
  }

  public static DumpLogInteractor newInstance(Executor executor, TaltelinContext taltelinContext) {
    return new DumpLogInteractor(executor, taltelinContext);
  }
}
