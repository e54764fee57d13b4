/*
 * Produces dependency-free GiftCardFormPresenter objects; create() returns one shared factory,
 * while each get() builds a new presenter.
 */
package com.taltelin.mobile.giftcard.balance;

import dagger.internal.Factory;

public final class GiftCardFormPresenter_Factory implements Factory<GiftCardFormPresenter> {
  @Override
  public GiftCardFormPresenter get() {
    return newInstance();
  }

  public static GiftCardFormPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GiftCardFormPresenter newInstance() {
    return new GiftCardFormPresenter();
  }

  /**
   * The holder class defers creating the singleton factory until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final GiftCardFormPresenter_Factory INSTANCE = new GiftCardFormPresenter_Factory();
  }
}
