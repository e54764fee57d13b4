/*
 * Shows the user's saved addresses and routes every list, menu and button action to an
 * AddressBookViewModel shared with the host activity. onCreate builds the adapter, which reads the
 * view model, so the injected factory must already be set by then. onViewCreated attaches that
 * adapter to the recycler and observes four LiveData streams. Loading messages open or close a
 * progress dialog, and save results close it and report failures. Address state switches between
 * the list and the empty view and fills the adapter, and a padding stream adjusts the list's
 * bottom padding.
 */
package com.taltelin.mobile.addressbook.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.addressbook.util.AddressBookAdapter
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.customer.profile.model.AddressEntity
import com.taltelin.mobile.customer.profile.model.toLegacyAddress
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.ui.extensions.visibleIf

import javax.inject.Inject

/**
 * The ui for displaying a list of registered addresses.
 *
 */
class AddressBookListFragment :
    BaseFragment(R.layout.fragment_address_list),
    AddressBookAdapter.AdapterHost {

    /**
     * Must be injected before viewModel is first read, which happens in onCreate when the adapter
     * is built.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    private lateinit var adapter: AddressBookAdapter

    private var progressDialog: ProgressDialogFragment? = null

    /**
     * Scoped to the activity, so other fragments that ask the same activity for
     * AddressBookViewModel get this instance and share its state; the first access needs an
     * attached activity and an injected factory.
     */
    private val viewModel: AddressBookViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(AddressBookViewModel::class.java)
    }

    companion object {

        fun build(): AddressBookListFragment {
            return AddressBookListFragment()
        }

        const val TAG = "AddressBookListFragment"
        /**
         * These two labels are passed with the PROFILE constant to errorMessenger.showToast when a
         * save fails.
         */
        const val ACCOUNT_SUMMARY = "account summary"
        const val APP_ACCOUNT_ADDRESSES = "app:account:addresses"
    }

    /*
     * Methods
     ***************************************************************************************************************** */

    /*
     * Lifecycle Methods
     *********************************************************** */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // The second argument is true only when the activity's action type is SELECT or ADD, and
        // false for any other action.
        adapter = AddressBookAdapter(
            this,
            (viewModel.actionType == AddressBookActivity.AddressAction.SELECT ||
                viewModel.actionType == AddressBookActivity.AddressAction.ADD)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_address_book_list, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Does the same as add_new_address_button, so both entry points start the add flow in the
        // view model.
        return if (item.itemId == R.id.menu_add_address) {
            viewModel.addAddress()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onAddressSelected(address: AddressEntity, position: Int) {
        // The adapter supplies AddressEntity, but the view model methods take the legacy form, so
        // each callback converts first; position is not used.
        val legacyProfileAddress = address.toLegacyAddress()
        viewModel.updateAddressLastUpdatedDate(legacyProfileAddress)
    }

    override fun onEditAddressClicked(address: AddressEntity, position: Int) {
        val legacyProfileAddress = address.toLegacyAddress()
        viewModel.editAddress(legacyProfileAddress)
    }

    override fun onDeleteAddressClicked(address: AddressEntity, position: Int) {
        // Deletion waits for confirmation in a cancelable dialog registered with request code 0.
        AlertDialogFragment
            .alertDialogFragment(
                getString(R.string.common_delete),
                getString(R.string.address_book_delete_dialog_message)
            )
            .withCancelButton(getString(R.string.common_cancel))
            .withCancelable(true)
            .withTitle(getString(R.string.address_entry_delete))
            .withClickListener(object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(requestCode: Int, which: Int) {
                    // Only the positive button deletes; cancel or dismissing the dialog leaves the
                    // address in place.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.deleteExistingAddress(address.toLegacyAddress())
                    }
                }
            }, 0)
            .build()
            .showIn(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.activity?.setTitle(R.string.address_book_title)

        // The adapter lives as long as the fragment and is attached again each time a view is
        // created.
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            ItemOffsetDecoration(requireContext(), R.dimen.kds_space_8)
        )

        // A non-null value is the message to display; null means loading has finished.
        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The new dialog is stored in progressDialog so the hide path can dismiss it
                // later.
                showProgressDialogFragment(it)
            } else {
                hideProgressDialogFragment()
            }
        })

        // Any save result, success or failure, closes the progress dialog, and only a Failure also
        // shows the error toast.
        viewModel.saveResultEvents.observe(viewLifecycleOwner, Observer {
            hideProgressDialogFragment()

            if (it is AddressBookViewModel.SaveResult.Failure) {
                errorMessenger.showToast(
                    requireContext(),
                    R.string.error_updating_personal_info,
                    ACCOUNT_SUMMARY,
                    APP_ACCOUNT_ADDRESSES,
                    ErrorEventConstants.PROFILE
                )
            }
        })

        viewModel.addressState.observe(viewLifecycleOwner, Observer {
            // The list and empty_view are mutually exclusive: with zero addresses the recycler is
            // hidden and empty_view shown; otherwise the reverse.
            requireView().findViewById<RecyclerView>(R.id.recycler).visibleIf(it.addresses.isNotEmpty())

            requireView().findViewById<RelativeLayout>(R.id.empty_view).visibleIf(
                it.addresses.isEmpty()
            )

            // The mailing address is made visible only when there is no home address.
            viewModel.setMailingAddressVisibility(it.hasHomeAddress.not())
            adapter.setAddresses(it.addresses)
        })

        // Left, top and right padding are kept, and only the bottom is replaced with the emitted
        // pixel value.
        viewModel.recyclerViewBottomPadding.observe(viewLifecycleOwner, Observer {
            val currentLeft = requireView().findViewById<RecyclerView>(R.id.recycler).paddingLeft
            val currentTop = requireView().findViewById<RecyclerView>(R.id.recycler).paddingTop
            val currentRight = requireView().findViewById<RecyclerView>(R.id.recycler).paddingRight
            requireView().findViewById<RecyclerView>(R.id.recycler).setPadding(
                currentLeft,
                currentTop,
                currentRight,
                it
            )
        })

        requireView().findViewById<Button>(R.id.add_new_address_button).setOnClickListener {
            viewModel.addAddress()
        }
    }

    private fun showProgressDialogFragment(message: String) {
        progressDialog =
            ProgressDialogFragment.buildProgressDialogFragment(message, true)

        // Shown through the activity's fragment manager under the tag "ProgressDialog".
        progressDialog?.show(requireActivity().supportFragmentManager, "ProgressDialog")
    }

    /**
     * Safe-call chain, so it does nothing when no dialog was created or its dialog is gone.
     */
    private fun hideProgressDialogFragment() {
        progressDialog?.dialog?.isShowing
        progressDialog?.dialog?.dismiss()
    }
}
