/*
 * Supplies ContentResolverBootstrapFeatureRepository instances to Dagger. The factory holds a
 * Context provider, and each get call pulls a Context from it and passes that Context to the
 * repository constructor through newInstance.
 */
package com.taltelin.mobile.mobileserviceselector.client;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContentResolverBootstrapFeatureRepository_Factory implements Factory<ContentResolverBootstrapFeatureRepository> {
  private final Provider<Context> contextProvider;

  public ContentResolverBootstrapFeatureRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolverBootstrapFeatureRepository get() {
    // A new repository is built on every call, because this factory keeps no instance of its own.
    return newInstance(contextProvider.get());
  }

  public static ContentResolverBootstrapFeatureRepository_Factory create(
      Provider<Context> contextProvider) {
    return new ContentResolverBootstrapFeatureRepository_Factory(contextProvider);
  }

  public static ContentResolverBootstrapFeatureRepository newInstance(Context context) {
    return new ContentResolverBootstrapFeatureRepository(context);
  }
}
