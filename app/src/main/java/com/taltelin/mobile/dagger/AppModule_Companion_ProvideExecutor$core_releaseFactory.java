/*
 * Supplies an Executor from AppModule.Companion with no inputs, so a single shared factory object
 * is enough.
 */
package com.taltelin.mobile.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class AppModule_Companion_ProvideExecutor$core_releaseFactory implements Factory<Executor> {
  @Override
  public Executor get() {
    return provideExecutor$core_release();
  }

  public static AppModule_Companion_ProvideExecutor$core_releaseFactory create() {
    // Every create call returns the same holder instance; the holder class is loaded, and the
    // instance built, only on first use.
    return InstanceHolder.INSTANCE;
  }

  public static Executor provideExecutor$core_release() {
    return Preconditions.checkNotNull(AppModule.Companion.provideExecutor$core_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvideExecutor$core_releaseFactory INSTANCE = new AppModule_Companion_ProvideExecutor$core_releaseFactory();
  }
}
