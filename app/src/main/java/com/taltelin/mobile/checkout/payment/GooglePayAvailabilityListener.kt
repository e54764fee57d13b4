package com.taltelin.mobile.checkout.payment

import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.taltelin.mobile.util.app.ApplicationException

class GooglePayAvailabilityListener(private val callback: (isReadyToPay: Boolean) -> Unit) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        try {
            val result: Boolean = task.getResult(ApiException::class.java)
            callback(result)
        } catch (exception: ApiException) {
            // The callback gets false and the failure is logged, so the caller always receives an answer
            // even when the readiness check fails.
            callback(false)
            Log.w("GooglePayAvailabilityListener", ApplicationException(exception.localizedMessage))
        }
    }
}
