package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.payment.TaltelinPayPaymentFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Contributes injectors for {@link TaltelinPayPaymentFragment}. */
@dagger.Module(
  subcomponents =
      TaltelinPayModule_ContributeTaltelinPayPaymentFragment.TaltelinPayPaymentFragmentSubcomponent
          .class
)
public abstract class TaltelinPayModule_ContributeTaltelinPayPaymentFragment {
  /**
   * Private constructor; the module exists only for the abstract binding below.
   */
  private TaltelinPayModule_ContributeTaltelinPayPaymentFragment() {}

  /**
   * Adds the TaltelinPayPaymentFragment factory to the injector map by class key. The subcomponent
   * lists no modules, and Dagger reports a duplicate key at compile time.
   */
  @Binds
  @IntoMap
  @ClassKey(TaltelinPayPaymentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      final TaltelinPayPaymentFragmentSubcomponent.Factory builder);

  /** Inherits the contract from the dagger AndroidInjector. */
  @FragmentScope
  @Subcomponent
  public interface TaltelinPayPaymentFragmentSubcomponent
      extends AndroidInjector<TaltelinPayPaymentFragment> {
    /** A creation factory for sub-components of the invoking class. */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaltelinPayPaymentFragment> {}
  }
}
