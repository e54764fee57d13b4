/*
 * Lets dagger-android inject WeeklyAdItemDetailsActivity through an activity-scoped subcomponent
 * whose factory is bound into the injector map under the activity's class.
 */
package com.taltelin.mobile.weeklyads.config;

import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsActivity.WeeklyAdItemDetailsActivitySubcomponent.class)
public abstract class WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsActivity {
    private WeeklyAdFeatureModule_ContributeWeeklyAdItemDetailsActivity() {}

    /**
     * The subcomponent lists no modules of its own, so the activity can only receive bindings
     * reachable from the parent component or constructor-injected types.
     */
    @ActivityScope
    @Subcomponent
    public interface WeeklyAdItemDetailsActivitySubcomponent extends AndroidInjector<WeeklyAdItemDetailsActivity> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<WeeklyAdItemDetailsActivity> {}
    }

    @Binds
    @IntoMap
    @ClassKey(WeeklyAdItemDetailsActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WeeklyAdItemDetailsActivitySubcomponent.Factory factory);
}
