package com.taltelin.mobile.couponsreformation.interactor

import androidx.annotation.VisibleForTesting
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.util.app.ApplicationException
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * MostRelevantCouponRemoveInteractor is responsible for removing a coupon
 * from the eCoupon Card.
 */
class MostRelevantCouponRemoveInteractor @Inject constructor(
  private val executor: Executor,
  private val postExecutionThread: PostExecutionThread,
  private val taltelinContext: TaltelinContext,
  private val couponWebServiceAdapter: CouponWebServiceAdapter,
  private val mostRelevantCouponRefreshInteractor: MostRelevantCouponRefreshInteractor
) : Runnable {

  private lateinit var couponId: String
  private lateinit var listener: Listener
  private lateinit var upc: String

  interface Listener {
    fun update(lce: Lce<MostRelevantCouponRemoveSuccess>)
  }

  object MostRelevantCouponRemoveSuccess

  /**
   * Executes the RemoveCoupon operation.
   *
   * @param upc
   *            the upc associated with the coupon
   * @param couponId
   *            the couponId of coupon to remove from ecoupon card
   * @param listener
   *            the listener to notify when the operation has completed
   */
  fun execute(upc: String, couponId: String, listener: Listener) {
    this.couponId = couponId
    this.listener = listener
    this.upc = upc
    executor.execute(this)
  }

  override fun run() {
    // run() passes couponId and listener, but removeCoupon still reads upc from the field.
    removeCoupon(couponId, listener)
  }

  /**
   * upc must already be set by execute() before a direct call. Otherwise the lateinit access
   * throws after removal from the card.
   */
  @VisibleForTesting
  fun removeCoupon(couponId: String, listener: Listener) {
    postExecutionThread.post {
      listener.update(Loading)
    }

    try {
      // Removal from the card comes before the cache update, so the cache is set to not added only
      // after the call succeeds.
      couponWebServiceAdapter.removeCouponsFromCard(taltelinContext, couponId)

      // update cache from upc.
      mostRelevantCouponRefreshInteractor.updateCoupon(upc, couponId, false)

      postExecutionThread.post {
        listener.update(Content(MostRelevantCouponRemoveSuccess))
      }
    } catch (e: ApplicationException) {
      postExecutionThread.post {
        listener.update(Error(e))
      }
    }
  }
}
