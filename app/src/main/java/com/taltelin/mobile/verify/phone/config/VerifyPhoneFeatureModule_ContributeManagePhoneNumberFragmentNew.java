/*
 * Tells dagger.android how to inject a ManagePhoneNumberFragment. A fragment-scoped subcomponent
 * is declared here, and its Factory is bound into a class-keyed map. A DispatchingAndroidInjector
 * looks that entry up when the fragment requests injection, creates the subcomponent and injects
 * the fragment.
 */
package com.taltelin.mobile.verify.phone.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.config.UserServiceModule;
import com.taltelin.mobile.verify.phone.ui.ManagePhoneNumberFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifyPhoneFeatureModule_ContributeManagePhoneNumberFragmentNew.ManagePhoneNumberFragmentSubcomponent.class)
public abstract class VerifyPhoneFeatureModule_ContributeManagePhoneNumberFragmentNew {
  /**
   * Never instantiated; the class only carries binding declarations.
   */
  private VerifyPhoneFeatureModule_ContributeManagePhoneNumberFragmentNew() {}

  /**
   * Adds the map entry ManagePhoneNumberFragment.class to this factory; another contribution with
   * the same class key in one graph is a duplicate-key error.
   */
  @Binds
  @IntoMap
  @ClassKey(ManagePhoneNumberFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ManagePhoneNumberFragmentSubcomponent.Factory builder);

  /**
   * A FragmentScope binding is shared only within one subcomponent instance, that is, within one
   * injection of one fragment.
   */
  @FragmentScope
  @Subcomponent(modules = {
      VerifyPhoneViewModelModule.class,
      UserServiceModule.class,
      AccountsServiceModule.class
  })
  public interface ManagePhoneNumberFragmentSubcomponent extends AndroidInjector<ManagePhoneNumberFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ManagePhoneNumberFragment> {}
  }
}
