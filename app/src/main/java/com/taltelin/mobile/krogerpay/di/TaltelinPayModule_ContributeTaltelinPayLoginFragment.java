package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.login.TaltelinPayLoginFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Contributes injectors for {@link TaltelinPayLoginFragment}. */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeTaltelinPayLoginFragment.TaltelinPayLoginFragmentSubcomponent
          .class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayLoginFragment {
  /**
   * Private so the module cannot be instantiated; only its binding is used.
   */
  private TaltelinPayModule_ContributeTaltelinPayLoginFragment() {}

  /**
   * Maps TaltelinPayLoginFragment's class to its subcomponent factory. The subcomponent has no
   * modules, and Dagger rejects any duplicate entry for this key.
   */
  @Binds
  @IntoMap
  @ClassKey(TaltelinPayLoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final TaltelinPayLoginFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface TaltelinPayLoginFragmentSubcomponent
      extends AndroidInjector<TaltelinPayLoginFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayLoginFragment> {}
  }
}
