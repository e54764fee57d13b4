/*
 * Loads the hero promotion images for a form factor through HeroPromotionWebServiceAdapter and
 * publishes them through LiveData. The request runs on the IO dispatcher inside viewModelScope, so
 * it is cancelled when the view model is cleared. The result is set back on the main thread.
 */
package com.taltelin.mobile.home.hero.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.heroPromotion.service.ws.HeroPromotionWebServiceAdapter
import com.taltelin.mobile.promotion.domain.PromotionImage
import com.taltelin.mobile.util.app.ApplicationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads the hero promotion images of the home screen.
 */
class HeroViewModel @Inject constructor(
    private val heroPromotionWebServiceAdapter: HeroPromotionWebServiceAdapter,
    private val taltelinContext: TaltelinContext
) : ViewModel() {

    /**
     * Written only in loadPromotionImages, on the main thread; observers see it through the
     * read-only promotionImages.
     */
    private val _promotionImages = MutableLiveData<List<PromotionImage>>()

    /**
     * The images to show. A failed request gives an empty list, which hides the hero.
     */
    val promotionImages: LiveData<List<PromotionImage>> = _promotionImages

    fun loadPromotionImages(formFactor: HeroPromotionWebServiceAdapter.FormFactor) {
        viewModelScope.launch {
            // Each call starts its own load, and whichever finishes last sets the value. Only an
            // ApplicationException is turned into an empty list here.
            _promotionImages.value = withContext(Dispatchers.IO) {
                try {
                    heroPromotionWebServiceAdapter.getPromotionImages(taltelinContext, formFactor)
                } catch (e: ApplicationException) {
                    emptyList()
                }
            }
        }
    }
}
