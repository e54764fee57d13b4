package com.taltelin.mobile.modality.di;

import com.taltelin.mobile.modality.view.ModalityOptionsSelectorFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent that ModalityOptionsModule's @ContributesAndroidInjector declares for
 * ModalityOptionsSelectorFragment, in the form of the other checked-in injector modules.
 */
@dagger.Module(
    subcomponents = ModalityOptionsModule_ContributeModalityOptionsSelectorFragment.ModalityOptionsSelectorFragmentSubcomponent.class
)
public abstract class ModalityOptionsModule_ContributeModalityOptionsSelectorFragment {
  private ModalityOptionsModule_ContributeModalityOptionsSelectorFragment() {}

  @Binds
  @IntoMap
  @ClassKey(ModalityOptionsSelectorFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModalityOptionsSelectorFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = {UserModalityModule.class})
  public interface ModalityOptionsSelectorFragmentSubcomponent extends
      AndroidInjector<ModalityOptionsSelectorFragment> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<ModalityOptionsSelectorFragment> {}
  }
}
