package com.taltelin.mobile.banner

import android.content.Context
import androidx.annotation.StringRes
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext

/**
 * Replaces the banner tokens in texts and URLs with the values of the app's banner:
 * #{banner.name} (display name), #{banner.card} (loyalty card program), #{banner.site} (web site)
 * and #{banner.privacyPolicy} (privacy policy URL).
 */
object BannerizeHelper {

    private const val BANNER_NAME = "#{banner.name}"
    private const val BANNER_CARD = "#{banner.card}"
    private const val BANNER_SITE = "#{banner.site}"
    private const val BANNER_PRIVACY_POLICY = "#{banner.privacyPolicy}"

    @JvmStatic
    fun bannerize(text: CharSequence?, taltelinContext: TaltelinContext): String =
        bannerizeWith(text?.toString() ?: "", taltelinContext.banner)

    @JvmStatic
    fun bannerize(context: Context, @StringRes textId: Int, taltelinContext: TaltelinContext): String =
        bannerizeWith(context.getString(textId), taltelinContext.banner)

    /**
     * Uses the given banner instead of the app's own.
     */
    @JvmStatic
    fun bannerize(
        context: Context,
        @StringRes textId: Int,
        @Suppress("UNUSED_PARAMETER") taltelinContext: TaltelinContext,
        banner: TaltelinBanner
    ): String = bannerizeWith(context.getString(textId), banner)

    @JvmStatic
    fun bannerizeUrl(url: String, banner: TaltelinBanner): String = bannerizeWith(url, banner)

    private fun bannerizeWith(text: String, banner: TaltelinBanner): String =
        text.replace(BANNER_NAME, banner.displayText)
            .replace(BANNER_CARD, banner.loyaltyCardProgramName)
            .replace(BANNER_SITE, banner.bannerUrl)
            .replace(BANNER_PRIVACY_POLICY, banner.privacyPolicyUrl)
}
