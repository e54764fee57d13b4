/*
 * Creates RegularsActionExecutor objects for Dagger from two providers: one for the regulars
 * repurchase-to-list task executor and one for the regulars sync helper. get() resolves the task
 * executor provider first, then the sync helper, and passes both to newInstance(), which calls the
 * constructor. create() is a static equivalent of the public constructor.
 */
package com.taltelin.mobile.shoppinglist.action;

import com.taltelin.mobile.regulars.service.RepurchaseRegularsToListTaskExecutor;
import com.taltelin.mobile.regulars.utils.RegularsSyncHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegularsActionExecutor_Factory implements Factory<RegularsActionExecutor> {
  private final Provider<RepurchaseRegularsToListTaskExecutor> repurchaseRegularsToListTaskExecutorProvider;

  private final Provider<RegularsSyncHelper> regularsSyncHelperProvider;

  public RegularsActionExecutor_Factory(
      Provider<RepurchaseRegularsToListTaskExecutor> repurchaseRegularsToListTaskExecutorProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider) {
    this.repurchaseRegularsToListTaskExecutorProvider = repurchaseRegularsToListTaskExecutorProvider;
    this.regularsSyncHelperProvider = regularsSyncHelperProvider;
  }

  @Override
  public RegularsActionExecutor get() {
    // Each call returns a new executor; whether its two collaborators are shared with other
    // objects depends on the providers' bindings, not on this factory. A throw from the first
    // provider leaves the sync helper unrequested.
    return newInstance(repurchaseRegularsToListTaskExecutorProvider.get(), regularsSyncHelperProvider.get());
  }

  public static RegularsActionExecutor_Factory create(
      Provider<RepurchaseRegularsToListTaskExecutor> repurchaseRegularsToListTaskExecutorProvider,
      Provider<RegularsSyncHelper> regularsSyncHelperProvider) {
    return new RegularsActionExecutor_Factory(repurchaseRegularsToListTaskExecutorProvider, regularsSyncHelperProvider);
  }

  public static RegularsActionExecutor newInstance(
      RepurchaseRegularsToListTaskExecutor repurchaseRegularsToListTaskExecutor,
      RegularsSyncHelper regularsSyncHelper) {
    return new RegularsActionExecutor(repurchaseRegularsToListTaskExecutor, regularsSyncHelper);
  }
}
