/*
 * Supplies Android's AccessibilityManager by taking a Context from its provider and handing it to
 * SystemServicesModule.Companion.provideAccessibilityManager$core_release, rejecting a null
 * result.
 */
package com.taltelin.mobile.dagger;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SystemServicesModule_Companion_ProvideAccessibilityManager$core_releaseFactory implements Factory<AccessibilityManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_Companion_ProvideAccessibilityManager$core_releaseFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AccessibilityManager get() {
    // The Context provider is read on each get, so the factory itself holds no Context, only the
    // provider.
    return provideAccessibilityManager$core_release(contextProvider.get());
  }

  public static SystemServicesModule_Companion_ProvideAccessibilityManager$core_releaseFactory create(
      Provider<Context> contextProvider) {
    return new SystemServicesModule_Companion_ProvideAccessibilityManager$core_releaseFactory(contextProvider);
  }

  public static AccessibilityManager provideAccessibilityManager$core_release(Context context) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers of get never see null.
    return Preconditions.checkNotNull(SystemServicesModule.Companion.provideAccessibilityManager$core_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
