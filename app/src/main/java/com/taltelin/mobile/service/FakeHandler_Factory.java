/*
 * Builds a FakeHandler for Dagger by pulling a TaltelinContext from the provider on each get().
 * Unlike the no-argument factories, create() makes a new factory for each provider instead of
 * sharing one.
 */
package com.taltelin.mobile.service;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FakeHandler_Factory implements Factory<FakeHandler> {
  private final Provider<TaltelinContext> kontextProvider;

  public FakeHandler_Factory(Provider<TaltelinContext> kontextProvider) {
    this.kontextProvider = kontextProvider;
  }

  @Override
  public FakeHandler get() {
    return newInstance(kontextProvider.get());
  }

  public static FakeHandler_Factory create(Provider<TaltelinContext> kontextProvider) {
    return new FakeHandler_Factory(kontextProvider);
  }

  public static FakeHandler newInstance(TaltelinContext kontext) {
    return new FakeHandler(kontext);
  }
}
