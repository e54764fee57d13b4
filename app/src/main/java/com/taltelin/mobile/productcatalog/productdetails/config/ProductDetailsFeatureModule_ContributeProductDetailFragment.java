/*
 * Maps ProductDetailFragment's class to the factory of its own fragment-scoped subcomponent. That
 * subcomponent installs ProductReviewModule, the same module as the reviews fragment's
 * subcomponent, so both fragments draw on that module but through separate subcomponent instances.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductDetailFragment.ProductDetailFragmentSubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductDetailFragment {
  private ProductDetailsFeatureModule_ContributeProductDetailFragment() {}

  /**
   * The wildcard return type lets factories for different classes share one map keyed by class.
   */
  @Binds
  @IntoMap
  @ClassKey(ProductDetailFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductDetailFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = ProductReviewModule.class)
  public interface ProductDetailFragmentSubcomponent extends
      AndroidInjector<ProductDetailFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductDetailFragment> {}
  }
}
