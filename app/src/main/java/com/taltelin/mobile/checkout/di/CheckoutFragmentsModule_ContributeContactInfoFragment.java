/*
 * Registers the injector for ContactInfoFragment. The fragment's class is the map key, and the
 * value is the factory of a FragmentScope subcomponent that adds no modules and so relies on
 * bindings from its parent.
 */
package com.taltelin.mobile.checkout.di;

import com.taltelin.mobile.checkout.ui.schedule.contactinfo.ContactInfoFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = CheckoutFragmentsModule_ContributeContactInfoFragment.ContactInfoFragmentSubcomponent.class
)
public abstract class CheckoutFragmentsModule_ContributeContactInfoFragment {
  private CheckoutFragmentsModule_ContributeContactInfoFragment() {}

  /**
   * Uses Binds rather than a provider method, so the subcomponent factory is placed in the map as
   * is, with no wrapping.
   */
  @Binds
  @IntoMap
  @ClassKey(ContactInfoFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContactInfoFragmentSubcomponent.Factory builder);

  @FragmentScope
  @Subcomponent
  public interface ContactInfoFragmentSubcomponent extends
      AndroidInjector<ContactInfoFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<ContactInfoFragment> {}
  }
}
