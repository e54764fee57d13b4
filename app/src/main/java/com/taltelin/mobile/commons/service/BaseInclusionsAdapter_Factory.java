/*
 * Dagger Factory for BaseInclusionsAdapter: create returns one shared, lazily built factory held
 * by InstanceHolder, while get and newInstance construct a new adapter on every call.
 */
package com.taltelin.mobile.commons.service;

import dagger.internal.Factory;

public final class BaseInclusionsAdapter_Factory implements Factory<BaseInclusionsAdapter> {
  @Override
  public BaseInclusionsAdapter get() {
    return newInstance();
  }

  public static BaseInclusionsAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseInclusionsAdapter newInstance() {
    return new BaseInclusionsAdapter();
  }

  private static final class InstanceHolder {
    private static final BaseInclusionsAdapter_Factory INSTANCE = new BaseInclusionsAdapter_Factory();
  }
}
