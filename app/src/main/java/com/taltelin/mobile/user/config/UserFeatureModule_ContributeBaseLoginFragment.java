/*
 * Registers an injector for WalletLoginFragment: a fragment-scoped subcomponent that installs the
 * user service, login and fingerprint modules, and whose factory is bound into the injector map
 * under the WalletLoginFragment class key.
 */
package com.taltelin.mobile.user.config;

import com.taltelin.mobile.fingerprint.FingerprintModule;
import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.user.ui.WalletLoginFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = {
        UserFeatureModule_ContributeBaseLoginFragment.WalletLoginFragmentSubcomponent.class
    }
)
public abstract class UserFeatureModule_ContributeBaseLoginFragment {
  private UserFeatureModule_ContributeBaseLoginFragment() {}

  // The map entry is keyed by WalletLoginFragment.class, so injection of that fragment goes
  // through this subcomponent's factory.
  @Binds
  @IntoMap
  @ClassKey(WalletLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      WalletLoginFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent(
      modules = {
        UserServiceModule.class,
        LoginModule.class,
        FingerprintModule.class
      }
  )
  public interface WalletLoginFragmentSubcomponent
      extends AndroidInjector<WalletLoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WalletLoginFragment> {}
  }
}
