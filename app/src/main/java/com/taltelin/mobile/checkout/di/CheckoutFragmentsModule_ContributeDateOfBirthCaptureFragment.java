/*
 * Lets DateOfBirthCaptureFragment receive injection. It declares a fragment-scoped subcomponent
 * and places its factory in the multibound map of AndroidInjector factories under the fragment's
 * class.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.ordermethod.DateOfBirthCaptureFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeDateOfBirthCaptureFragment.DateOfBirthCaptureFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeDateOfBirthCaptureFragment {
  private CheckoutFragmentsModule_ContributeDateOfBirthCaptureFragment() {}

  @Binds
  @IntoMap
  @ClassKey(DateOfBirthCaptureFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DateOfBirthCaptureFragmentSubcomponent.Factory builder);

  /**
   * No modules are listed, so everything the fragment needs must already be bound in an enclosing
   * component.
   */
  @FragmentScope
  @Subcomponent
  public interface DateOfBirthCaptureFragmentSubcomponent extends
      AndroidInjector<DateOfBirthCaptureFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<DateOfBirthCaptureFragment> {}
  }
}
