/*
 * Registers an injector for LoginFragment through a fragment-scoped subcomponent built from the
 * user service, login and fingerprint modules, the same set used by the wallet login fragment.
 */
package com.taltelin.mobile.user.config;

import com.taltelin.mobile.fingerprint.FingerprintModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.ui.LoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = {
        UserFeatureModule_ContributeLoginFragment.LoginFragmentSubcomponent.class
    }
)
public abstract class UserFeatureModule_ContributeLoginFragment {
  private UserFeatureModule_ContributeLoginFragment() {}

  // Binds the subcomponent factory into the class-keyed injector map, so LoginFragment instances
  // are injected by this subcomponent.
  @Binds
  @IntoMap
  @ClassKey(LoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
      modules = {
        UserServiceModule.class,
        LoginModule.class,
        FingerprintModule.class
      }
  )
  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    // The factory takes the fragment instance and creates the subcomponent for it.
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginFragment> {}
  }
}
