/*
 * Registers Dagger Android injectors for the tip-and-rate activity and its five fragments, so each
 * can be injected through dagger.android. Every injector installs TipRateModule, so each screen
 * gets the TipRateApi provider and the view-model map entry. The activity injector is
 * ActivityScope and the fragment ones are FragmentScope.
 */
package com.taltelin.mobile.tiprate.di

import com.taltelin.mobile.tiprate.view.LeaveCommentsFragment
import com.taltelin.mobile.tiprate.view.ReportPoorServiceFragment
import com.taltelin.mobile.tiprate.view.ReportProblemFragment
import com.taltelin.mobile.tiprate.view.TipRateActivity
import com.taltelin.mobile.tiprate.view.TipRateFragment
import com.taltelin.mobile.tiprate.view.TipRateOtherFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class TipRateAndroidModule {

    @ActivityScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeTipRateActivityInjector(): TipRateActivity

    /**
     * Each fragment injector installs TipRateModule itself. Because provideTipRateApi has no scope
     * annotation, every injection that asks for TipRateApi builds a new API instance.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeTipRateFragmentInjector(): TipRateFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeTipRateOtherFragmentInjector(): TipRateOtherFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeLeaveCommentsFragmentInjector(): LeaveCommentsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeReportPoorServiceFragmentInjector(): ReportPoorServiceFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [TipRateModule::class])
    abstract fun contributeReportProblemFragmentInjector(): ReportProblemFragment
}
