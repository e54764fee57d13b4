/*
 * Builds InitiateRepurchaseRegulars objects for Dagger from five dependency providers: a
 * repository, a context, a user modality manager, an executor and a sync helper. The constructor,
 * reached through create, stores the providers. get resolves each provider and hands the results
 * to newInstance. newInstance calls the constructor directly, so the object can also be built from
 * ready instances without any providers.
 */
package com.taltelin.mobile.regulars;

import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.regulars.repository.RepurchaseRegularsRepository;
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class InitiateRepurchaseRegulars_Factory
    implements Factory<InitiateRepurchaseRegulars> {
  /**
   * The five provider fields are fixed at construction and read again on every get call, so each
   * call asks every provider anew; whether that yields a fresh or a shared object depends on the
   * provider's scope.
   */
  private final Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider;

  private final Provider<TaltelinContext> taltelinContextProvider;

  private final Provider<UserModalityManager> userModalityManagerProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<RegularsSyncHelper> regularsSyncHelperProvider;

  public InitiateRepurchaseRegulars_Factory(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider) {
    this.repurchaseRegularsRepositoryProvider = repurchaseRegularsRepositoryProvider;
    this.taltelinContextProvider = taltelinContextProvider;
    this.userModalityManagerProvider = userModalityManagerProvider;
    this.executorProvider = executorProvider;
    this.regularsSyncHelperProvider = regularsSyncHelperProvider;
  }

  @Override
  public InitiateRepurchaseRegulars get() {
    // Providers are resolved left to right in constructor parameter order; the five types all
    // differ, so passing one in the wrong slot fails to compile instead of misrouting a
    // dependency.
    return newInstance(repurchaseRegularsRepositoryProvider.get(), taltelinContextProvider.get(), userModalityManagerProvider.get(), executorProvider.get(), regularsSyncHelperProvider.get());
  }

  public static InitiateRepurchaseRegulars_Factory create(
      Provider<RepurchaseRegularsRepository> repurchaseRegularsRepositoryProvider,
      Provider<TaltelinContext> taltelinContextProvider,
      Provider<UserModalityManager> userModalityManagerProvider,
      Provider<Executor> executorProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider) {
    return new InitiateRepurchaseRegulars_Factory(repurchaseRegularsRepositoryProvider, taltelinContextProvider, userModalityManagerProvider, executorProvider, regularsSyncHelperProvider);
  }

  public static InitiateRepurchaseRegulars newInstance(
      RepurchaseRegularsRepository repurchaseRegularsRepository, TaltelinContext taltelinContext,
      UserModalityManager userModalityManager, Executor executor,
      RegularsSyncHelper regularsSyncHelper) {
    // No checks are made here; the arguments go straight to the constructor in the same order,
    // nulls included.
    return new InitiateRepurchaseRegulars(repurchaseRegularsRepository, taltelinContext, userModalityManager, executor, regularsSyncHelper);
  }
}
