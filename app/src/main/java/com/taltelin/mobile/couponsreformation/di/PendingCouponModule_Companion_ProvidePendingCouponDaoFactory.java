/*
 * Supplies a PendingCouponDao built from an Android Context by calling into
 * PendingCouponModule.Companion. get resolves the context and passes it to
 * providePendingCouponDao, which rejects a null result.
 */
package com.taltelin.mobile.couponsreformation.di;

import android.content.Context;

import com.taltelin.mobile.couponsreformation.database.PendingCouponDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PendingCouponModule_Companion_ProvidePendingCouponDaoFactory implements Factory<PendingCouponDao> {
  private final Provider<Context> contextProvider;

  public PendingCouponModule_Companion_ProvidePendingCouponDaoFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PendingCouponDao get() {
    return providePendingCouponDao(contextProvider.get());
  }

  public static PendingCouponModule_Companion_ProvidePendingCouponDaoFactory create(
      Provider<Context> contextProvider) {
    return new PendingCouponModule_Companion_ProvidePendingCouponDaoFactory(contextProvider);
  }

  public static PendingCouponDao providePendingCouponDao(Context context) {
    // If the module method returns null, this throws a NullPointerException with the given message
    // instead of handing null to code that depends on the DAO.
    return Preconditions.checkNotNull(PendingCouponModule.Companion.providePendingCouponDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
