package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.benefits.TaltelinPayBenefitsFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Contributes injectors for {@link TaltelinPayBenefitsFragment}. */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeTaltelinPayBenefitsFragment.TaltelinPayBenefitsFragmentSubcomponent
          .class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayBenefitsFragment {
  /**
   * Private constructor; this module holds only an abstract binding.
   */
  private TaltelinPayModule_ContributeTaltelinPayBenefitsFragment() {}

  /**
   * Adds the TaltelinPayBenefitsFragment factory to the injector map by class key. The subcomponent
   * has no modules, and Dagger rejects a duplicate entry for the same key.
   */
  @Binds
  @IntoMap
  @ClassKey(TaltelinPayBenefitsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final TaltelinPayBenefitsFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface TaltelinPayBenefitsFragmentSubcomponent
      extends AndroidInjector<TaltelinPayBenefitsFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayBenefitsFragment> {}
  }
}
