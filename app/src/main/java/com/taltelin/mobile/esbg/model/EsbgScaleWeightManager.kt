package com.taltelin.mobile.esbg.model

import com.taltelin.mobile.store.service.ws.StoreLocatorService
import com.taltelin.mobile.util.app.DetailItem
import dagger.Reusable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches current weight from scale
 *
 * @property storeLocatorService service used to request the scale weight
 */
@Reusable
class EsbgScaleWeightManager @Inject constructor(
  private val storeLocatorService: StoreLocatorService
) {

  /**
   * @property userFacingMessage the message to be displayed to the user if there is some sort of error
   * @property userFacingTitle an option title to be used with the user facing message
   * @property networkError whether the failure should be treated as a network error
   */
  sealed class EsbgScaleWeightResults {
    class Success(val weight: Double) : EsbgScaleWeightResults()

    class Failure(
      val userFacingMessage: String,
      val userFacingTitle: String,
      var networkError: Boolean = false
    ) : EsbgScaleWeightResults()
  }

  /**
   * Fetches the current weight from scale
   *
   * @param scaleId id of the scale to read
   * @return EsbgScaleWeightResults
   */
  suspend fun fetchWeightFromScale(scaleId: String): EsbgScaleWeightResults =
    withContext(Dispatchers.IO) {
      try {
        // execute() blocks until the response arrives, which is why this whole body runs on
        // Dispatchers.IO rather than the caller's dispatcher.
        val scaleWeightResponse = storeLocatorService.esbgScaleWeight(scaleId).execute()
        if (scaleWeightResponse.isSuccessful) {
          EsbgScaleWeightResults.Success(scaleWeightResponse.body().weight)
        } else {
          val errorDetail = scaleWeightResponse.error()?.detail
          // Only a RETRY validation code marks the failure as a network error; every other code,
          // or no detail at all, gives false.
          if (errorDetail?.validationCode === DetailItem.ValidationCode.RETRY) {
            EsbgScaleWeightResults.Failure(errorDetail.userFacingMessage.orEmpty(), errorDetail.userFacingTitle.orEmpty(),
                    true)
          } else {
            // When the error body has no detail, message and title fall back to empty strings.
            EsbgScaleWeightResults.Failure(errorDetail?.userFacingMessage ?: "", errorDetail?.userFacingTitle ?: "",
                    false)
          }
        }
      } catch (throwable: Throwable) {
        // Any throwable from the call or from reading the body becomes a network-error failure
        // with the fixed text below.
        EsbgScaleWeightResults.Failure(NETWORK_ERROR_GET, DEFAULT_USER_FACING_TITLE, true)
      }
    }

  companion object {
    const val NETWORK_ERROR_GET = "Our network had a little trouble connecting. Please try again here, or weigh your item(s) at self-checkout."
    const val DEFAULT_USER_FACING_TITLE = "Network Error"
  }
}
