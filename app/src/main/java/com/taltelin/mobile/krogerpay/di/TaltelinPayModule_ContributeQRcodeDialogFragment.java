/*
 * Registers QRcodeDialogFragment with dagger.android. The module lists the subcomponent declared
 * below, and its factory is bound into the class-keyed map that a DispatchingAndroidInjector looks
 * up when the fragment requests injection.
 */
package com.taltelin.mobile.krogerpay.di;

import com.taltelin.mobile.krogerpay.ui.payment.QRcodeDialogFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = TaltelinPayModule_ContributeQRcodeDialogFragment.QRcodeDialogFragmentSubcomponent.class
)
public abstract class TaltelinPayModule_ContributeQRcodeDialogFragment {
  /**
   * The private constructor blocks subclassing, so the class only carries binding annotations.
   */
  private TaltelinPayModule_ContributeQRcodeDialogFragment() {}

  @Binds
  @IntoMap
  @ClassKey(QRcodeDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(QRcodeDialogFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface QRcodeDialogFragmentSubcomponent extends AndroidInjector<QRcodeDialogFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<QRcodeDialogFragment> {}
  }
}
