/*
 * Builds AbacusLogger instances for Dagger: get pulls a Telemeter from the stored provider on each
 * call and hands it to newInstance, which calls the constructor directly, so no logger is cached
 * here.
 */
package com.taltelin.mobile.krogerabacus;

import com.taltelin.bedrock.telemetry.Telemeter;

import dagger.internal.Factory;

import javax.inject.Provider;

/** A creation factory for {@link AbacusLogger}. */
public final class AbacusLogger_Factory implements Factory<AbacusLogger> {
  private final Provider<Telemeter> telemeterProvider;

  public AbacusLogger_Factory(Provider<Telemeter> telemeterProvider) {
    this.telemeterProvider = telemeterProvider;
  }

  @Override
  public AbacusLogger get() {
    return newInstance(telemeterProvider.get());
  }

  /**
   * Only wraps the provider; the Telemeter is not fetched until get runs.
   */
  public static AbacusLogger_Factory create(Provider<Telemeter> telemeterProvider) {
    return new AbacusLogger_Factory(telemeterProvider);
  }

  public static AbacusLogger newInstance(Telemeter telemeter) {
    return new AbacusLogger(telemeter);
  }
}
