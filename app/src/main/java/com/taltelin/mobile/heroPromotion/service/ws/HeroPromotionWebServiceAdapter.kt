/*
 * Fetches hero promotion images for the current banner and form factor through a blocking Retrofit
 * call. An unsuccessful HTTP response and an IOException are both rethrown as
 * ApplicationException, with a localized error string as the fallback message.
 */
package com.taltelin.mobile.heroPromotion.service.ws

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.promotion.domain.PromotionImage
import com.taltelin.mobile.util.app.ApplicationException
import java.io.IOException
import javax.inject.Inject

/**
 * This class is used to handle retrieving the promotion images from the web
 * service.
 */
class HeroPromotionWebServiceAdapter @Inject constructor(
    private val heroPromotionApi: HeroPromotionApi) {

    /**
     * Returns hero promotion items.
     *
     * @param taltelinContext taltelinContext
     * @param formFactor the form factor
     *
     * @return the images
     */
    fun getPromotionImages(taltelinContext: TaltelinContext, formFactor: FormFactor): List<PromotionImage> {
        try {
            // execute() blocks the calling thread until the response arrives; the banner key and
            // the form factor's enum name are the request arguments.
            val promotionResponse = heroPromotionApi.getHeroPromotions(
                taltelinContext.banner.bannerKey,
                formFactor.name
            )
                .execute()

            return if (promotionResponse.isSuccessful) {
                promotionResponse.body() as List<PromotionImage>
            } else {
                throw ApplicationException(
                    promotionResponse.error()?.detailMessage
                            ?: taltelinContext.applicationContext.getString(R.string.http_response_error)
                )
            }
        } catch (exception: IOException) {
            // Network failures come out of execute() as IOException; its message and the localized
            // fallback are both passed on.
            throw ApplicationException(
                exception.message,
                taltelinContext.applicationContext.getString(R.string.http_response_error)
            )
        }
    }

    /**
     * The name of each constant is sent as-is, so these lower-case names are the exact values the
     * service receives.
     */
    enum class FormFactor {
        mobile,
        tablet
    }
}
