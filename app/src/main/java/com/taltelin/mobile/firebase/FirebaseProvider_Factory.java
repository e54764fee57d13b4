/*
 * Creates FirebaseProvider objects from an Android Context and an ApplicationEnvironmentComponent.
 * Both providers stay unresolved until get(), which fetches the context first and then the
 * environment component. get() constructs a new FirebaseProvider on every call. newInstance does
 * the same construction for callers that already hold both values.
 */
package com.taltelin.mobile.firebase;

import android.content.Context;

import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FirebaseProvider_Factory implements Factory<FirebaseProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider;

  public FirebaseProvider_Factory(Provider<Context> contextProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    this.contextProvider = contextProvider;
    this.applicationEnvironmentComponentProvider = applicationEnvironmentComponentProvider;
  }

  @Override
  public FirebaseProvider get() {
    // Because each call builds a new object, a single app-wide instance can only come from a
    // scoped binding that caches this factory's output.
    return newInstance(contextProvider.get(), applicationEnvironmentComponentProvider.get());
  }

  public static FirebaseProvider_Factory create(Provider<Context> contextProvider,
      Provider<ApplicationEnvironmentComponent> applicationEnvironmentComponentProvider) {
    return new FirebaseProvider_Factory(contextProvider, applicationEnvironmentComponentProvider);
  }

  public static FirebaseProvider newInstance(Context context,
      ApplicationEnvironmentComponent applicationEnvironmentComponent) {
    return new FirebaseProvider(context, applicationEnvironmentComponent);
  }
}
