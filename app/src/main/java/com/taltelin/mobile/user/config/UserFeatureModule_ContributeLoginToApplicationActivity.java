/*
 * Registers an injector for LoginToApplicationActivity, using an activity-scoped subcomponent that
 * installs the user service, login and fingerprint modules, so the activity gets the same login
 * presenter bindings as the login fragments.
 */
package com.taltelin.mobile.user.config;

import com.taltelin.mobile.fingerprint.FingerprintModule;
import com.taltelin.mobile.ui.dagger.ActivityScope;
import com.taltelin.mobile.user.ui.LoginToApplicationActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = {
        UserFeatureModule_ContributeLoginToApplicationActivity.LoginToApplicationActivitySubcomponent.class
    }
)
public abstract class UserFeatureModule_ContributeLoginToApplicationActivity {
  private UserFeatureModule_ContributeLoginToApplicationActivity() {}

  // This class-keyed map entry routes injection of LoginToApplicationActivity to this
  // subcomponent's factory.
  @Binds
  @IntoMap
  @ClassKey(LoginToApplicationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginToApplicationActivitySubcomponent.Factory builder);

  // Marked with activity scope rather than the fragment scope of the login fragments'
  // subcomponents.
  @ActivityScope
  @Subcomponent(
      modules = {
        UserServiceModule.class,
        LoginModule.class,
        FingerprintModule.class
      }
  )
  public interface LoginToApplicationActivitySubcomponent
      extends AndroidInjector<LoginToApplicationActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginToApplicationActivity> {}
  }
}
