/*
 * Submits a returnable order's refund request. The order and the current profile ID are serialized
 * to JSON and posted synchronously on the IO dispatcher. The call throws unless the response
 * succeeds and marks the return eligible.
 */
package com.taltelin.mobile.returns.network

import com.google.gson.GsonBuilder
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.returns.model.ReturnableOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import javax.inject.Inject

/**
 * Interactor responsible for making the network call that submits an order's return.
 */
class ReturnsInteractor @Inject constructor(
    private val api: ReturnsApi,
    private val profileRepo: CustomerProfileRepository
) {

    /**
     * Submits a [order] to be returned
     * @param order the order to be returned
     */
    suspend fun submitReturn(order: ReturnableOrder) = withContext(Dispatchers.IO) {
        // execute() blocks, which is why this runs inside withContext(Dispatchers.IO); the path
        // uses kcpOrderID while the body carries subOrderID.
        val call = api.submitReturn(order.kcpOrderID, buildRefundRequest(order)).execute()
        // A failed response or a null body both lead to the exception, which reports the HTTP
        // code.
        val result = call.takeIf { it.isSuccessful }?.body()
            ?: throw NetworkFailureException("Network call failed with code ${call.code()}.")

        // check throws IllegalStateException when eligibility is false, so a normal return means
        // the server accepted the return.
        check(result.data.returns.eligibility) { "Return not eligible." }
    }

    private fun buildRefundRequest(order: ReturnableOrder): RequestBody {
        // With HTML escaping off, characters such as < or & are sent literally rather than as
        // unicode escapes.
        val body = GsonBuilder()
            .disableHtmlEscaping()
            .create()
            .toJson(order.toRequest(profileRepo.getProfileId()))

        return RequestBody.create(MediaType.parse("application/json"), body)
    }
}
