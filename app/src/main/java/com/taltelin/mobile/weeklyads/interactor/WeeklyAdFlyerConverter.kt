package com.taltelin.mobile.weeklyads.interactor

import com.taltelin.mobile.banner.Banners

/**
 * Finds the flyer target, the flyers of one banner and division, that print weekly ads are read
 * from.
 */
object WeeklyAdFlyerConverter {

    /**
     * A flyer target and the token its flyers are requested with.
     */
    data class FlyerTarget(val banner: Banners, val division: String) {
        val accessToken: String = "${banner.bannerUrlName}-$division"
    }

    fun getFlyerTargetForDivision(banner: Banners, division: String): FlyerTarget = FlyerTarget(banner, division)
}
