/*
 * Supplies the fuel-points FAQ and terms addresses for the user's store banner. The FAQ address
 * comes from a fixed per-banner table on TaltelinBanner. The terms address is one template on
 * TaltelinContext, handed with the context to BannerizeHelper. So callers need only the banner for
 * the first, but the whole context for the second.
 */
package com.taltelin.mobile.rewards.util

import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext

/**
 * Each listed banner maps to its own site's fuel page. Unlisted banners fall back to the Taltelin
 * page, the same one TALTELIN gets.
 */
fun TaltelinBanner.fuelPointsFaqUrl(): String = when (this) {
    Banners.TALTELIN -> "https://www.taltelin.com/d/fuel-points-program"
    Banners.BAKERS -> "https://www.bakersplus.com/topic/fuel-program"
    Banners.CITYMARKET -> "https://www.citymarket.com/topic/fuel-program"
    Banners.DILLONS -> "https://www.dillons.com/topic/fuel-program"
    Banners.FOOD4LESS -> "https://www.food4less.com/topic/fuel-program"
    Banners.FOODSCO -> "https://www.foodsco.net/topic/fuel-program"
    // Most entries share one topic path, but FREDMEYER, METROMARKET and PICKNSAVE each use a
    // different one, so a new banner's path can't be assumed from the common pattern.
    Banners.FREDMEYER -> "https://www.fredmeyer.com/topic/fred-meyer-fuel-program"
    Banners.FRYS -> "https://www.frysfood.com/topic/fuel-program"
    Banners.GERBES -> "https://www.gerbes.com/topic/fuel-program"
    Banners.JAYC -> "https://www.jaycfoods.com/topic/fuel-program"
    Banners.KINGSOOPERS -> "https://www.kingsoopers.com/topic/fuel-program"
    Banners.METROMARKET -> "https://www.metromarket.net/topic/roundy-s-fuel-program"
    Banners.OWENS -> "https://www.owensmarket.com/topic/fuel-program"
    Banners.PAYLESS -> "https://www.pay-less.com/topic/fuel-program"
    Banners.PICKNSAVE -> "https://www.picknsave.com/topic/roundy-s-fuel-program"
    Banners.QFC -> "https://www.qfc.com/topic/fuel-program"
    Banners.RALPHS -> "https://www.ralphs.com/topic/fuel-program"
    Banners.SMITHS -> "https://www.smithsfoodanddrug.com/topic/fuel-program"
    else -> "https://www.taltelin.com/d/fuel-points-program"
}

/**
 * The #{banner.site} token is passed on unexpanded, so this function does no per-banner work of
 * its own and leaves all of it to BannerizeHelper.bannerize.
 */
fun TaltelinContext.fuelPointsTermsUrl(): String =
    BannerizeHelper.bannerize("https://www.#{banner.site}/loyaltytermsandconditions", this)
