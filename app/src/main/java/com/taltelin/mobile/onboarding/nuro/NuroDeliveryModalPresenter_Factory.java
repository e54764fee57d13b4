/*
 * Supplies NuroDeliveryModalPresenter instances. The presenter has no dependencies, so one shared
 * factory serves every caller, while get still builds a new presenter each time.
 */
package com.taltelin.mobile.onboarding.nuro;

import dagger.internal.Factory;

public final class NuroDeliveryModalPresenter_Factory implements Factory<NuroDeliveryModalPresenter> {
  @Override
  public NuroDeliveryModalPresenter get() {
    return newInstance();
  }

  public static NuroDeliveryModalPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NuroDeliveryModalPresenter newInstance() {
    return new NuroDeliveryModalPresenter();
  }

  /**
   * The holder class delays creating the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final NuroDeliveryModalPresenter_Factory INSTANCE = new NuroDeliveryModalPresenter_Factory();
  }
}
