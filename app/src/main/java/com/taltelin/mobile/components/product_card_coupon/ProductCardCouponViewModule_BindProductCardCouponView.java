/*
 * Declares the injection subcomponent for ProductCardCouponView and registers its factory in a map
 * keyed by the view class, so a lookup of an AndroidInjector for that class finds this factory.
 */
package com.taltelin.mobile.components.product_card_coupon;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductCardCouponViewModule_BindProductCardCouponView.ProductCardCouponViewSubcomponent.class
)
public abstract class ProductCardCouponViewModule_BindProductCardCouponView {
  /**
   * The module only declares bindings, so the private constructor keeps it from being
   * instantiated.
   */
  private ProductCardCouponViewModule_BindProductCardCouponView() {}

  @Binds
  @IntoMap
  @ClassKey(ProductCardCouponView.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductCardCouponViewSubcomponent.Factory builder);

  @Subcomponent
  public interface ProductCardCouponViewSubcomponent extends AndroidInjector<ProductCardCouponView> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductCardCouponView> {}
  }
}
