/*
 * Makes PaymentCardLinksActivity injectable through dagger.android. An activity-scoped
 * subcomponent built on PaymentCardLinksModule is declared, and its factory is placed in the
 * class-keyed injector map that the dispatching injector reads.
 */
package com.taltelin.mobile.wallet.config;

import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.wallet.ui.PaymentCardLinksActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = PaymentCardLinksFeatureModule_ContributePaymentCardLinksActivity.PaymentCardLinksActivitySubcomponent.class)
public abstract class PaymentCardLinksFeatureModule_ContributePaymentCardLinksActivity {
  private PaymentCardLinksFeatureModule_ContributePaymentCardLinksActivity() {}

  /**
   * Binds the factory under PaymentCardLinksActivity.class.
   */
  @Binds
  @IntoMap
  @ClassKey(PaymentCardLinksActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PaymentCardLinksActivitySubcomponent.Factory builder);

  /**
   * PaymentCardLinksModule is the only module added here; anything else must come from the parent
   * graph.
   */
  @ActivityScope
  @Subcomponent(modules = PaymentCardLinksModule.class)
  public interface PaymentCardLinksActivitySubcomponent extends AndroidInjector<PaymentCardLinksActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PaymentCardLinksActivity> {}
  }
}
