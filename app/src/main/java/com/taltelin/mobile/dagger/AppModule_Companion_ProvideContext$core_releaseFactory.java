/*
 * Turns a TaltelinContext into an Android Context for injection: get pulls the TaltelinContext
 * from its provider and hands it to AppModule.Companion.provideContext$core_release.
 */
package com.taltelin.mobile.dagger;

import android.content.Context;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvideContext$core_releaseFactory implements Factory<Context> {
  private final Provider<TaltelinContext> taltelinContextProvider;

  public AppModule_Companion_ProvideContext$core_releaseFactory(
      Provider<TaltelinContext> taltelinContextProvider) {
    this.taltelinContextProvider = taltelinContextProvider;
  }

  @Override
  public Context get() {
    return provideContext$core_release(taltelinContextProvider.get());
  }

  public static AppModule_Companion_ProvideContext$core_releaseFactory create(
      Provider<TaltelinContext> taltelinContextProvider) {
    return new AppModule_Companion_ProvideContext$core_releaseFactory(taltelinContextProvider);
  }

  public static Context provideContext$core_release(TaltelinContext taltelinContext) {
    // A null from the module method fails here with a NullPointerException carrying the message
    // below, rather than surfacing later in whatever received the Context.
    return Preconditions.checkNotNull(AppModule.Companion.provideContext$core_release(taltelinContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
