package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayHelpSheetFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Contributes injectors for {@link TaltelinPayHelpSheetFragment}. */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeTaltelinPayHelpSheetFragment.TaltelinPayHelpSheetFragmentSubcomponent
          .class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayHelpSheetFragment {
  /**
   * Private constructor; Dagger only reads this module's abstract binding.
   */
  private TaltelinPayModule_ContributeTaltelinPayHelpSheetFragment() {}

  /**
   * Registers the TaltelinPayHelpSheetFragment factory under its class key. The subcomponent
   * declares no modules, and a second binding with this key fails at compile time.
   */
  @Binds
  @IntoMap
  @ClassKey(TaltelinPayHelpSheetFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final TaltelinPayHelpSheetFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface TaltelinPayHelpSheetFragmentSubcomponent
      extends AndroidInjector<TaltelinPayHelpSheetFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayHelpSheetFragment> {}
  }
}
