/*
 * Supplies LiveDataCallAdapterFactory with no inputs. create hands out one shared instance of this
 * class, and each get() returns a new LiveDataCallAdapterFactory.
 */
package com.taltelin.mobile.http;

import dagger.internal.Factory;

public final class LiveDataCallAdapterFactory_Factory implements Factory<LiveDataCallAdapterFactory> {
  @Override
  public LiveDataCallAdapterFactory get() {
    return newInstance();
  }

  public static LiveDataCallAdapterFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiveDataCallAdapterFactory newInstance() {
    return new LiveDataCallAdapterFactory();
  }

  private static final class InstanceHolder {
    /**
     * Initialized once, on first access to the holder.
     */
    private static final LiveDataCallAdapterFactory_Factory INSTANCE = new LiveDataCallAdapterFactory_Factory();
  }
}
