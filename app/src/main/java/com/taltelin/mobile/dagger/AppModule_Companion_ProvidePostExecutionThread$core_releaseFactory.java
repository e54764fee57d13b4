/*
 * Supplies the PostExecutionThread from AppModule.Companion. The factory has no state, so create
 * hands out one shared instance, while get calls the module method each time and rejects a null
 * result.
 */
package com.taltelin.mobile.dagger;

import com.taltelin.mobile.service.PostExecutionThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_Companion_ProvidePostExecutionThread$core_releaseFactory implements Factory<PostExecutionThread> {
  @Override
  public PostExecutionThread get() {
    return providePostExecutionThread$core_release();
  }

  public static AppModule_Companion_ProvidePostExecutionThread$core_releaseFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PostExecutionThread providePostExecutionThread$core_release() {
    // This code adds no caching, so whether the same PostExecutionThread comes back each time is
    // up to the module method.
    return Preconditions.checkNotNull(AppModule.Companion.providePostExecutionThread$core_release(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvidePostExecutionThread$core_releaseFactory INSTANCE = new AppModule_Companion_ProvidePostExecutionThread$core_releaseFactory();
  }
}
