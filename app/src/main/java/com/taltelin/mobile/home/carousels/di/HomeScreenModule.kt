/*
 * Declares a fragment-scoped Dagger-Android subcomponent for each of eleven home-screen fragments.
 * Each injector lists the modules that only its fragment's graph receives, while everything else
 * comes from the parent component. CartModule is shared by the favorites, sale-items and
 * curated-promotions fragments. HomeActivityModule is shared by the favorites, e-spot banner and
 * shop-all-departments fragments. CarouselModule is included only for the ways-to-save and
 * discover-our-products fragments.
 */
package com.taltelin.mobile.home.carousels.di

import com.taltelin.mobile.coupon.home.view.HomeCouponCarouselFragment
import com.taltelin.mobile.digitalcoupons.ui.di.CouponCarouselModule
import com.taltelin.mobile.favorites.di.FavoritesModule
import com.taltelin.mobile.favorites.view.ui.FavoritesCarouselFragment
import com.taltelin.mobile.home.carousels.CarouselFragment
import com.taltelin.mobile.home.carousels.DiscoverOurProductsFragment
import com.taltelin.mobile.home.carousels.WaysToSaveFragment
import com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment
import com.taltelin.mobile.home.curatedpromotions.di.CuratedPromotionsModule
import com.taltelin.mobile.home.curatedpromotions.view.CuratedPromotionFragment
import com.taltelin.mobile.home.dagger.HomeActivityModule
import com.taltelin.mobile.home.departments.ui.ShopAllDepartmentFragment
import com.taltelin.mobile.home.espot.ESpotHomeBannerFragment
import com.taltelin.mobile.home.hero.HomeScreenHeroFragment
import com.taltelin.mobile.home.views.di.HeroModule
import com.taltelin.mobile.newcart.injection.CartModule
import com.taltelin.mobile.saleitems.di.SaleItemsModule
import com.taltelin.mobile.saleitems.view.ui.SaleItemsCarouselFragment
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.weeklyads.config.WeeklyAdCircularsModule

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
interface HomeScreenModule {

    /**
     * No extra modules are listed, so CarouselFragment gets only the bindings its parent component
     * provides.
     */
    @FragmentScope
    @ContributesAndroidInjector
    fun contributeCarouselFragmentInjector(): CarouselFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CouponCarouselModule::class])
    fun contributeCouponCarouselFragmentInjector(): HomeCouponCarouselFragment

    /**
     * All three listed modules are installed into this single subcomponent, so their bindings must
     * not conflict with one another.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [FavoritesModule::class, CartModule::class, HomeActivityModule::class])
    fun contributeFavoritesCarouselFragmentInjector(): FavoritesCarouselFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [HeroModule::class])
    fun contributeHeroFragmentInjector(): HomeScreenHeroFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [SaleItemsModule::class, CartModule::class])
    fun contributeSaleItemsCarouselFragmentInjector(): SaleItemsCarouselFragment

    /**
     * Including CarouselModule gives this fragment's subcomponent the carousel ViewModel map
     * entries and the WeeklyAdsRefreshAction set element.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [CarouselModule::class])
    fun contributeWaysToSaveFragmentInjector(): WaysToSaveFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [CuratedPromotionsModule::class, CartModule::class])
    fun contributeCuratedPromotionsFragmentInjector(): CuratedPromotionFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    fun contributeHomeEspotFragment(): ESpotHomeBannerFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [HomeActivityModule::class])
    fun contributeShopAllDepartmentFragmentInjector(): ShopAllDepartmentFragment

    /**
     * This installs CarouselModule a second time in a separate subcomponent, so the bindings it
     * declares exist independently in each of the two fragment graphs.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [CarouselModule::class])
    fun contributeDiscoverProductsFragmentInjector(): DiscoverOurProductsFragment

    /**
     * CarouselModule is not listed here, so this subcomponent does not gain the
     * WeeklyAdsRefreshAction set contribution from this module.
     */
    @FragmentScope
    @ContributesAndroidInjector(modules = [WeeklyAdCircularsModule::class])
    fun contributeWeeklyAdsCarouselFragmentInjector(): WeeklyAdsCarouselFragment
}
