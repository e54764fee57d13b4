package com.taltelin.mobile.banner

import com.taltelin.mobile.context.TaltelinBanner
import javax.inject.Inject

/**
 * The host of the banner's dynamic links (the links its QR codes hold), e.g.
 * "owensmarket.page.link".
 */
class DynamicLinkUrlHelper @Inject constructor(
    private val banner: TaltelinBanner
) {
    fun getDynamicLinkHost(): String = "${banner.bannerUrlName}$DYNAMIC_LINK_DOMAIN"

    private companion object {
        const val DYNAMIC_LINK_DOMAIN = ".page.link"
    }
}
