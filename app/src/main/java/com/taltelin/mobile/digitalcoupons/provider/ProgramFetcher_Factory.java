/*
 * Supplies ProgramFetcher objects to Dagger, with one shared factory instance but a new
 * ProgramFetcher on every get call.
 */
package com.taltelin.mobile.digitalcoupons.provider;

import dagger.internal.Factory;

public final class ProgramFetcher_Factory implements Factory<ProgramFetcher> {
  @Override
  public ProgramFetcher get() {
    return newInstance();
  }

  public static ProgramFetcher_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ProgramFetcher newInstance() {
    return new ProgramFetcher();
  }

  /**
   * The holder class delays creating the shared factory until create first runs.
   */
  private static final class InstanceHolder {
    private static final ProgramFetcher_Factory INSTANCE = new ProgramFetcher_Factory();
  }
}
