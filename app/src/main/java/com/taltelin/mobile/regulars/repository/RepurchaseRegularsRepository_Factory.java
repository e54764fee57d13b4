/*
 * Supplies RepurchaseRegularsRepository objects through Dagger's Factory interface. The
 * constructor, or the static create method, stores seven providers. Each get() call pulls one
 * value from every provider and hands them to newInstance, which calls the repository constructor.
 * newInstance can also be called on its own with ready-made dependencies, bypassing the providers
 * entirely.
 */
package com.taltelin.mobile.regulars.repository;

import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.analytics.AddToRegularsAnalyticsWrapper;
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;
import com.taltelin.mobile.regulars.interactor.ProductInteractor;
import com.taltelin.mobile.regulars.interactor.RepurchaseRegularsInteractor;
import com.taltelin.mobile.regulars.interactor.RepurchaseRegularsSelectedStateInteractor;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * The factory holds no state beyond the seven providers, so one instance can serve any number of
 * get() calls, and each call builds a separate repository object.
 */
public final class RepurchaseRegularsRepository_Factory implements Factory<RepurchaseRegularsRepository> {
  /**
   * None of the providers is called until get(), so constructing the factory does not resolve any
   * of the repository's dependencies.
   */
  private final Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider;

  private final Provider<ProductInteractor> productInteractorProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<RepurchaseRegularsInteractor> repurchaseRegularsInteractorProvider;

  private final Provider<RepurchaseRegularsSelectedStateInteractor> repurchaseRegularsSelectedStateInteractorProvider;

  private final Provider<AddToRegularsAnalyticsWrapper> addToRegularsAnalyticsWrapperProvider;

  /**
   * Supplies the Executor passed as the last repository argument; which Executor it yields depends
   * on how the provider was bound, not on anything in this class.
   */
  private final Provider<Executor> executorProvider;

  public RepurchaseRegularsRepository_Factory(
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider,
      Provider<ProductInteractor> productInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RepurchaseRegularsInteractor> repurchaseRegularsInteractorProvider,
      Provider<RepurchaseRegularsSelectedStateInteractor> repurchaseRegularsSelectedStateInteractorProvider,
      Provider<AddToRegularsAnalyticsWrapper> addToRegularsAnalyticsWrapperProvider,
      Provider<Executor> executorProvider) {
    this.regularsItemSyncDaoProvider = regularsItemSyncDaoProvider;
    this.productInteractorProvider = productInteractorProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.repurchaseRegularsInteractorProvider = repurchaseRegularsInteractorProvider;
    this.repurchaseRegularsSelectedStateInteractorProvider = repurchaseRegularsSelectedStateInteractorProvider;
    this.addToRegularsAnalyticsWrapperProvider = addToRegularsAnalyticsWrapperProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public RepurchaseRegularsRepository get() {
    // Calls each provider's get() exactly once per repository, left to right in the order of the
    // constructor's parameters. If one provider throws, the providers after it are never called
    // and no repository is built.
    return newInstance(regularsItemSyncDaoProvider.get(), productInteractorProvider.get(), userModalityManagerProvider.get(), repurchaseRegularsInteractorProvider.get(), repurchaseRegularsSelectedStateInteractorProvider.get(), addToRegularsAnalyticsWrapperProvider.get(), executorProvider.get());
  }

  /**
   * Static equivalent of the constructor that checks none of its arguments, so a null provider is
   * stored as is and only fails with a NullPointerException when get() dereferences it.
   */
  public static RepurchaseRegularsRepository_Factory create(
      Provider<RegularsItemSyncDao> regularsItemSyncDaoProvider,
      Provider<ProductInteractor> productInteractorProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<RepurchaseRegularsInteractor> repurchaseRegularsInteractorProvider,
      Provider<RepurchaseRegularsSelectedStateInteractor> repurchaseRegularsSelectedStateInteractorProvider,
      Provider<AddToRegularsAnalyticsWrapper> addToRegularsAnalyticsWrapperProvider,
      Provider<Executor> executorProvider) {
    return new RepurchaseRegularsRepository_Factory(regularsItemSyncDaoProvider, productInteractorProvider, userModalityManagerProvider, repurchaseRegularsInteractorProvider, repurchaseRegularsSelectedStateInteractorProvider, addToRegularsAnalyticsWrapperProvider, executorProvider);
  }

  /**
   * Forwards its arguments unchanged and in declared order to the repository constructor. Every
   * parameter has a distinct type, so swapping two arguments would not compile.
   */
  public static RepurchaseRegularsRepository newInstance(RegularsItemSyncDao regularsItemSyncDao,
      ProductInteractor productInteractor, UserModalityManager userModalityManager,
      RepurchaseRegularsInteractor repurchaseRegularsInteractor,
      RepurchaseRegularsSelectedStateInteractor repurchaseRegularsSelectedStateInteractor,
      AddToRegularsAnalyticsWrapper addToRegularsAnalyticsWrapper, Executor executor) {
    return new RepurchaseRegularsRepository(regularsItemSyncDao, productInteractor, userModalityManager, repurchaseRegularsInteractor, repurchaseRegularsSelectedStateInteractor, addToRegularsAnalyticsWrapper, executor);
  }
}
