/*
 * Registers how AisleFeedbackFragmentActivity gets its injector. The abstract binding puts the
 * subcomponent's Factory into the AndroidInjector factory map under that activity's class key. The
 * activity-scoped subcomponent then injects the activity.
 */
package com.taltelin.mobile.productcatalog.productdetails.config;

import com.taltelin.mobile.aislefeedback.AisleFeedbackFragmentActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ProductDetailsFeatureModule_ContributeAisleFeedbackFragmentActivity.AisleFeedbackFragmentActivitySubcomponent.class
)
public abstract class ProductDetailsFeatureModule_ContributeAisleFeedbackFragmentActivity {
  /**
   * The private constructor on this abstract class blocks both instantiation and subclassing, so
   * Dagger reads only its annotations.
   */
  private ProductDetailsFeatureModule_ContributeAisleFeedbackFragmentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(AisleFeedbackFragmentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AisleFeedbackFragmentActivitySubcomponent.Factory builder);

  @ActivityScope
  @Subcomponent
  public interface AisleFeedbackFragmentActivitySubcomponent extends
      AndroidInjector<AisleFeedbackFragmentActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AisleFeedbackFragmentActivity> {}
  }
}
