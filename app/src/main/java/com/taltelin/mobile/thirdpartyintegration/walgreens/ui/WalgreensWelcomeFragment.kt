/*
 * Shows the link's store and lets the customer make it their store or skip it. It observes the
 * view model shared with the host activity, and each state sets the spinner, whether the shop-here
 * button is enabled and the message. StoreSaved and the not-now button both open the home screen
 * and close the activity.
 */
package com.taltelin.mobile.thirdpartyintegration.walgreens.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel.WalgreensViewModel
import com.taltelin.mobile.thirdpartyintegration.walgreens.viewmodel.WalgreensViewModel.WelcomeState
import javax.inject.Inject

/**
 * Welcomes a Walgreens customer: shows the store of the link and makes it their store.
 */
internal class WalgreensWelcomeFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment sees what was set on the view model there, and the
     * instance survives recreation.
     */
    private val viewModel: WalgreensViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_walgreens_welcome, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.findViewById<TextView>(R.id.walgreens_welcome_store)
        val progress = view.findViewById<ProgressBar>(R.id.walgreens_welcome_progress)
        val shopHere = view.findViewById<Button>(R.id.walgreens_welcome_shop_here)
        val later = view.findViewById<Button>(R.id.walgreens_welcome_not_now)
        shopHere.setOnClickListener { viewModel.saveStore() }
        later.setOnClickListener { goHome() }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            progress.visibility = if (state is WelcomeState.Loading) View.VISIBLE else View.GONE
            // The button is enabled only when there is a store to save, which includes a retry
            // after a failed save; it is off while loading, with no store, and once saved.
            shopHere.isEnabled = state is WelcomeState.StoreFound || state is WelcomeState.SaveFailed
            when (state) {
                is WelcomeState.StoreFound ->
                    message.text = getString(R.string.walgreens_welcome_store, state.store.vanityName ?: state.store.localName)
                WelcomeState.NoStore -> message.setText(R.string.walgreens_welcome_no_store)
                WelcomeState.SaveFailed -> message.setText(R.string.walgreens_welcome_save_failed)
                WelcomeState.StoreSaved -> goHome()
                // Only the spinner shows loading; the message keeps its previous text.
                WelcomeState.Loading -> Unit
            }
        }
        // The lookup runs only on first creation; after recreation, LiveData hands the last state
        // to the new observer.
        if (savedInstanceState == null) {
            viewModel.loadStore()
        }
    }

    private fun goHome() {
        startActivity(HomeActivity.buildHomeActivityIntent(requireContext()))
        // Finishing keeps Back from returning to this welcome.
        requireActivity().finish()
    }

    companion object {
        fun newInstance() = WalgreensWelcomeFragment()
    }
}
