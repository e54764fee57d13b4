/*
 * Declares a Dagger Android subcomponent for each in-store activity and fragment, so each one can
 * be member-injected, and pulls InStoreProviderModule into the component that includes this
 * module. Most subcomponents install InStoreModule, which puts the in-store view models in their
 * graph. Activities get ActivityScope and fragments get FragmentScope, so a scoped binding lives
 * once per injected screen instance. A screen sees only the modules listed on its own injector
 * plus what the parent component offers, so adding a dependency to a screen means adding its
 * module to that injector here.
 */
package com.taltelin.mobile.instore.dagger

import com.taltelin.mobile.esbg.dagger.EnhancedScanBagGoModule
import com.taltelin.mobile.esbg.ui.view.SbgWelcomeFragment
import com.taltelin.mobile.instore.ui.controller.InStoreHomeSearchActivity
import com.taltelin.mobile.instore.ui.controller.InStoreOnBoardingActivity
import com.taltelin.mobile.instore.ui.controller.InStoreShoppingListActivity
import com.taltelin.mobile.instore.ui.view.InStoreListHeaderFragment
import com.taltelin.mobile.instore.ui.view.InStoreOnBoardingFragment
import com.taltelin.mobile.instore.ui.view.InStoreShoppingListFragment
import com.taltelin.mobile.instore.ui.view.InStoreSortListFragment
import com.taltelin.mobile.instore.ui.view.ListCompletionDialogFragment
import com.taltelin.mobile.instore.ui.view.SbgLiteNoticeFragment
import com.taltelin.mobile.media.dagger.TaltelinMediaPlayerModule
import com.taltelin.mobile.media.view.TaltelinMediaPlayerFragment
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Dagger Android Module to handle InStore Feature module
 */
@Module(includes = [InStoreProviderModule::class])
abstract class InStoreFeatureModule {

    /**
     * Installs InStoreModule so the activity can reach the in-store view model bindings.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @ActivityScope
    abstract fun contributeInStoreHomeSearchActivityInjector():
            InStoreHomeSearchActivity

    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @FragmentScope
    abstract fun contributeInStoreListHeaderFragmentInjector():
            InStoreListHeaderFragment

    /**
     * Lists no modules, so this activity is injected only from the enclosing component's bindings
     * and gets none of the InStore view models.
     */
    @ContributesAndroidInjector
    @ActivityScope
    abstract fun contributeInStoreOnBoardingActivityInjector():
            InStoreOnBoardingActivity

    /**
     * The onboarding activity's subcomponent is a sibling, not a parent, so this fragment installs
     * InStoreModule itself to reach InStoreOnBoardingViewModel.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @FragmentScope
    abstract fun contributeInStoreOnBoardingFragmentInjector():
            InStoreOnBoardingFragment

    /**
     * InStoreSbgLiteNoticeViewModel, which InStoreModule binds, is available to this fragment
     * through the module installed here.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @FragmentScope
    abstract fun contributeInStoreSbgBetaNoticeFragment(): SbgLiteNoticeFragment

    /**
     * Bindings from this activity's graph are not visible to the shopping list fragments declared
     * below, because they are siblings.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @ActivityScope
    abstract fun contributeInStoreShoppingListActivityInjector():
            InStoreShoppingListActivity

    /**
     * Installs its own InStoreModule instead of relying on the shopping list activity's
     * subcomponent.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @FragmentScope
    abstract fun contributeInStoreShoppingListFragment(): InStoreShoppingListFragment

    /**
     * Installs its own InStoreModule as well, for the same sibling reason as the shopping list
     * fragment.
     */
    @ContributesAndroidInjector(modules = [InStoreModule::class])
    @FragmentScope
    abstract fun contributeInStoreSortListFragment(): InStoreSortListFragment

    /**
     * Gets TaltelinMediaPlayerModule instead of InStoreModule, so InStore view models are not in
     * this fragment's graph.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [TaltelinMediaPlayerModule::class])
    abstract fun contributeTaltelinMediaPlayerFragmentInjector():
            TaltelinMediaPlayerFragment

    /**
     * Lists no modules, so the completion dialog sees only the enclosing component's bindings.
     */
    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributeListCompletionDialogFragment(): ListCompletionDialogFragment

    /**
     * Installs EnhancedScanBagGoModule instead of InStoreModule, so this fragment's graph holds
     * that feature's bindings and not the InStore view models.
     */
    @ContributesAndroidInjector(modules = [EnhancedScanBagGoModule::class])
    @FragmentScope
    abstract fun contributeSbgWelcomeFragment(): SbgWelcomeFragment

}
