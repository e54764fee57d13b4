/*
 * Supplies the BasketType returned by ModifyModule.Companion.providesBasketType, which takes no
 * inputs, so the factory itself holds no state and one instance is shared.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.cart.BasketType;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModifyModule_Companion_ProvidesBasketTypeFactory implements Factory<BasketType> {
  @Override
  public BasketType get() {
    return providesBasketType();
  }

  public static ModifyModule_Companion_ProvidesBasketTypeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BasketType providesBasketType() {
    return Preconditions.checkNotNull(ModifyModule.Companion.providesBasketType(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class is initialized on first access from create, and the JVM's
   * class-initialization lock makes every caller see the same single instance.
   */
  private static final class InstanceHolder {
    private static final ModifyModule_Companion_ProvidesBasketTypeFactory INSTANCE = new ModifyModule_Companion_ProvidesBasketTypeFactory();
  }
}
