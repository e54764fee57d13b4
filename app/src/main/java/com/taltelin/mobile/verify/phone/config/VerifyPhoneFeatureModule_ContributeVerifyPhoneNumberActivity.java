/*
 * Wires VerifyPhoneNumberActivity into dagger.android injection. Its activity-scoped subcomponent
 * factory goes into the class-keyed injector map. Each injection creates a subcomponent that uses
 * the phone-verification view-model, user service and accounts service modules.
 */
package com.taltelin.mobile.verify.phone.config;

import com.taltelin.mobile.myaccount.config.AccountsServiceModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.config.UserServiceModule;
import com.taltelin.mobile.verify.phone.ui.VerifyPhoneNumberActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = VerifyPhoneFeatureModule_ContributeVerifyPhoneNumberActivity.VerifyPhoneNumberActivitySubcomponent.class)
public abstract class VerifyPhoneFeatureModule_ContributeVerifyPhoneNumberActivity {
  /**
   * Only holds declarations, so it is never constructed.
   */
  private VerifyPhoneFeatureModule_ContributeVerifyPhoneNumberActivity() {}

  /**
   * Lookup key is VerifyPhoneNumberActivity.class exactly; a subclass has its own class key and
   * does not match this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(VerifyPhoneNumberActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VerifyPhoneNumberActivitySubcomponent.Factory builder);

  /**
   * ActivityScope bindings are shared inside one activity's subcomponent.
   */
  @ActivityScope
  @Subcomponent(modules = {
      VerifyPhoneViewModelModule.class,
      UserServiceModule.class,
      AccountsServiceModule.class
  })
  public interface VerifyPhoneNumberActivitySubcomponent extends AndroidInjector<VerifyPhoneNumberActivity> {
    // The created subcomponent also has the activity instance available as a binding.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VerifyPhoneNumberActivity> {}
  }
}
