/*
 * Publishes connectivity changes as NetworkStatus values to LiveData observers. A single callback
 * is registered with the ConnectivityManager when the first observer becomes active and
 * unregistered when the last one leaves. Networks reported as available are tracked in a set, so
 * Lost is posted only after every tracked network has gone.
 */
package com.taltelin.mobile.components.network_notification

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import dagger.Reusable
import javax.inject.Inject

/**
 * Observes the network connectivity for the given android instance. Provides available,
 * unavailable, losing, lost status update based on the network availability and loss of network.
 */
@Reusable
class NetworkMonitor @Inject constructor(
    private val connectivityManager: ConnectivityManager
) : LiveData<NetworkStatus>() {

    /**
     * All added capabilities must hold, while either transport is enough, so trusted internet
     * networks over cellular or Wi-Fi both match; the builder is built afresh on each
     * registration.
     */
    private val networkRequest = NetworkRequest.Builder().apply {
        addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
        addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    }

    private val availableNetworks = mutableSetOf<Network?>()

    override fun onActive() {
        super.onActive()
        // Cleared first so networks left over from an earlier active period cannot hold back Lost.
        availableNetworks.clear()
        connectivityManager.registerNetworkCallback(networkRequest.build(), networkCallBack)
    }

    override fun onInactive() {
        super.onInactive()
        connectivityManager.unregisterNetworkCallback(networkCallBack)
    }

    fun isConnected(): Boolean = connectivityManager.activeNetworkInfo?.isConnected ?: false

    /**
     * Lazy so that register and unregister receive the same instance; postValue is used because
     * these callbacks arrive off the main thread.
     */
    private val networkCallBack by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network?) {
                super.onLost(network)
                availableNetworks.remove(network)
                if (availableNetworks.isEmpty()) postValue(NetworkStatus.Lost)
            }

            override fun onUnavailable() {
                super.onUnavailable()
                postValue(NetworkStatus.Unavailable)
            }

            override fun onLosing(network: Network?, maxMsToLive: Int) {
                super.onLosing(network, maxMsToLive)
                postValue(NetworkStatus.Losing)
            }

            override fun onAvailable(network: Network?) {
                super.onAvailable(network)
                availableNetworks.add(network)
                postValue(NetworkStatus.Available)
            }
        }
    }
}
