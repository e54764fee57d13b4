/*
 * Supplies MobileServiceSelectorAdapter instances to Dagger. The factory combines two providers,
 * one for a Context and one for an EnvironmentResolver, and on each get call it resolves both and
 * hands them to the adapter constructor.
 */
package com.taltelin.mobile.mobileserviceselector.client.adapter;

import android.content.Context;

import com.taltelin.mobile.mobileserviceselector.client.EnvironmentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobileServiceSelectorAdapter_Factory implements Factory<MobileServiceSelectorAdapter> {
  private final Provider<Context> contextProvider;

  /**
   * The resolver comes from its own provider, so whether adapters share one resolver depends on
   * how that provider is bound.
   */
  private final Provider<EnvironmentResolver> resolverProvider;

  public MobileServiceSelectorAdapter_Factory(Provider<Context> contextProvider,
      Provider<EnvironmentResolver> resolverProvider) {
    this.contextProvider = contextProvider;
    this.resolverProvider = resolverProvider;
  }

  @Override
  public MobileServiceSelectorAdapter get() {
    // The Context is fetched before the resolver, matching the constructor's argument order.
    return newInstance(contextProvider.get(), resolverProvider.get());
  }

  public static MobileServiceSelectorAdapter_Factory create(Provider<Context> contextProvider,
      Provider<EnvironmentResolver> resolverProvider) {
    return new MobileServiceSelectorAdapter_Factory(contextProvider, resolverProvider);
  }

  public static MobileServiceSelectorAdapter newInstance(Context context,
      EnvironmentResolver resolver) {
    return new MobileServiceSelectorAdapter(context, resolver);
  }
}
