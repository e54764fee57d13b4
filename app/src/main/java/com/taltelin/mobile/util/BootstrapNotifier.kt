package com.taltelin.mobile.util

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.viewmodel.MultiObserverSingleLiveEvent
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tells screens when a bootstrap (server feature configuration) refresh has finished: once per
 * refresh through [bootstrapSingleEvent], and as the latest status through [bootstrapLiveData].
 */
@Singleton
class BootstrapNotifier @Inject constructor() : TaltelinComponent {

    enum class STATUS {
        SUCCESS,
        FAILURE
    }

    enum class AuthenticationState {
        Authenticated,
        Unauthenticated
    }

    /**
     * How a bootstrap call ended; a success tells whether it was made for a signed-in user.
     */
    sealed class BootstrapCallStatus {
        class Success(val authenticationState: AuthenticationState) : BootstrapCallStatus()
        object Failure : BootstrapCallStatus()
    }

    private val singleEvent = MultiObserverSingleLiveEvent<STATUS>()
    private val latestStatus = MutableLiveData<STATUS>()

    val bootstrapSingleEvent: LiveData<STATUS>
        get() = singleEvent

    val bootstrapLiveData: LiveData<STATUS>
        get() = latestStatus

    /**
     * The authentication state of the last successful bootstrap, null before one.
     */
    var authenticationState: AuthenticationState? = null
        private set

    private var applicationContext: Context? = null

    /**
     * Called once by the application at start.
     */
    fun initialize(context: Context) {
        applicationContext = context.applicationContext
    }

    /**
     * May be called from any thread.
     */
    fun bootstrapRefreshed(callStatus: BootstrapCallStatus) {
        val status = when (callStatus) {
            is BootstrapCallStatus.Success -> {
                authenticationState = callStatus.authenticationState
                STATUS.SUCCESS
            }
            BootstrapCallStatus.Failure -> STATUS.FAILURE
        }
        singleEvent.postValue(status)
        latestStatus.postValue(status)
    }

    override fun getComponentDependencies(): List<Class<out TaltelinComponent>>? = null
}
