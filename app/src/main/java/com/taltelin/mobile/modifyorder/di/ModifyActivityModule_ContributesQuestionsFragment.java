/*
 * Lets dagger.android inject QuestionsFragment by mapping its class to the factory of a
 * subcomponent that is built on each injection.
 */
package com.taltelin.mobile.modifyorder.di;

import com.taltelin.mobile.modifyorder.view.completesubpages.QuestionsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ModifyActivityModule_ContributesQuestionsFragment.QuestionsFragmentSubcomponent.class)
public abstract class ModifyActivityModule_ContributesQuestionsFragment {
  private ModifyActivityModule_ContributesQuestionsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(QuestionsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      QuestionsFragmentSubcomponent.Factory builder);

  /**
   * Unlike the other fragment subcomponents, this one has no scope annotation and installs no
   * module, so it can resolve only bindings inherited from its parent component.
   */
  @Subcomponent
  public interface QuestionsFragmentSubcomponent
      extends AndroidInjector<QuestionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<QuestionsFragment> {}
  }
}
