/*
 * Registers a Dagger subcomponent that injects FingerprintSigninFragment with FingerprintModule
 * installed, and puts that subcomponent's factory into the multibound map under the fragment's
 * class key. The dispatching Android injector looks the factory up in that map when the fragment
 * asks to be injected.
 */
package com.taltelin.mobile.fingerprint;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FingerprintFeatureModule_ContributeFingerprintSigninFragment.FingerprintSigninFragmentSubcomponent.class)
public abstract class FingerprintFeatureModule_ContributeFingerprintSigninFragment {
  private FingerprintFeatureModule_ContributeFingerprintSigninFragment() {}

  @Binds
  @IntoMap
  @ClassKey(FingerprintSigninFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FingerprintSigninFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = FingerprintModule.class)
  public interface FingerprintSigninFragmentSubcomponent extends
      AndroidInjector<FingerprintSigninFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<FingerprintSigninFragment> {}
  }
}
