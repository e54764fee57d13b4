/*
 * Generates Dagger subcomponents that inject the pharmacy account activities and the shared
 * list-screen fragment. Each activity subcomponent is activity-scoped and installs PharmacyModule
 * and PharmacyBindsModule, so those activities can receive whatever the two modules provide, such
 * as the pharmacy API, the pharmacy Gson and the pharmacy user repo.
 */
package com.taltelin.mobile.pharmacy.dagger

import com.taltelin.mobile.pharmacy.common.PharmacyListScreenFragment
import com.taltelin.mobile.pharmacy.newprescriptionhistory.NewPrescriptionHistoryActivity
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileActivity
import com.taltelin.mobile.pharmacy.patientprofile.PatientProfileEditAddressActivity
import com.taltelin.mobile.pharmacy.patientprofile.contacts.PatientProfileContactsActivity
import com.taltelin.mobile.pharmacy.pharmacysettings.PharmacySettingsActivity
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.dagger.ActivityScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * The pharmacy account screens: patients and their contacts, notification settings, prescription history, and the simple list screen they share.
 */
@Module
abstract class PharmacyAccountModule {

    /**
     * Objects bound with ActivityScope in these modules are shared within one activity instance
     * and created again for the next one.
     */
    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePatientProfileActivity(): PatientProfileActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePatientProfileContactsActivity(): PatientProfileContactsActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePatientProfileEditAddressActivity(): PatientProfileEditAddressActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributePharmacySettingsActivity(): PharmacySettingsActivity

    @ContributesAndroidInjector(modules = [PharmacyModule::class, PharmacyBindsModule::class])
    @ActivityScope
    abstract fun contributeNewPrescriptionHistoryActivity(): NewPrescriptionHistoryActivity

    /**
     * Unlike the activities, the fragment's subcomponent installs no extra modules, so it sees
     * only the bindings inherited from the component that installs this module.
     */
    @ContributesAndroidInjector
    @FragmentScope
    abstract fun contributePharmacyListScreenFragment(): PharmacyListScreenFragment
}
