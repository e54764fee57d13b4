/*
 * Gathers the pharmacy injectors in one place. Its includes pull the checkout, add prescription,
 * home, easy fill, auto refills and account modules into any component that installs this one. Its
 * own methods add dagger.android injectors for the login, home and Rx tracker screens and for the
 * background intent services. Each listed class gets a generated subcomponent and a factory filed
 * under its class, so registering the same class in two included modules makes Dagger report a
 * duplicate key. A listed class receives its fields only when it asks dagger.android to inject it.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.home.pharmacy.di.HomePharmacyFeatureModule
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.home.PharmacyMenuPhoneFragment
import com.taltelin.mobile.pharmacy.home.PharmacyMenuTabletFragment
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginFragment
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginSecurityQuestionFragment
import com.taltelin.mobile.pharmacy.rxtracker.ui.activity.PharmacyRxTrackerActivity
import com.taltelin.mobile.pharmacy.rxtracker.ui.fragment.PharmacyRxTrackerFragment
import com.taltelin.mobile.pharmacy.service.AddPrescriptionIntentService
import com.taltelin.mobile.pharmacy.service.PharmacyAuthenticationIntentService
import com.taltelin.mobile.pharmacy.service.PromiseTimeIntentService
import com.taltelin.mobile.pharmacy.service.`is`.AutoRefillsIntentService
import com.taltelin.mobile.pharmacy.service.`is`.EasyFillIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PatientNotificationsIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PatientProfilesIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PatientRecentPharmaciesIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PickUpStoreIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PrescriptionDetailIntentService
import com.taltelin.mobile.pharmacy.service.`is`.PrescriptionHistoryIntentService
import com.taltelin.mobile.pharmacy.service.`is`.RefillsFromListIntentService
import com.taltelin.mobile.pharmacy.service.`is`.RefillsFromListMailOrderSubmitIntentService
import com.taltelin.mobile.pharmacy.service.`is`.RefillsIntentService
import com.taltelin.mobile.pharmacy.service.`is`.ShippingMethodsIntentService
import com.taltelin.mobile.pharmacy.service.`is`.UpdateRefillVisibilityIntentService
import com.taltelin.mobile.pharmacy.service.ws.PatientProfileRepository
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * All Pharmacy fragments, activities, dialogs etc are members of this modules.
 */
@Module(
    includes = [
        PharmacyCheckoutModule::class,
        PharmacyAddRxModule::class,
        HomePharmacyFeatureModule::class,
        PharmacyEasyFillModule::class,
        PharmacyAutoRefillsModule::class,
        PharmacyAccountModule::class
    ]
)
/**
 * Unlike the internal modules it includes, this class is public, so it can be named from outside
 * this Kotlin module.
 */
abstract class PharmacyFeatureModule {

    /**
     * The Rx tracker activity installs PharmacyModule and PharmacyBindsModule, which gives it the
     * PharmacyRxTrackerViewModel map entry and the pharmacy presenters inside its own
     * ActivityScope subcomponent.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyRxTrackerActivity(): PharmacyRxTrackerActivity

    /**
     * The intent services carry no scope annotation, so their subcomponents are unscoped, and each
     * injection builds a new graph from PharmacyModule plus the parent. They also leave out
     * PharmacyBindsModule, so they get no presenters or view model map entries.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePharmacyAuthenticationIntentService(): PharmacyAuthenticationIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeRefillsFromListMailOrderSubmitIntentService(): RefillsFromListMailOrderSubmitIntentService

    /**
     * The login activity, login fragment and security question fragment all install the pharmacy
     * and binds modules, so each one reaches PharmacyLoginViewModel through the view model map in
     * its own scoped subcomponent.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyLoginActivity(): PharmacyLoginActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributePharmacyLoginFragment(): PharmacyLoginFragment

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeAddPrescriptionIntentService(): AddPrescriptionIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributePharmacyRxTrackerFragment(): PharmacyRxTrackerFragment

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePromiseTimeIntentService(): PromiseTimeIntentService

    /**
     * PatientProfileRepository is registered the same way as the services, so its fields are
     * filled only when it is passed to dagger.android for injection, not through a constructor
     * binding here.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePatientProfileRepository(): PatientProfileRepository

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePickUpStoreIntentService(): PickUpStoreIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePatientProfileIntentService(): PatientProfilesIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePatientRecentPharmaciesIntentService(): PatientRecentPharmaciesIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeAutoRefillsIntentService(): AutoRefillsIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeEasyFillIntentService(): EasyFillIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePatientNotificationsIntentService(): PatientNotificationsIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePrescriptionHistoryIntentService(): PrescriptionHistoryIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributePrescriptionDetailIntentService(): PrescriptionDetailIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeShippingMethodIntentService(): ShippingMethodsIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeUpdateRefillVisibilityIntentService(): UpdateRefillVisibilityIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeRefillsFromListIntentService(): RefillsFromListIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class])
    abstract fun contributeRefillsIntentService(): RefillsIntentService

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @FragmentScope
    abstract fun contributePharmacyLoginSecurityQuestionFragment(): PharmacyLoginSecurityQuestionFragment

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyHomeActivity(): PharmacyHomeActivity

    /**
     * The phone and tablet menu fragments are registered separately, so each is injected under its
     * own class even though both install the same modules.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyMenuPhoneFragment(): PharmacyMenuPhoneFragment

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacyMenuTabletFragment(): PharmacyMenuTabletFragment
}
