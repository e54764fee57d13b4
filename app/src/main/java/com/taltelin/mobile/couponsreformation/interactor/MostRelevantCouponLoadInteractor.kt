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
 * MostRelevantCouponLoadInteractor is responsible for adding the Coupon to the
 * eCoupon Card.
 */
class MostRelevantCouponLoadInteractor @Inject constructor(
  private val executor: Executor,
  private val postExecutionThread: PostExecutionThread,
  private val taltelinContext: TaltelinContext,
  private val couponWebServiceAdapter: CouponWebServiceAdapter,
  private val mostRelevantCouponRefreshInteractor: MostRelevantCouponRefreshInteractor
) : Runnable {

  private lateinit var couponId: String

  @VisibleForTesting
  lateinit var listener: Listener

  private lateinit var upc: String

  interface Listener {
    fun update(lce: Lce<MostRelevantCouponAddSuccess>)
  }

  object MostRelevantCouponAddSuccess

  /**
   * Executes the AddCoupon operation.
   *
   * @param upc
   *            the upc associated with the coupon
   * @param couponId
   *            the id of coupon to add to ecoupon card
   * @param listener
   *            the listener to notify when the operation has completed
   */
  fun execute(upc: String, couponId: String, listener: Listener) {
    // Arguments are kept in fields because run() takes none. A second execute() before run() reads
    // them overwrites the pending values.
    this.couponId = couponId
    this.listener = listener
    this.upc = upc
    executor.execute(this)
  }

  /**
   * Posts Loading, then exactly one of Content or Error. All updates go through
   * postExecutionThread, not the executor thread.
   */
  override fun run() {
    postExecutionThread.post {
      listener.update(Loading)
    }
    try {
      // The card add runs first, so the cache is marked as added only after the service call
      // returns without throwing.
      couponWebServiceAdapter.addCouponsToCard(taltelinContext, couponId)

      // refresh coupon status for the product with UPC.
      mostRelevantCouponRefreshInteractor.updateCoupon(upc, couponId, true)

      postExecutionThread.post {
        listener.update(Content(MostRelevantCouponAddSuccess))
      }
    } catch (e: ApplicationException) {
      postExecutionThread.post {
        listener.update(Error(e))
      }
    }
  }
}
