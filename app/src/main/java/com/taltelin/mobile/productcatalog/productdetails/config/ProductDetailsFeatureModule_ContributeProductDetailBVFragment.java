/*
 * Lets ProductReviewsFragment be injected by mapping its class to the factory of a fragment-scoped
 * subcomponent that installs ProductReviewModule. The fragment then receives that module's
 * bindings along with those of the parent graph.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.ui.ProductReviewsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductDetailBVFragment.ProductReviewsFragmentSubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductDetailBVFragment {
  private ProductDetailsFeatureModule_ContributeProductDetailBVFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProductReviewsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductReviewsFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope ties any scoped binding in this subcomponent to one subcomponent instance, so
   * that instance's lifetime bounds those bindings.
   */
  @FragmentScope
  @Subcomponent(modules = ProductReviewModule.class)
  public interface ProductReviewsFragmentSubcomponent extends
      AndroidInjector<ProductReviewsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductReviewsFragment> {}
  }
}
