package com.taltelin.mobile.home.dagger

import com.taltelin.mobile.alerts.ImportantAlertModule
import com.taltelin.mobile.alerts.ImportantAlertProviderModule
import com.taltelin.mobile.alerts.view.ImportantAlertFragment
import com.taltelin.mobile.checkout.di.ReservationModule
import com.taltelin.mobile.checkout.ui.reservation.ReservationDialogFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.home.carousels.di.HomeScreenModule
import com.taltelin.mobile.home.emaildialog.EmailCaptureDialogFragment
import com.taltelin.mobile.home.fragments.QuickNavigationFragment
import com.taltelin.mobile.home.fragments.RewardsTeaserFragment
import com.taltelin.mobile.home.fragments.ShopYourFavoritesFragment
import com.taltelin.mobile.home.fragments.SignOutHomeScreenFragment
import com.taltelin.mobile.home.krogerpay.HomeTaltelinPayModule
import com.taltelin.mobile.home.krogerpay.TaltelinPayHomeFragment
import com.taltelin.mobile.home.modality.defaultmodality.DefaultedModalityDialogFragment
import com.taltelin.mobile.home.modality.modalityawareness.ModalityAwarenessDialogFragment
import com.taltelin.mobile.home.pendingorderreminder.di.PendingOrderReminderFeatureModule
import com.taltelin.mobile.home.shopinstoremode.di.ShopInStoreModeModule
import com.taltelin.mobile.home.shopinstoremode.view.ShopInStoreModeFragment
import com.taltelin.mobile.home.views.HomeScreenFragment
import com.taltelin.mobile.instore.dagger.InStoreFragmentModule
import com.taltelin.mobile.instorereservation.di.InStoreReservationFragmentModule
import com.taltelin.mobile.modality.di.UserModalityModule
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment
import com.taltelin.mobile.modality.view.ModalityCardFragment
import com.taltelin.mobile.polygon_geofences.di.PolygonGeofenceModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Module to provide the fragments built into the home screen for injections and fragment
 * attachments.
 */
@Module
internal interface HomeFragmentModule {
    /**
     * Needed to handle a dagger dependency when creating the home screen fragment.
     *
     * @return fragment to attach at the given point.
     */
    @ContributesAndroidInjector(
        modules = [
            HomeScreenModule::class,
            PendingOrderReminderFeatureModule::class
        ]
    )
    fun contributeHomeScreenFragmentInjector(): HomeScreenFragment

    /**
     * Needed to handle a dagger dependency when creating the shopYourFavorites fragment.
     * to be instantiated. Provide any modules needed for injection into the ShopYourFavoritesFragment.
     * @return fragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [SignOutHomeScreenModule::class])
    fun contributeShopYourFavoritesFragmentInjector(): ShopYourFavoritesFragment

    /**
     * Needed to handle a dagger dependency when creating the SignOutHomeScreen fragment.
     * to be instantiated. Provide any modules needed for injection into the SignOutHomeScreenFragment.
     * @return SignOutHomeScreenFragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [SignOutHomeScreenModule::class])
    fun contributeSignOutHomeScreenFragment(): SignOutHomeScreenFragment

    /**
     * Needed to handle a dagger dependency when creating the quick navigation fragment
     * to be instantiated.
     * @return fragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector
    fun contributeQuickNavigationFragment(): QuickNavigationFragment

    /**
     * Needed to handle a dagger dependency when creating the reservation fragment
     * to be instantiated.
     * @return fragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [ReservationModule::class])
    fun contributeReservationDialogFragment(): ReservationDialogFragment

    /**
     * Needed to handle a dagger dependency when creating the important alert fragment
     * to be instantiated.
     * @return fragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector(
        modules = [ImportantAlertModule::class, ImportantAlertProviderModule::class]
    )
    fun contributeImportantAlertFragment(): ImportantAlertFragment

    /**
     * Needed to handle a dagger dependency when creating the rewards teaser fragment.
     * to be instantiated.
     * @return fragment to attach at the given point.
     */
    @FragmentScope
    @ContributesAndroidInjector
    fun contributeRewardsTeaserFragment(): RewardsTeaserFragment

    /**
     * Needed to handle a dagger dependency when creating the email request dialog fragment.
     * Includes the ViewModel to be instantiated.
     * @return EmailCaptureDialogFragment fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    fun contributeEmailRequestDialogFragment(): EmailCaptureDialogFragment

    /**
     * Needed to handle a dagger dependency when creating the Taltelin Pay home fragment.
     * @return Krogerpay access point home page fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeTaltelinPayModule::class])
    fun contributeTaltelinPayFragment(): TaltelinPayHomeFragment

    /**
     * Needed to handle a dagger dependency when creating the ModalityAwarenessDialogFragment. Includes
     * the ViewModel to be instantiated.
     * @return ModalityAwarenessDialogFragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    fun contributeModalityAwarenessDialogFragment(): ModalityAwarenessDialogFragment

    /**
     * Needed to handle a dagger dependency when creating the DefaultedModalityDialogFragment.
     * Includes the ViewModel to be instantiated.
     * @return DefaultedModalityDialogFragment
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    fun contributeDefaultedModalityDialogFragment(): DefaultedModalityDialogFragment

    /**
     * Needed to handle a dagger dependency when creating the Fragment.
     *
     * @return BottomSheetModalityFragment fragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [UserModalityModule::class])
    fun contributeBottomSheetModalityFragment(): ModalityBottomSheetFragment

    /**
     * Needed to handle a dagger dependency when creating the Fragment.
     *
     * @return ModalityCardFragment.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [UserModalityModule::class])
    fun contributeModalityCardFragment(): ModalityCardFragment

    /**
     * Needed to handle a dagger dependency when creating a fragment at the point. Handles the
     * InStore use cases.
     * @return InStore mode fragment.
     */
    @ContributesAndroidInjector(modules = [ShopInStoreModeModule::class, InStoreFragmentModule::class])
    fun contributeShopInStoreModeFragment(): ShopInStoreModeFragment

    /**
     * Needed to handle a dagger dependency when creating the HomeActivity, with the modules
     * its injection depends on.
     * @return HomeActivity.
     */
    @ActivityScope
    @ContributesAndroidInjector(
        modules = [
            HomeFragmentProviderModule::class,
            HomeActivityModule::class,
            InStoreReservationFragmentModule::class,
            PolygonGeofenceModule::class,
            InStoreFragmentModule::class
        ]
    )
    fun contributeHomeActivity(): HomeActivity
}
