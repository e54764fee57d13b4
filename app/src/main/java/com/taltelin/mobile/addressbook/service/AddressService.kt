/*
 * Sends address changes for the account through AddressApi, with the current banner's key in the
 * path. The three callback methods enqueue the call and turn its outcome into Success or Failure
 * on the AddressCallback. updateAddressAsync runs the update synchronously on the IO dispatcher
 * and, on success, records the address locally as last updated.
 */
package com.taltelin.mobile.addressbook.service

import com.taltelin.mobile.addressbook.domain.AddressRequest
import com.taltelin.mobile.addressbook.util.AddressBookPreferences
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.store.model.Address
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Adds, changes and deletes the saved addresses of the account through [AddressApi].
 */
class AddressService @Inject constructor(
    private val banner: TaltelinBanner,
    private val addressBookPreferences: AddressBookPreferences,
    private val addressApi: AddressApi
) {

    /**
     * Carries no detail: HTTP errors and transport failures both become Failure.
     */
    sealed class AddressResult {
        object Success : AddressResult()
        object Failure : AddressResult()
    }

    /**
     * Receives the outcome of a request, on the main thread.
     */
    interface AddressCallback {
        fun onResults(result: AddressResult)
    }

    fun addNewAddress(email: String, address: Address, callback: AddressCallback) =
        addressApi.addAddress(banner.bannerKey, AddressRequest(email, address)).enqueue(callback.asRetrofit())

    fun updateAddress(email: String, address: Address, callback: AddressCallback) =
        addressApi.updateAddress(banner.bannerKey, AddressRequest(email, address)).enqueue(callback.asRetrofit())

    fun deleteAddress(email: String, address: Address, callback: AddressCallback) =
        addressApi.deleteAddress(banner.bannerKey, AddressRequest(email, address)).enqueue(callback.asRetrofit())

    /**
     * Saves [address] and, once saved, marks it locally as the last one used.
     */
    suspend fun updateAddressAsync(email: String, address: Address): AddressResult = withContext(Dispatchers.IO) {
        try {
            // Any non-2xx status counts as a failure; only IOException is caught, so other
            // exceptions from execute reach the caller.
            if (addressApi.updateAddress(banner.bannerKey, AddressRequest(email, address)).execute().isSuccessful) {
                // An address without an id is saved remotely but leaves the local timestamp
                // untouched.
                address.addressId?.let { addressBookPreferences.updateLocalLastUpdatedTimestamp(it) }
                AddressResult.Success
            } else {
                AddressResult.Failure
            }
        } catch (exception: IOException) {
            AddressResult.Failure
        }
    }

    /**
     * Adapts an AddressCallback to Retrofit: a response with a 2xx status gives Success, and any
     * other response or a network failure gives Failure.
     */
    private fun AddressCallback.asRetrofit() = object : Callback<Void> {
        override fun onResponse(call: Call<Void>, response: Response<Void>) =
            onResults(if (response.isSuccessful) AddressResult.Success else AddressResult.Failure)

        override fun onFailure(call: Call<Void>, t: Throwable) = onResults(AddressResult.Failure)
    }
}
