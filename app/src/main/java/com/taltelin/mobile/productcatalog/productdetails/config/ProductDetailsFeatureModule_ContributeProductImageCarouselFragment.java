/*
 * Registers ProductImageCarouselFragment for injection through a fragment-scoped subcomponent that
 * declares no modules of its own, so the fragment's members are filled from the parent graph
 * alone.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.ui.ProductImageCarouselFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductImageCarouselFragment.ProductImageCarouselFragmentSubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductImageCarouselFragment {
  private ProductDetailsFeatureModule_ContributeProductImageCarouselFragment() {}

  /**
   * This abstract method is never called; Dagger uses only its parameter and annotations to place
   * the subcomponent Factory in the class-keyed injector map.
   */
  @Binds
  @IntoMap
  @ClassKey(ProductImageCarouselFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductImageCarouselFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ProductImageCarouselFragmentSubcomponent extends
      AndroidInjector<ProductImageCarouselFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductImageCarouselFragment> {}
  }
}
