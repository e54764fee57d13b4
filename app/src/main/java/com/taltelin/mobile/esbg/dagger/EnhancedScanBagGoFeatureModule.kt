/*
 * A Dagger-Android module that makes Dagger generate an injector subcomponent for each listed
 * fragment and for the activity. Every fragment subcomponent is fragment-scoped, the activity's is
 * activity-scoped, and all six install EnhancedScanBagGoModule. The included provider module adds
 * its bindings to whichever component installs this module.
 */
package com.taltelin.mobile.esbg.dagger

import com.taltelin.mobile.esbg.ui.view.ScanBagGoActivity
import com.taltelin.mobile.esbg.ui.view.SbgBagCheckoutFragment
import com.taltelin.mobile.esbg.ui.view.SbgPaymentConfirmFragment
import com.taltelin.mobile.esbg.ui.view.SbgPaymentPathBottomSheetFragment
import com.taltelin.mobile.esbg.ui.view.SbgProduceWeighingBottomSheetFragment
import com.taltelin.mobile.esbg.ui.view.SbgProductBottomSheetFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Scan, Bag & Go screens that are injected (the bag, the product and weighing sheets, the
 * payment path and the payment confirmation), and the screen that hosts them.
 */
@Module(includes = [EnhancedScanBagGoProviderModule::class])
abstract class EnhancedScanBagGoFeatureModule {

    /**
     * Dagger generates a subcomponent for the returned type from each annotated method; these
     * methods are never called directly.
     */
    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgProductBottomSheetFragment(): SbgProductBottomSheetFragment

    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgProduceWeighingBottomSheetFragment(): SbgProduceWeighingBottomSheetFragment

    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgPaymentPathBottomSheetFragment(): SbgPaymentPathBottomSheetFragment

    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgBagCheckoutFragment(): SbgBagCheckoutFragment

    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgPaymentConfirmFragment(): SbgPaymentConfirmFragment

    /**
     * All six subcomponents are siblings under the installing component, so the fragments'
     * injectors cannot reach bindings scoped to this activity.
     */
    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @ActivityScope
    abstract fun contributeScanBagGoActivity(): ScanBagGoActivity
}
