/*
 * Supplies Android's AccountManager by passing a Context from its provider to
 * AppModule.Companion.providesAndroidAccountManager$core_release. get reads the Context provider
 * on each call, and the static method can also be called directly with a Context.
 */
package com.taltelin.mobile.dagger;

import android.accounts.AccountManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvidesAndroidAccountManager$core_releaseFactory implements Factory<AccountManager> {
  private final Provider<Context> contextProvider;

  public AppModule_Companion_ProvidesAndroidAccountManager$core_releaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccountManager get() {
    return providesAndroidAccountManager$core_release(contextProvider.get());
  }

  public static AppModule_Companion_ProvidesAndroidAccountManager$core_releaseFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_Companion_ProvidesAndroidAccountManager$core_releaseFactory(contextProvider);
  }

  public static AccountManager providesAndroidAccountManager$core_release(Context context) {
    // A null from the module method stops here with a NullPointerException and the message shown,
    // so an AccountManager obtained through this path is never null.
    return Preconditions.checkNotNull(AppModule.Companion.providesAndroidAccountManager$core_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
