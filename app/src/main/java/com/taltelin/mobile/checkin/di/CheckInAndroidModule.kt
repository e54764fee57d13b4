/*
 * Dagger module generating dagger-android injectors for two check-in activities and their two
 * fragments. Every injector installs CheckInModule in its own subcomponent, so each screen gets a
 * separate set of those bindings. Activities use ActivityScope and fragments use FragmentScope.
 */
package com.taltelin.mobile.checkin.di

import com.taltelin.mobile.checkin.view.CheckInActivity
import com.taltelin.mobile.checkin.view.CheckInLandingFragment
import com.taltelin.mobile.checkin.view.OnMyWayActivity
import com.taltelin.mobile.checkin.view.OnMyWayFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The pickup check-in screens: "I'm here" (check-in with the parking spot) and "On my way".
 */
@Module
abstract class CheckInAndroidModule {

    @ContributesAndroidInjector(modules = [CheckInModule::class])
    @ActivityScope
    abstract fun contributeCheckInActivity(): CheckInActivity

    /**
     * The fragment's subcomponent installs CheckInModule again rather than reaching the activity's
     * copy of it.
     */
    @ContributesAndroidInjector(modules = [CheckInModule::class])
    @FragmentScope
    abstract fun contributeCheckInLandingFragment(): CheckInLandingFragment

    @ContributesAndroidInjector(modules = [CheckInModule::class])
    @ActivityScope
    abstract fun contributeOnMyWayActivity(): OnMyWayActivity

    @ContributesAndroidInjector(modules = [CheckInModule::class])
    @FragmentScope
    abstract fun contributeOnMyWayFragment(): OnMyWayFragment
}
