/*
 * Hands SchedulingLiveData to Dagger through one shared, stateless factory object, and every get()
 * builds a new SchedulingLiveData.
 */
package com.taltelin.mobile.checkout.ui.schedule;

import dagger.internal.Factory;

public final class SchedulingLiveData_Factory implements Factory<SchedulingLiveData> {
  @Override
  public SchedulingLiveData get() {
    return newInstance();
  }

  public static SchedulingLiveData_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SchedulingLiveData newInstance() {
    return new SchedulingLiveData();
  }

  /**
   * This holder class delays creating the single factory until create() first reads INSTANCE, and
   * class loading makes sure it is created only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final SchedulingLiveData_Factory INSTANCE = new SchedulingLiveData_Factory();
  }
}
