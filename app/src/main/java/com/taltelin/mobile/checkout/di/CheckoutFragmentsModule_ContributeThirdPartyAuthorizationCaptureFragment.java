/*
 * Provides injection for ThirdPartyAuthorizationCaptureFragment through a dedicated
 * fragment-scoped subcomponent whose factory is bound into the map keyed by fragment class.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.ordermethod.ThirdPartyAuthorizationCaptureFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents =
      CheckoutFragmentsModule_ContributeThirdPartyAuthorizationCaptureFragment.ThirdPartyAuthorizationCaptureFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeThirdPartyAuthorizationCaptureFragment {
  private CheckoutFragmentsModule_ContributeThirdPartyAuthorizationCaptureFragment() {}

  /**
   * Binding the factory interface rather than a concrete class lets Dagger supply its own
   * implementation of the subcomponent factory.
   */
  @Binds
  @IntoMap
  @ClassKey(ThirdPartyAuthorizationCaptureFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ThirdPartyAuthorizationCaptureFragmentSubcomponent.Factory builder);

  /**
   * A new subcomponent is built for each injected fragment, so objects held in this scope are not
   * shared between two injected fragments.
   */
  @FragmentScope
  @Subcomponent
  public interface ThirdPartyAuthorizationCaptureFragmentSubcomponent
      extends AndroidInjector<ThirdPartyAuthorizationCaptureFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThirdPartyAuthorizationCaptureFragment> {}
  }
}
