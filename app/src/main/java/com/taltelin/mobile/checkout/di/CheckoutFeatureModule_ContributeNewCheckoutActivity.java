/*
 * Registers an injector for NewCheckoutActivity. It declares an activity-scoped subcomponent that
 * includes NewCheckoutModule and CheckoutFragmentsModule, and binds that subcomponent's factory
 * into the AndroidInjector factory map under the activity class. Dispatching injection looks up
 * that key, so the fragment modules' bindings exist only inside this activity's subcomponent.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.controller.NewCheckoutActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFeatureModule_ContributeNewCheckoutActivity.NewCheckoutActivitySubcomponent.class
)
public abstract class CheckoutFeatureModule_ContributeNewCheckoutActivity {
  private CheckoutFeatureModule_ContributeNewCheckoutActivity() {}

  @Binds
  @IntoMap
  @ClassKey(NewCheckoutActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NewCheckoutActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent(modules = {
  NewCheckoutModule.class,
  CheckoutFragmentsModule.class
  })
  public interface NewCheckoutActivitySubcomponent extends
      AndroidInjector<NewCheckoutActivity> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<NewCheckoutActivity> {}
  }
}
