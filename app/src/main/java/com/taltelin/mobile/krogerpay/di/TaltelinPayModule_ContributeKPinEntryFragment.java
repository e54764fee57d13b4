package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.pin.TaltelinPayPinEntryFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Contributes injectors for {@link TaltelinPayPinEntryFragment}. */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeKPinEntryFragment.TaltelinPayPinEntryFragmentSubcomponent
          .class
)
public abstract class TaltelinPayModule_ContributeKPinEntryFragment {
  /**
   * Private so nothing can instantiate the module; Dagger reads only the binding.
   */
  private TaltelinPayModule_ContributeKPinEntryFragment() {}

  /**
   * Maps TaltelinPayPinEntryFragment's class to its subcomponent factory. The subcomponent declares
   * no modules, and a second entry with this key fails Dagger's graph check.
   */
  @Binds
  @IntoMap
  @ClassKey(TaltelinPayPinEntryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final TaltelinPayPinEntryFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface TaltelinPayPinEntryFragmentSubcomponent
      extends AndroidInjector<TaltelinPayPinEntryFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayPinEntryFragment> {}
  }
}
