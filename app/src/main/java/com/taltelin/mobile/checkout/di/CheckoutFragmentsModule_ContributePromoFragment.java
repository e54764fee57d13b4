/*
 * Makes PromoFragment injectable by adding its subcomponent factory to the map of injector
 * factories under PromoFragment.class. The fragment is then injected through a new subcomponent
 * built by that factory.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.orderreview.promos.PromoFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributePromoFragment.PromoFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributePromoFragment {
  private CheckoutFragmentsModule_ContributePromoFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PromoFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PromoFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface PromoFragmentSubcomponent
      extends AndroidInjector<PromoFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PromoFragment> {}
  }
}
