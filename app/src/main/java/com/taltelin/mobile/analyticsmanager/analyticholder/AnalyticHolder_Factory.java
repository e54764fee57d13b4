/*
 * Supplies AnalyticHolder instances to a Dagger graph: the instance factory defers to a
 * TaltelinContext provider, while the static create and newInstance methods let callers build the
 * factory or the holder directly without going through a graph.
 */
package com.taltelin.mobile.analyticsmanager.analyticholder;

import com.taltelin.mobile.context.TaltelinContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AnalyticHolder on every get(), reading the TaltelinContext from its provider each
 * time.
 */
public final class AnalyticHolder_Factory implements Factory<AnalyticHolder> {
  private final Provider<TaltelinContext> kontextProvider;

  public AnalyticHolder_Factory(Provider<TaltelinContext> kontextProvider) {
    this.kontextProvider = kontextProvider;
  }

  @Override
  public AnalyticHolder get() {
    return newInstance(kontextProvider.get());
  }

  public static AnalyticHolder_Factory create(Provider<TaltelinContext> kontextProvider) {
    return new AnalyticHolder_Factory(kontextProvider);
  }

  /**
   * Takes the context as given, so a caller that already holds one can skip the provider entirely.
   */
  public static AnalyticHolder newInstance(TaltelinContext kontext) {
    return new AnalyticHolder(kontext);
  }
}
