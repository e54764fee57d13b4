/*
 * Gives ProductDetailFragmentActivity an injector through an activity-scoped subcomponent. That
 * subcomponent declares no modules of its own, so it injects only from bindings visible in the
 * parent graph. Its Factory is entered into the class-keyed AndroidInjector map.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductDetailFragmentActivity.ProductDetailFragmentActivitySubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductDetailFragmentActivity {
  private ProductDetailsFeatureModule_ContributeProductDetailFragmentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ProductDetailFragmentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductDetailFragmentActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface ProductDetailFragmentActivitySubcomponent extends
      AndroidInjector<ProductDetailFragmentActivity> {
    /**
     * Subcomponent.Factory lets the injector map build a fresh subcomponent, taking the activity
     * instance as the seed for that build.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductDetailFragmentActivity> {}
  }
}
