/*
 * Registers SelectCardFragment for dagger.android injection. A fragment-scoped subcomponent
 * factory goes into the class-keyed map, and a new subcomponent is built for each fragment
 * injected.
 */
package com.taltelin.mobile.wallet.config;

import com.taltelin.mobile.ui.dagger.FragmentScope;
import com.taltelin.mobile.wallet.ui.SelectCardFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WalletModule_ContributeSelectCardFragment.SelectCardFragmentSubcomponent.class)
public abstract class WalletModule_ContributeSelectCardFragment {
  private WalletModule_ContributeSelectCardFragment() {}

  /**
   * Entry keyed by SelectCardFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(SelectCardFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SelectCardFragmentSubcomponent.Factory builder);

  /**
   * Declares no modules of its own, so it relies on bindings inherited from the parent.
   */
  @FragmentScope
  @Subcomponent
  public interface SelectCardFragmentSubcomponent extends AndroidInjector<SelectCardFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SelectCardFragment> {}
  }
}
