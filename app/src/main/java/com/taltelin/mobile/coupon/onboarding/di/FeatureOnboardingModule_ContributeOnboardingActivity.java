/*
 * Registers FeatureOnboardingActivity with dagger-android. The factory of the activity-scoped
 * subcomponent goes into the class-keyed map of injector factories. From that map, the dispatching
 * injector picks the factory matching an activity's class and builds a fresh subcomponent to
 * inject it.
 */
package com.taltelin.mobile.coupon.onboarding.di;

import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Binds the android injector factory for an instance  of {@link
 * FeatureOnboardingActivity}
 */
@dagger.Module(subcomponents = FeatureOnboardingModule_ContributeOnboardingActivity.FeatureOnboardingActivitySubcomponent.class)
public abstract class FeatureOnboardingModule_ContributeOnboardingActivity {
    /**
     * The key is the exact class, and the dispatching injector looks entries up by the runtime
     * class name, so a subclass of the activity needs its own entry.
     */
    @Binds
    @IntoMap
    @ClassKey(FeatureOnboardingActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
            FeatureOnboardingActivitySubcomponent.Factory factory);

    @Subcomponent
    @ActivityScope
    public interface FeatureOnboardingActivitySubcomponent extends AndroidInjector<FeatureOnboardingActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FeatureOnboardingActivity> {}
    }

    private FeatureOnboardingModule_ContributeOnboardingActivity() {}
}
