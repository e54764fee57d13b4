/*
 * Registers a fragment-scoped injector for RegistrationConfirmationFragment with dagger.android.
 * The module declares a subcomponent and binds that subcomponent's Factory into a map keyed by the
 * fragment's class. When a DispatchingAndroidInjector is asked to inject the fragment, it looks up
 * that key and uses the factory to build the subcomponent from the seven listed modules. The
 * subcomponent then fills the fragment's injected members.
 */
package com.taltelin.mobile.registration.config;

import com.taltelin.mobile.customerprofile.service.CustomerProfileModule;
import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.registration.ui.RegistrationConfirmationFragment;
import com.taltelin.mobile.storelocator.PreferredStoreApiModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.config.UserServiceModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = RegistrationFeatureModule_ContrubuteRegistrationConfirmationFragment.RegistrationConfirmationFragmentSubcomponent.class)
public abstract class RegistrationFeatureModule_ContrubuteRegistrationConfirmationFragment {
  /**
   * The private constructor stops anyone from creating an instance of the abstract module, so
   * Dagger uses only its annotations.
   */
  private RegistrationFeatureModule_ContrubuteRegistrationConfirmationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RegistrationConfirmationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RegistrationConfirmationFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
    modules = {
      RegistrationApiModule.class, 
      AccountsServiceModule.class, 
      UserServiceModule.class, 
      RegistrationViewModelModule.class, 
      PreferredStoreApiModule.class, 
      StoreSelectionModule.class, 
      CustomerProfileModule.class
    }
  )
  public interface RegistrationConfirmationFragmentSubcomponent extends AndroidInjector<RegistrationConfirmationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RegistrationConfirmationFragment> {}
  }
}
