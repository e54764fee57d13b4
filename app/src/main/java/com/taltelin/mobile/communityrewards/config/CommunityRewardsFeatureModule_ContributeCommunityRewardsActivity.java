/*
 * Registers an Android injector for CommunityRewardsActivity. It declares an activity-scoped
 * subcomponent that includes the view-model and service modules, and binds that subcomponent's
 * factory into a map keyed by the activity class. When the activity is injected, the dispatching
 * injector looks up this key, builds the subcomponent through the factory and injects the
 * activity's members.
 */
package com.taltelin.mobile.communityrewards.config;

import com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity;
import com.taltelin.mobile.ui.dagger.ActivityScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * This module is used to create the CommunityRewards Activity{@link CommunityRewardsActivity}
 */
@dagger.Module(subcomponents = CommunityRewardsFeatureModule_ContributeCommunityRewardsActivity.CommunityRewardsActivitySubcomponent.class)
public abstract class CommunityRewardsFeatureModule_ContributeCommunityRewardsActivity {


    /**
     * The private constructor means the class is never instantiated; it only carries the binding
     * declarations.
     */
    private CommunityRewardsFeatureModule_ContributeCommunityRewardsActivity() { }

    @ActivityScope
    @Subcomponent(modules = {
            CommunityRewardsViewModelModule.class,
            CommunityRewardsServiceModule.class
    })
    public interface CommunityRewardsActivitySubcomponent extends
            AndroidInjector<CommunityRewardsActivity> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CommunityRewardsActivity> {
        }
    }

    /**
     * Without this map entry the dispatching injector finds no factory for the activity class, and
     * injecting the activity fails at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(CommunityRewardsActivity.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory(CommunityRewardsActivitySubcomponent.Factory factory);
}
