package com.taltelin.mobile.addressbook.ui

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.ui.BaseFragment

import javax.inject.Inject

/**
 * Fragment offering a welcome screen to onboard a user to the address book module.
 *
 */
class AddressBookWelcomeFragment :
    BaseFragment(R.layout.fragment_address_book_welcome) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: AddressBookViewModel

    /*
     * Lifecycle Methods
     ***************************************************************************************************************** */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the same activity-scoped instance the list fragment uses, so state is shared
        // between the two screens.
        viewModel =
            ViewModelProviders
                .of(requireActivity(), viewModelFactory)
                .get(AddressBookViewModel::class.java)

        // Runs on every view creation, including recreation, so these calls repeat each time.
        viewModel.setMailingAddressVisibility(false)
        viewModel.onAddressBookWelcomeSeen()

        requireView().findViewById<Button>(R.id.continue_button).setOnClickListener {
            // Advance the user past the welcome screen.
            if (viewModel.addressListState.addresses.isNullOrEmpty()) {
                // No addresses yet, so go straight to adding one.
                viewModel.addAddress()
            } else {
                // Otherwise show the default address view.
                viewModel.navigateToDefaultView()
            }
        }

        requireActivity().setTitle(R.string.address_book_title)
    }
}
