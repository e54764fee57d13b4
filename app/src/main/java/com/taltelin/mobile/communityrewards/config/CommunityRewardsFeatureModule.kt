/*
 * Each abstract method makes dagger-android generate a subcomponent for one screen, one activity
 * and four fragments, so that screen can be injected. Every subcomponent installs the same view
 * model and service modules, so each screen gets the CommunityRewardsViewModel binding and the API
 * provider.
 */
package com.taltelin.mobile.communityrewards.config

import com.taltelin.mobile.communityrewards.ui.CommunityRewardsActivity
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsEnrollmentFragment
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgSearchFragment
import com.taltelin.mobile.communityrewards.ui.CommunityRewardsOrgTypeFilterFragment
import com.taltelin.mobile.communityrewards.ui.LegacyCommunityRewardsFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Registers the community rewards screens with dagger-android.
 */
@Module
abstract class CommunityRewardsFeatureModule {

    /**
     * The scope annotations become the scopes of the generated subcomponents: ActivityScope here,
     * FragmentScope for the four fragments.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [CommunityRewardsViewModelModule::class, CommunityRewardsServiceModule::class])
    abstract fun contributeCommunityRewardsActivity(): CommunityRewardsActivity

    /**
     * The fragment subcomponents are siblings of the activity's, not children, so each installs
     * both modules itself rather than reaching the activity's bindings.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [CommunityRewardsViewModelModule::class, CommunityRewardsServiceModule::class])
    abstract fun contributeCommunityRewardsEnrollmentFragment(): CommunityRewardsEnrollmentFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CommunityRewardsViewModelModule::class, CommunityRewardsServiceModule::class])
    abstract fun contributeCommunityRewardsOrgSearchFragment(): CommunityRewardsOrgSearchFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CommunityRewardsViewModelModule::class, CommunityRewardsServiceModule::class])
    abstract fun contributeCommunityRewardsOrgTypeFilterFragment(): CommunityRewardsOrgTypeFilterFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CommunityRewardsViewModelModule::class, CommunityRewardsServiceModule::class])
    abstract fun contributeLegacyCommunityRewardsFragment(): LegacyCommunityRewardsFragment
}
