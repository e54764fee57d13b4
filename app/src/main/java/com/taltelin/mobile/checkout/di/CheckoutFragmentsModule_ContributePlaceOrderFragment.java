/*
 * Lets PlaceOrderFragment be injected. A fragment-scoped subcomponent is declared, and its factory
 * is put into a class-keyed map that a dispatching injector searches by the fragment's runtime
 * class.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributePlaceOrderFragment.PlaceOrderFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributePlaceOrderFragment {
  /**
   * Only abstract bindings live here, so Dagger never needs an instance of this module.
   */
  private CheckoutFragmentsModule_ContributePlaceOrderFragment() {}

  /**
   * A second binding under the same class key in one map fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PlaceOrderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlaceOrderFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface PlaceOrderFragmentSubcomponent
      extends AndroidInjector<PlaceOrderFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlaceOrderFragment> {}
  }
}
