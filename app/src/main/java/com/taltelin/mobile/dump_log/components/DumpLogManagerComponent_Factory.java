/*
 * Builds DumpLogManagerComponent instances for Dagger by pulling a TaltelinContext and a
 * DumpLogInteractor from two providers and passing them to the constructor through newInstance.
 * The factory holds only the providers, so each get() asks them afresh; whether that returns a
 * shared or a new dependency depends on how those providers are scoped.
 */
package com.taltelin.mobile.dump_log.components;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.dump_log.interactor.DumpLogInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DumpLogManagerComponent_Factory implements Factory<DumpLogManagerComponent> {
  private final Provider<TaltelinContext> kontextProvider;

  private final Provider<DumpLogInteractor> dumpLogInteractorProvider;

  public DumpLogManagerComponent_Factory(Provider<TaltelinContext> kontextProvider,
      Provider<DumpLogInteractor> dumpLogInteractorProvider) {
    this.kontextProvider = kontextProvider;
    this.dumpLogInteractorProvider = dumpLogInteractorProvider;
  }

  @Override
  public DumpLogManagerComponent get() {
    // Both providers are queried on every call, in argument order: the context first, then the
    // interactor.
    return newInstance(kontextProvider.get(), dumpLogInteractorProvider.get());
  }

  public static DumpLogManagerComponent_Factory create(Provider<TaltelinContext> kontextProvider,
      Provider<DumpLogInteractor> dumpLogInteractorProvider) {
    return new DumpLogManagerComponent_Factory(kontextProvider, dumpLogInteractorProvider);
  }

  public static DumpLogManagerComponent newInstance(TaltelinContext kontext,
      DumpLogInteractor dumpLogInteractor) {
    return new DumpLogManagerComponent(kontext, dumpLogInteractor);
  }
}
