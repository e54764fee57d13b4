/*
 * Supplies a ContentResolver to the Dagger graph by taking a Context from its provider and passing
 * it to AppModule.Companion.provideContentResolver$core_release.
 */
package com.taltelin.mobile.dagger;

import android.content.ContentResolver;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_Companion_ProvideContentResolver$core_releaseFactory implements Factory<ContentResolver> {
  private final Provider<Context> contextProvider;

  public AppModule_Companion_ProvideContentResolver$core_releaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver$core_release(contextProvider.get());
  }

  public static AppModule_Companion_ProvideContentResolver$core_releaseFactory create(
      Provider<Context> contextProvider) {
    return new AppModule_Companion_ProvideContentResolver$core_releaseFactory(contextProvider);
  }

  public static ContentResolver provideContentResolver$core_release(Context context) {
    // checkNotNull throws a NullPointerException with the given message if the module method
    // returns null, so a null never reaches an injection site.
    return Preconditions.checkNotNull(AppModule.Companion.provideContentResolver$core_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
