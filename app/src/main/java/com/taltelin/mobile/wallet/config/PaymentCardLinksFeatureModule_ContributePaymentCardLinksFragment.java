/*
 * Lets dagger.android inject PaymentCardLinksFragment. The class-keyed map holds this
 * fragment-scoped subcomponent's factory, whose subcomponent draws on PaymentCardLinksModule. The
 * PaymentCardLinksActivity subcomponent draws on the same module, but each builds its own scoped
 * instances.
 */
package com.taltelin.mobile.wallet.config;

import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.wallet.ui.PaymentCardLinksFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = PaymentCardLinksFeatureModule_ContributePaymentCardLinksFragment.PaymentCardLinksFragmentSubcomponent.class)
public abstract class PaymentCardLinksFeatureModule_ContributePaymentCardLinksFragment {
  private PaymentCardLinksFeatureModule_ContributePaymentCardLinksFragment() {}

  /**
   * Registers the factory under PaymentCardLinksFragment.class for the dispatching injector.
   */
  @Binds
  @IntoMap
  @ClassKey(PaymentCardLinksFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PaymentCardLinksFragmentSubcomponent.Factory builder);

  /**
   * FragmentScope instances are shared per fragment subcomponent only.
   */
  @FragmentScope
  @Subcomponent(modules = PaymentCardLinksModule.class)
  public interface PaymentCardLinksFragmentSubcomponent extends AndroidInjector<PaymentCardLinksFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PaymentCardLinksFragment> {}
  }
}
