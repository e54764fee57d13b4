/*
 * Builds RepurchaseRegularsInteractor objects from an Executor provider and a RegularsItemSyncDao
 * provider. Each get() reads both providers and passes the values through newInstance, so every
 * call builds a new interactor.
 */
package com.taltelin.mobile.regulars.interactor;

import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class RepurchaseRegularsInteractor_Factory implements Factory<RepurchaseRegularsInteractor> {
  private final Provider<Executor> executorProvider;

  private final Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider;

  public RepurchaseRegularsInteractor_Factory(Provider<Executor> executorProvider,
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider) {
    this.executorProvider = executorProvider;
    this.regularsItemSyncDaoProvider = regularsItemSyncDaoProvider;
  }

  @Override
  public RepurchaseRegularsInteractor get() {
    // The executor is fetched before the DAO. If either get() throws, no interactor is built.
    return newInstance(executorProvider.get(), regularsItemSyncDaoProvider.get());
  }

  public static RepurchaseRegularsInteractor_Factory create(Provider<Executor> executorProvider,
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider) {
    return new RepurchaseRegularsInteractor_Factory(executorProvider, regularsItemSyncDaoProvider);
  }

  /**
   * Builds an interactor straight from values the caller already holds, without any providers.
   */
  public static RepurchaseRegularsInteractor newInstance(Executor executor,
      RegularsItemSyncDao regularsItemSyncDao) {
    return new RepurchaseRegularsInteractor(executor, regularsItemSyncDao);
  }
}
