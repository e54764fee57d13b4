/*
 * Adds AddEditCardFragment to dagger.android injection. The fragment-scoped subcomponent's factory
 * is bound into the class-keyed injector map, and each injection creates a new subcomponent for
 * that fragment.
 */
package com.taltelin.mobile.wallet.config;

import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.wallet.ui.AddEditCardFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WalletModule_ContributeAddEditCardFragment.AddEditCardFragmentSubcomponent.class)
public abstract class WalletModule_ContributeAddEditCardFragment {
  private WalletModule_ContributeAddEditCardFragment() {}

  /**
   * Entry keyed by AddEditCardFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(AddEditCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AddEditCardFragmentSubcomponent.Factory builder);

  /**
   * No modules listed, so only parent bindings and the fragment itself are available.
   */
  @FragmentScope
  @Subcomponent
  public interface AddEditCardFragmentSubcomponent extends AndroidInjector<AddEditCardFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddEditCardFragment> {}
  }
}
