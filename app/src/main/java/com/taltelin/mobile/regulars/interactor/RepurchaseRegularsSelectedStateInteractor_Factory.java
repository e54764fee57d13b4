/*
 * Builds RepurchaseRegularsSelectedStateInteractor objects. The constructor and create only store
 * three providers. get() reads all three on each call and passes the values to newInstance, so no
 * instance is cached here.
 */
package com.taltelin.mobile.regulars.interactor;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Supplies RepurchaseRegularsSelectedStateInteractor, which needs a TaltelinContext in addition to
 * the executor and the DAO.
 */
public final class RepurchaseRegularsSelectedStateInteractor_Factory implements Factory<RepurchaseRegularsSelectedStateInteractor> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider;

  public RepurchaseRegularsSelectedStateInteractor_Factory(
      Provider<TaltelinContext> taltelinContextProvider, Provider<Executor> executorProvider,
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
    this.executorProvider = executorProvider;
    this.regularsItemSyncDaoProvider = regularsItemSyncDaoProvider;
  }

  @Override
  public RepurchaseRegularsSelectedStateInteractor get() {
    // Resolution order is context, then executor, then DAO. A failure in any one of them stops
    // construction before the later providers are called.
    return newInstance(taltelinContextProvider.get(), executorProvider.get(), regularsItemSyncDaoProvider.get());
  }

  public static RepurchaseRegularsSelectedStateInteractor_Factory create(
      Provider<TaltelinContext> taltelinContextProvider, Provider<Executor> executorProvider,
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider) {
    return new RepurchaseRegularsSelectedStateInteractor_Factory(taltelinContextProvider, executorProvider, regularsItemSyncDaoProvider);
  }

  /**
   * The argument order follows the interactor's constructor. Because the three types differ, a
   * wrong order is a compile error, not a silent swap.
   */
  public static RepurchaseRegularsSelectedStateInteractor newInstance(
      TaltelinContext taltelinContext, Executor executor, RegularsItemSyncDao regularsItemSyncDao) {
    return new RepurchaseRegularsSelectedStateInteractor(taltelinContext, executor, regularsItemSyncDao);
  }
}
