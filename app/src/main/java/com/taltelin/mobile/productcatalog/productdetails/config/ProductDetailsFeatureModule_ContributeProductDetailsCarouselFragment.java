/*
 * Provides injection for ProductDetailsCarouselFragment through a fragment-scoped subcomponent
 * that installs ProductDetailsCarouselModule and AddProductModule. The carousel module is the one
 * whose companion supplies the Retrofit-built carousel service in this package.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.addproduct.config.AddProductModule;
import com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.ui.ProductDetailsCarouselFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductDetailsCarouselFragment.ProductDetailsCarouselFragmentSubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductDetailsCarouselFragment {
  private ProductDetailsFeatureModule_ContributeProductDetailsCarouselFragment() {}

  /**
   * Binding the Factory into the map under the fragment's class key is what lets the injection
   * framework find this subcomponent when the fragment is injected.
   */
  @Binds
  @IntoMap
  @ClassKey(ProductDetailsCarouselFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductDetailsCarouselFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(modules = {
      ProductDetailsCarouselModule.class,
      AddProductModule.class
  })
  public interface ProductDetailsCarouselFragmentSubcomponent extends
      AndroidInjector<ProductDetailsCarouselFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductDetailsCarouselFragment> {}
  }
}
