/*
 * Sets up dagger.android injection for ValidatePhoneNumberFragment. The factory of a
 * fragment-scoped subcomponent is bound into the class-keyed injector map. When the fragment is
 * injected, the dispatching injector finds that factory and builds a subcomponent for the
 * fragment. That subcomponent combines bindings from five modules, spanning account, phone
 * verification, user and community rewards services.
 */
package com.taltelin.mobile.verify.phone.config;

import com.taltelin.mobile.communityrewards.config.CommunityRewardsServiceModule;
import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.myaccount.config.MyAccountViewModelModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.config.UserServiceModule;
import com.taltelin.mobile.verify.phone.ui.ValidatePhoneNumberFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifyPhoneFeatureModule_ContributeValidatePhoneNumberFragment.ValidatePhoneNumberFragmentSubcomponent.class)
public abstract class VerifyPhoneFeatureModule_ContributeValidatePhoneNumberFragment {
  /**
   * Private constructor blocks instantiation, since only the annotated declarations are used.
   */
  private VerifyPhoneFeatureModule_ContributeValidatePhoneNumberFragment() {}

  /**
   * Map entry keyed by ValidatePhoneNumberFragment.class; the subcomponent factory is what gets
   * stored, not a fragment injector.
   */
  @Binds
  @IntoMap
  @ClassKey(ValidatePhoneNumberFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ValidatePhoneNumberFragmentSubcomponent.Factory builder);

  /**
   * Bindings from the listed modules are resolved per subcomponent, so FragmentScope objects live
   * as long as the one injected fragment's subcomponent.
   */
  @FragmentScope
  @Subcomponent(modules = {
      MyAccountViewModelModule.class,
      VerifyPhoneViewModelModule.class,
      UserServiceModule.class,
      AccountsServiceModule.class,
      CommunityRewardsServiceModule.class
  })
  public interface ValidatePhoneNumberFragmentSubcomponent extends AndroidInjector<ValidatePhoneNumberFragment> {
    // create(fragment) comes from AndroidInjector.Factory and binds the fragment instance itself
    // into the new subcomponent.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ValidatePhoneNumberFragment> {}
  }
}
