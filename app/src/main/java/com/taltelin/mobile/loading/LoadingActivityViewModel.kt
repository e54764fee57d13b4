/*
 * Runs the app's bootstrap request and publishes its result through LiveData, and can sync user
 * modalities for a signed-in user. startBootstrap fetches the response, then initializes the
 * ThreatMetrix fraud service, and only then posts the result, so observers see it after both steps
 * finish.
 */
package com.taltelin.mobile.loading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.bootstrap.BootstrapResult
import com.taltelin.mobile.bootstrap.BootstrapServiceRepository
import com.taltelin.mobile.cache.BootstrapFeatureCache
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject
import kotlinx.coroutines.launch

class LoadingActivityViewModel @Inject constructor(
    private val repository: BootstrapServiceRepository,
    private val userModalityManager: UserModalityManager,
    private val userManagerComponent: TaltelinUserManagerComponent
) : ViewModel() {

    private val bootstrapResponse = MutableLiveData<BootstrapResult>()

    /**
     * Each call starts a new request and posts its own result, and postValue delivers it on the
     * main thread.
     */
    fun startBootstrap(cache: BootstrapFeatureCache) {
        viewModelScope.launch {
            val result = repository.getBootstrapResponse(cache)
            repository.initializeThreatMetrixFraudService()
            bootstrapResponse.postValue(result)
        }
    }

    /**
     * Read-only view of bootstrapResponse, so only this class can publish results.
     */
    val response: LiveData<BootstrapResult>
        get() = bootstrapResponse

    /**
     * Does nothing when the user is not authenticated.
     */
    fun syncModalities() = viewModelScope.launch {
        if (userManagerComponent.isAuthenticated())
            userModalityManager.fetchModalities()
    }
}
