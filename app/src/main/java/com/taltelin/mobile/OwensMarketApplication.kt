package com.taltelin.mobile

import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.context.TaltelinBanner

/**
 * The application of the owensmarket flavor (application id com.owensmarket.mobile): the Owen's
 * banner.
 */
class OwensMarketApplication : MyApplication() {

    override fun getBanner(): TaltelinBanner = Banners.OWENS
}
