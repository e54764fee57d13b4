/*
 * Turns storeId into a division and a store number, looks the store up through StoreRepo in
 * viewModelScope, and keeps the mapped store for saveStore. state moves from Loading to StoreFound
 * or NoStore, and after saveStore to StoreSaved or SaveFailed. storeId must be set before
 * loadStore, and saveStore does nothing until a lookup has succeeded.
 */
package com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.storelocator.StoreRepo
import com.taltelin.mobile.storelocator.domain.StoreMapper
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The welcome of a Walgreens customer sent to the app: the store named by the link (division and
 * store number, as "01400356"), and making it the customer's store.
 */
class WalgreensViewModel @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val modalityManager: UserModalityManager,
    private val storeRepo: StoreRepo
) : ViewModel() {

    /**
     * Each state is what the welcome screen draws.
     */
    sealed class WelcomeState {
        object Loading : WelcomeState()
        data class StoreFound(val store: TaltelinStore) : WelcomeState()
        object NoStore : WelcomeState()
        object StoreSaved : WelcomeState()
        object SaveFailed : WelcomeState()
    }

    var storeId: String? = null
    var campaignId: String? = null
    var customerId: String? = null

    private val _state = MutableLiveData<WelcomeState>()
    val state: LiveData<WelcomeState> = _state

    /**
     * Set only by a successful lookup; saveStore reads it.
     */
    private var store: TaltelinStore? = null

    /** Looks up the store of the link. */
    fun loadStore() {
        // The id must be longer than the division: null or "014" give NoStore with no lookup.
        val id = storeId?.takeIf { it.length > DIVISION_LENGTH } ?: run {
            _state.value = WelcomeState.NoStore
            return
        }
        // Loading is set on the main thread before the coroutine starts, so the spinner shows at
        // once.
        _state.value = WelcomeState.Loading
        viewModelScope.launch {
            val result = storeRepo.storeLookup(
                taltelinContext.banner.bannerKey,
                id.substring(0, DIVISION_LENGTH),
                id.substring(DIVISION_LENGTH)
            )
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            _state.value = if (result is StoreRepo.StoreLookupResult.Success) {
                StoreMapper().map(Store.from(result.storeContract)).also { store = it }
                    .let { WelcomeState.StoreFound(it) }
            } else {
                WelcomeState.NoStore
            }
        }
    }

    /** Makes the link's store the customer's store. */
    fun saveStore() {
        val found = store ?: return
        viewModelScope.launch {
            // Any result other than PreferredStoreUpdated counts as a failure, and the customer
            // can tap again.
            _state.value = when (storeRepo.setStoreAsPreferred(found)) {
                is StoreRepo.SetPreferredStoreResult.PreferredStoreUpdated -> WelcomeState.StoreSaved
                else -> WelcomeState.SaveFailed
            }
        }
    }

    companion object {
        private const val DIVISION_LENGTH = 3
    }
}
