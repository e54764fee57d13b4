/*
 * Provides a RegularsItemSyncDao for Dagger by passing an Android Context to
 * RepurchaseRegularsModule.Companion.provideRegularsItemSyncDao. get() resolves the context
 * provider on each call, so whether one DAO is shared depends on scoping outside this class.
 */
package com.taltelin.mobile.regulars.dagger;

import android.content.Context;

import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepurchaseRegularsModule_Companion_ProvideRegularsItemSyncDaoFactory implements Factory<RegularsItemSyncDao> {
  private final Provider<Context> contextProvider;

  public RepurchaseRegularsModule_Companion_ProvideRegularsItemSyncDaoFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RegularsItemSyncDao get() {
    return provideRegularsItemSyncDao(contextProvider.get());
  }

  public static RepurchaseRegularsModule_Companion_ProvideRegularsItemSyncDaoFactory create(
      Provider<Context> contextProvider) {
    return new RepurchaseRegularsModule_Companion_ProvideRegularsItemSyncDaoFactory(contextProvider);
  }

  public static RegularsItemSyncDao provideRegularsItemSyncDao(Context context) {
    // A null result from the module becomes a NullPointerException carrying the message below
    // instead of being injected.
    return Preconditions.checkNotNull(RepurchaseRegularsModule.Companion.provideRegularsItemSyncDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
