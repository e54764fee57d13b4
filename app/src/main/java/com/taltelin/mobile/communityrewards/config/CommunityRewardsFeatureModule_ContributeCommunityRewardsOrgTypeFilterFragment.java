/*
 * Registers an Android injector for CommunityRewardsOrgTypeFilterFragment. A fragment-scoped
 * subcomponent combines the view-model and service modules, and its factory is bound into the
 * injector map under the fragment class. The dispatching injector picks that factory when the
 * fragment asks to be injected, then creates and applies a new subcomponent.
 */
package com.taltelin.mobile.communityrewards.config;

import com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgTypeFilterFragment;
import com.taltelin.mobile.ui.dagger.FragmentScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgTypeFilterFragment.CommunityRewardsOrgTypeFilterFragmentSubcomponent.class)
public abstract class  CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgTypeFilterFragment {

    /**
     * The constructor is private because the module is abstract and only declares bindings.
     */
    private CommunityRewardsFeatureModule_ContributeCommunityRewardsOrgTypeFilterFragment() {}

    @FragmentScope
    @Subcomponent(modules = {
            CommunityRewardsViewModelModule.class,
            CommunityRewardsServiceModule.class,
    })
    public interface CommunityRewardsOrgTypeFilterFragmentSubcomponent extends
            AndroidInjector<CommunityRewardsOrgTypeFilterFragment> {

        // This factory takes the fragment instance and returns the subcomponent that injects it.
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<CommunityRewardsOrgTypeFilterFragment> {
        }
    }

    /**
     * The class key ties this factory to the fragment type. A missing or mismatched key causes
     * injection to fail at runtime.
     */
    @Binds
    @IntoMap
    @ClassKey(CommunityRewardsOrgTypeFilterFragment.class)
    abstract AndroidInjector.Factory<?>
    bindAndroidInjectorFactory (CommunityRewardsOrgTypeFilterFragmentSubcomponent.Factory factory);
}
