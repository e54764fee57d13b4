/*
 * Builds PendingCouponRepository objects for Dagger from two providers, one for a PendingCouponDao
 * and one for a java.util.concurrent.Executor. get() resolves both and passes them through
 * newInstance to the repository constructor.
 */
package com.taltelin.mobile.couponsreformation.repository;

import com.taltelin.mobile.couponsreformation.database.PendingCouponDao;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class PendingCouponRepository_Factory implements Factory<PendingCouponRepository> {
  private final Provider<PendingCouponDao> pendingCouponDaoProvider;

  /**
   * The factory does not choose or create an executor. Whatever Executor the provider yields is
   * passed straight to the repository.
   */
  private final Provider<Executor> executorProvider;

  public PendingCouponRepository_Factory(Provider<PendingCouponDao> pendingCouponDaoProvider,
      Provider<Executor> executorProvider) {
    this.pendingCouponDaoProvider = pendingCouponDaoProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public PendingCouponRepository get() {
    return newInstance(pendingCouponDaoProvider.get(), executorProvider.get());
  }

  public static PendingCouponRepository_Factory create(
      Provider<PendingCouponDao> pendingCouponDaoProvider, Provider<Executor> executorProvider) {
    return new PendingCouponRepository_Factory(pendingCouponDaoProvider, executorProvider);
  }

  public static PendingCouponRepository newInstance(PendingCouponDao pendingCouponDao,
      Executor executor) {
    return new PendingCouponRepository(pendingCouponDao, executor);
  }
}
