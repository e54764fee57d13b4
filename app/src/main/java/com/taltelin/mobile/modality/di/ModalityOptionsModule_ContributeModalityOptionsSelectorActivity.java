package com.taltelin.mobile.modality.di;

import com.taltelin.mobile.modality.view.ModalityOptionsSelectorActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The subcomponent that ModalityOptionsModule's @ContributesAndroidInjector declares for
 * ModalityOptionsSelectorActivity, in the form of the other checked-in injector modules.
 */
@dagger.Module(
    subcomponents = ModalityOptionsModule_ContributeModalityOptionsSelectorActivity.ModalityOptionsSelectorActivitySubcomponent.class
)
public abstract class ModalityOptionsModule_ContributeModalityOptionsSelectorActivity {
  private ModalityOptionsModule_ContributeModalityOptionsSelectorActivity() {}

  @Binds
  @IntoMap
  @ClassKey(ModalityOptionsSelectorActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ModalityOptionsSelectorActivitySubcomponent.Factory builder);

  @Subcomponent(modules = {})
  public interface ModalityOptionsSelectorActivitySubcomponent extends
      AndroidInjector<ModalityOptionsSelectorActivity> {

    @Subcomponent.Factory
    interface Factory extends
        AndroidInjector.Factory<ModalityOptionsSelectorActivity> {}
  }
}
