package com.taltelin.mobile.regulars.interactor

import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao
import java.util.concurrent.Executor
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Updates quantities of and inserts repurchase regulars
 *
 * @property executor to execute code off the main thread
 * @property regularsItemSyncDao interface to allow access to the regulars item sync queries
 */
class RepurchaseRegularsInteractor @Inject constructor(
        val executor: Executor,
        private val regularsItemSyncDao: RegularsItemSyncDao) {

    /**
     * Updates the quantity of the regular with the given upc on the IO dispatcher
     *
     * @param upc of the regular to update
     * @param increment amount the quantity is changed by
     */
    suspend fun execute(upc: String, increment: Int): RegularsItemSyncDao.Result? = withContext(Dispatchers.IO) {
        // Suspends until the DAO calls onResult. If the listener is never invoked, this only ends
        // through cancellation.
        suspendCancellableCoroutine { cont ->
            regularsItemSyncDao.updateQuantity(upc, increment, object : RegularsItemSyncDao.ResultListener {
                /**
                 * @param result contains upc and quantity for specified regular
                 */
                override fun onResult(result: RegularsItemSyncDao.Result?) {
                    // A continuation may be resumed only once. A second onResult call would throw
                    // IllegalStateException.
                    cont.resume(result)
                }
            })
        }
    }

    /**
     * Executes an insert of a repurchase regular
     */
    fun executeInsertWithSelection(
        upc: String,
        increment: Int,
        resultListener: RegularsItemSyncDao.ResultListener? = null,
        isSelected: Boolean
    ) {
        // Returns before the insert runs. Results reach the caller only through resultListener, so
        // with null the outcome is not reported.
        executor.execute {
            regularsItemSyncDao.insertRepurchaseRegularWithSelection(
                upc,
                increment,
                resultListener,
                isSelected
            )
        }
    }
}
