/*
 * Supplies DefaultUserManagerComponent to Dagger by passing the context from its Provider to the
 * injecting constructor, which stores it through onCreate.
 */
package com.taltelin.mobile.user.impl;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultUserManagerComponent_Factory implements Factory<DefaultUserManagerComponent> {
  private final Provider<TaltelinContext> kontextProvider;

  public DefaultUserManagerComponent_Factory(Provider<TaltelinContext> kontextProvider) {
    this.kontextProvider = kontextProvider;
  }

  @Override
  public DefaultUserManagerComponent get() {
    // Creates a new component on every call; the factory holds no instance, so any sharing is left
    // to whatever wraps this factory.
    return newInstance(kontextProvider.get());
  }

  public static DefaultUserManagerComponent_Factory create(Provider<TaltelinContext> kontextProvider) {
    return new DefaultUserManagerComponent_Factory(kontextProvider);
  }

  public static DefaultUserManagerComponent newInstance(TaltelinContext kontext) {
    return new DefaultUserManagerComponent(kontext);
  }
}
