/*
 * Wires ProductDetailModalityFragment into injection through a fragment-scoped subcomponent that
 * installs ProductModalityModule and ShoppingListModule. The fragment can use bindings from both
 * modules as well as from the parent graph. The subcomponent's Factory is registered in the
 * class-keyed AndroidInjector map through the abstract binding.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailModalityFragment;
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeProductDetailModalityFragment.ProductDetailModalityFragmentSubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeProductDetailModalityFragment {
  private ProductDetailsFeatureModule_ContributeProductDetailModalityFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ProductDetailModalityFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ProductDetailModalityFragmentSubcomponent.Factory builder);

  /**
   * Bindings from the two modules must not overlap, because Dagger rejects a type that is bound
   * twice in one graph.
   */
  @FragmentScope
  @Subcomponent(modules = {
      ProductModalityModule.class,
      ShoppingListModule.class
  })
  public interface ProductDetailModalityFragmentSubcomponent extends
      AndroidInjector<ProductDetailModalityFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProductDetailModalityFragment> {}
  }
}
