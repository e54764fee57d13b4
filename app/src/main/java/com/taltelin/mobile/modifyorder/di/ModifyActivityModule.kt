/*
 * Generates Dagger Android injectors for the modify-order activities, fragments and cancel
 * service. Each annotated method yields a subcomponent for its return type that installs
 * ModifyModule, so that target can receive the modify view models, APIs and helpers. Activity
 * entries are marked ActivityScope and fragment entries FragmentScope, which ties any binding with
 * that scope to one instance of the target. The service entry carries no scope, and the
 * QuestionsFragment entry installs no module.
 */
package com.taltelin.mobile.modifyorder.di

import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryActivity
import com.taltelin.mobile.modifyorder.ordersummary.OrderSummaryFragment
import com.taltelin.mobile.modifyorder.view.ModifyCompleteFragment
import com.taltelin.mobile.modifyorder.view.ModifyDateOfBirthCaptureFragment
import com.taltelin.mobile.modifyorder.view.ModifyFalloutFragment
import com.taltelin.mobile.modifyorder.view.ModifyOrderActivity
import com.taltelin.mobile.modifyorder.view.ModifyPaymentFragment
import com.taltelin.mobile.modifyorder.view.ModifyReviewFragment
import com.taltelin.mobile.modifyorder.view.ModifyToolbarFragment
import com.taltelin.mobile.modifyorder.view.additems.AddToModifyBaseFragment
import com.taltelin.mobile.modifyorder.view.additems.ModifyRecommendedFragment
import com.taltelin.mobile.modifyorder.view.additems.ModifySaleItemsFragment
import com.taltelin.mobile.modifyorder.view.completesubpages.QuestionsFragment
import com.taltelin.mobile.service.CancelModifyOrderService
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * Wires fragment injectors to methods to use dagger for injection
 */
@Module
interface ModifyActivityModule {
    /**
     * The activity's subcomponent installs ModifyModule. That lets it resolve the view-model map
     * entries that ModifyModule binds for ModifyOrderViewModel and
     * ModifyDateOfBirthCaptureViewModel.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyOrderActivityInjector(): ModifyOrderActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModificationItemFalloutFragmentInjector(): ModifyFalloutFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifySaleItemsFragmentInjector(): ModifySaleItemsFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyRecommendedFragmentInjector(): ModifyRecommendedFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeAddToModifyBaseFragmentInjector(): AddToModifyBaseFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeToolbarFragmentInjector(): ModifyToolbarFragment

    /**
     * This entry has no scope annotation. Every binding ModifyModule gives the service is
     * unscoped, so each one is created again for each injection.
     */
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeCancelModifyOrderService(): CancelModifyOrderService

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyPaymentFragmentInjector(): ModifyPaymentFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyReviewFragmentInjector(): ModifyReviewFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyOrderCompleteFragmentInjector(): ModifyCompleteFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeModifyDateOfBirthCaptureFragmentInjector(): ModifyDateOfBirthCaptureFragment

    /**
     * OrderSummaryActivity installs the same ModifyModule as the modify flow. It therefore gets
     * the MODIFIABLE basket bindings and the same mock-or-real API choice.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeOrderSummaryActivity(): OrderSummaryActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [ModifyModule::class])
    fun contributeOrderSummaryFragment(): OrderSummaryFragment

    /**
     * No modules are listed here. QuestionsFragment can only receive bindings that its parent
     * components already expose, and it carries no scope.
     */
    @ContributesAndroidInjector
    fun contributesQuestionsFragment(): QuestionsFragment
}
