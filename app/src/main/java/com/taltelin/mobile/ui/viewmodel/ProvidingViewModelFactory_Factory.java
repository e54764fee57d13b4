/*
 * Supplies ProvidingViewModelFactory instances for injection: it keeps a provider of the map from
 * ViewModel class to ViewModel provider, and each get() resolves that map and hands it to
 * newInstance.
 */
package com.taltelin.mobile.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ProvidingViewModelFactory_Factory implements Factory<ProvidingViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ProvidingViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ProvidingViewModelFactory get() {
    // Nothing is cached, so two get() calls yield two distinct factories, each holding whatever
    // map the provider returns then.
    return newInstance(creatorsProvider.get());
  }

  public static ProvidingViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new ProvidingViewModelFactory_Factory(creatorsProvider);
  }

  public static ProvidingViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new ProvidingViewModelFactory(creators);
  }
}
