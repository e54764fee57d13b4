/*
 * Registers how SignOutHomeScreenFragment gets injected. A class-keyed map entry points at a
 * FragmentScope subcomponent factory, which builds one subcomponent per fragment instance.
 */
package com.taltelin.mobile.home.dagger;

import com.taltelin.mobile.home.fragments.SignOutHomeScreenFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = HomeFragmentModule_ContributeSignOutHomeScreenFragment.SignOutHomeScreenFragmentSubcomponent.class)
public abstract class HomeFragmentModule_ContributeSignOutHomeScreenFragment {
  private HomeFragmentModule_ContributeSignOutHomeScreenFragment() {}

  /**
   * FragmentScope bindings from SignOutHomeScreenModule are created once per injected fragment and
   * dropped with that fragment's subcomponent.
   */
  @Subcomponent(modules = SignOutHomeScreenModule.class)
  @FragmentScope
  public interface SignOutHomeScreenFragmentSubcomponent extends AndroidInjector<SignOutHomeScreenFragment> {

    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SignOutHomeScreenFragment> {}
  }

  @Binds
  @IntoMap
  @ClassKey(SignOutHomeScreenFragment.class)
  abstract AndroidInjector.Factory<?>
  bindAndroidInjectorFactory(
      SignOutHomeScreenFragmentSubcomponent.Factory factory
  );
}
