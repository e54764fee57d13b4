/*
 * Lets the user edit or delete the alternate ids held by an activity-scoped view model, showing
 * one editable row per id in a RecyclerView. The adapter reports back by row position:
 * altIdValidator records whether a row is valid, and updateAltId stores the text typed into it.
 * These values go into two parallel lists that buildLists recreates whenever the list is rebuilt.
 * Save stays disabled until every row reports valid, and it is blocked when a typed id matches an
 * existing one. Update and delete results come back through LiveData observers, which show a
 * snackbar and, on success, rebuild the list and navigate back.
 */
package com.taltelin.mobile.loyalty.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.customer.profile.model.AlternateIdEntity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.loyalty.domain.AltIdListItem
import com.taltelin.mobile.loyalty.domain.AlternateIdUpdateInput
import com.taltelin.mobile.loyalty.util.AlternateIdAdapter
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.GUIUtil

import javax.inject.Inject

/**
 * fragment to show how users can edit Plus Card alternate ids
 */
class EditAltIdFragment : AbstractFragment(), AlternateIdAdapter.EditAltIdClickListener {
    /**
     * Kept across list rebuilds so the RecyclerView gets only one LinearLayoutManager, created on
     * the first non-empty build.
     */
    private var layoutManager: RecyclerView.LayoutManager? = null
    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity share
     * this instance and its LiveData.
     */
    private lateinit var viewModel: BannerLoyaltyCardViewModel
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * One entry per displayed id, indexed by adapter position; altIdValidator writes it and
     * setSaveButtonState reads it.
     */
    private var listValidator = ArrayList<AltIdListItem>()
    /**
     * Parallel to listValidator: each entry's current id comes from the view model list, and its
     * new id stays null until the user types into that row.
     */
    private var alternateIdUpdates = ArrayList<AlternateIdUpdateInput>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory)
            .get(BannerLoyaltyCardViewModel::class.java)
        // The fragment itself is the lifecycle owner here, not viewLifecycleOwner; null values are
        // skipped, so a cleared value triggers nothing.
        viewModel.altIdRemoved.observe(this, object : Observer<Boolean?> {
            override fun onChanged(altIdRemoved: Boolean?) {
                if (altIdRemoved != null) {
                    if (altIdRemoved) {
                        Snackbar.make(
                            requireView().findViewById(R.id.edit_alt_id_button),
                            getString(R.string.alt_id_removed_successfully),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        // Disabling save before the rebuild prevents a second submit while the
                        // screen is closing.
                        requireView().findViewById<Button>(R.id.edit_alt_id_button).disable()
                        initializeRecyclerView()
                        requireActivity().onBackPressed()
                    } else {
                        // A false result keeps the user on the screen with an error snackbar that
                        // has no action.
                        KdsSnackbar(
                            viewLifecycleOwner,
                            requireView().findViewById(R.id.edit_alt_id_button),
                            getString(R.string.technical_difficulty_error)
                        ).noAction()
                    }
                }
            }
        })

        viewModel.altIdsUpdated.observe(this, object : Observer<Boolean?> {
            override fun onChanged(altIdsUpdated: Boolean?) {
                if (altIdsUpdated != null) {
                    if (altIdsUpdated) {
                        // A successful update means ids exist, so the empty-state message is
                        // hidden before leaving.
                        requireView().findViewById<TextView>(R.id.no_alt_id_message)
                            .gone()
                        Snackbar.make(
                            requireView().findViewById(R.id.edit_alt_id_button),
                            getString(R.string.alt_id_updated_successfully),
                            Snackbar.LENGTH_SHORT
                        ).show()
                        requireView().findViewById<Button>(R.id.edit_alt_id_button).disable()
                        initializeRecyclerView()
                        requireActivity().onBackPressed()
                    } else {
                        KdsSnackbar(
                            viewLifecycleOwner,
                            requireView().findViewById(R.id.edit_alt_id_button),
                            getString(R.string.technical_difficulty_error)
                        ).noAction()
                    }
                }
            }
        })

        // Fired from onCreate, so the page view is recorded once per fragment instance rather than
        // per view creation.
        viewModel.firePageViewAnalyticsScenario(
            InitAppScenario(AnalyticsPageName.Account.PlusCardAltID)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val legalText = BannerizeHelper.bannerize(
            requireContext(),
            R.string.registration_shopper_card_legal_notes_text,
            getTaltelinContext()
        )
        requireView().findViewById<TextView>(R.id.edit_alt_id_legal_notes).text =
            Html.fromHtml(legalText)
        // LinkMovementMethod is needed for links in the HTML legal text to respond to taps.
        requireView().findViewById<TextView>(R.id.edit_alt_id_legal_notes).movementMethod =
            LinkMovementMethod()
        // Re-bannerizes the message already set by the layout, replacing it with the substituted
        // text.
        requireView().findViewById<TextView>(R.id.no_alt_id_message).text = BannerizeHelper
            .bannerize(
                requireView().findViewById<TextView>(R.id.no_alt_id_message).text.toString(),
                getTaltelinContext()
            )

        requireView().findViewById<Button>(R.id.edit_alt_id_button).setOnClickListener {
            GUIUtil.hideSoftKeyboard(it)
            // Analytics fire before the duplicate check, so they are recorded even when the save
            // is rejected.
            viewModel.fireUpdatePreferencesAnalyticsScenario(
                AnalyticsPageName.Account.PlusCardAltID,
                UpdatePreferencesComponent.PlusCard
            )
            // A duplicate only shows a toast; no update reaches the view model and the pending
            // edits remain.
            if (doesAltIdExistTwice()) {
                val bannerizedString = BannerizeHelper.bannerize(
                    requireContext(),
                    R.string.invalid_alt_id_bannerize,
                    getTaltelinContext()
                )
                Toast.makeText(
                    requireContext(),
                    bannerizedString,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                viewModel.updateAltIds(alternateIdUpdates)
            }
        }

        requireView().findViewById<Button>(R.id.add_alt_id_button).setOnClickListener {
            viewModel.switchScreen(BannerLoyaltyCardView.AddAltId)
        }

        // Save starts disabled; only altIdValidator, through setSaveButtonState, can enable it.
        requireView().findViewById<Button>(R.id.edit_alt_id_button).disable()
        initializeRecyclerView()
    }
    /**
     * Clears the live data of the view model when the fragment pauses
     */
    override fun onPause() {
        super.onPause()
        // Runs on every pause, so results arriving while paused are cleared before the observers
        // resume.
        viewModel.clearMutableLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The recycler view serves as the anchor view for hiding the keyboard while the view is
        // torn down.
        GUIUtil.hideSoftKeyboard(
            requireView().findViewById(R.id.edit_alt_id_recycler_view)
        )
    }

    /**
     * checks to see if any newly entered alternate id matches a current alternate id
     *
     * @return boolean true or false to indicate if the id exists
     */
    private fun doesAltIdExistTwice(): Boolean {

        // Compares each pending new id against the current id of every row, the row's own
        // included. Example: rows (A,null) and (B,A): B's new value A matches row A's current id,
        // so the result is true. Two rows given the same new id, with no existing id equal to it,
        // are not caught.
        var doesExist = false
        alternateIdUpdates.forEach {
            if (alternateIdUpdates.firstOrNull { alternateIdUpdate ->
                    alternateIdUpdate.currentAlternateId == it.newAlternateId
                } != null
            ) {
                doesExist = true
            }
        }

        return doesExist
    }

    /**
     * initializes the recycler view with data
     */
    private fun initializeRecyclerView() {
        // The view model list is the source of truth; local edits are not merged back into it.
        val alternateIdList = viewModel.getAlternateIdList()

        // An empty list shows the message and add button and hides the recycler view and save
        // button; a non-empty list does the reverse.
        requireView().findViewById<TextView>(R.id.no_alt_id_message)
            .visibleIf(alternateIdList.isEmpty())
        requireView().findViewById<Button>(R.id.add_alt_id_button)
            .visibleIf(alternateIdList.isEmpty())
        requireView().findViewById<RecyclerView>(R.id.edit_alt_id_recycler_view)
            .visibleIf(!alternateIdList.isEmpty())
        requireView().findViewById<Button>(R.id.edit_alt_id_button)
            .visibleIf(!alternateIdList.isEmpty())
        if (alternateIdList.isNotEmpty()) {
            // A new adapter is built on every rebuild, with this fragment as its click and
            // validation listener.
            val adapter =
                AlternateIdAdapter(this, alternateIdList)
            requireView().findViewById<RecyclerView>(R.id.edit_alt_id_recycler_view).apply {
                this.adapter = adapter
                // One LinearLayoutManager is created per view. Rebuilds reuse it and only swap the
                // adapter.
                if (this.layoutManager == null) {
                    this@EditAltIdFragment.layoutManager = LinearLayoutManager(activity)
                    requireView().findViewById<RecyclerView>(R.id.edit_alt_id_recycler_view)
                        .layoutManager = this@EditAltIdFragment.layoutManager
                }
            }

            // Rebuilding the lists drops any validity flags and typed values from before the
            // rebuild.
            buildLists(alternateIdList)
        }
    }

    /**
     * Intialize the list validator and alt id update objects
     *
     * @param altIds, List<AlternateIdEntity>, list of alt ids
     */
    private fun buildLists(altIds: List<AlternateIdEntity>) {
        // New lists replace the old ones. For three ids, validators 0, 1 and 2 all start valid and
        // updates become (id0,null), (id1,null) and (id2,null).
        listValidator = ArrayList()
        alternateIdUpdates = ArrayList()
        for (index in altIds.indices) {
            listValidator.add(AltIdListItem(index, true))
            alternateIdUpdates.add(AlternateIdUpdateInput(altIds[index].alternateId, null))
        }
    }

    /**
     * sets the save button state as enabled or disabled depending on the validation status of
     * the list validator items
     */
    private fun setSaveButtonState() {
        // With an empty validator list the loop finds nothing invalid, so save would be enabled.
        var areAllValid = true
        listValidator.forEach {
            if (!it.isValid) areAllValid = false
        }

        if (areAllValid) {
            requireView().findViewById<Button>(R.id.edit_alt_id_button).enable()
        } else {
            requireView().findViewById<Button>(R.id.edit_alt_id_button).disable()
        }
    }

    /**
     * creates the AlternateIdUpdateInput objects that contain the current id to delete and no new
     * alternate id
     *
     * @param alternateIdEntity, AlternateIdEntity, clicked alt id object
     * @return ArrayList<AlternateIdUpdateInput> list with the matching data objects
     */
    private fun createDeleteAlternateIdUpdate(
        alternateIdEntity: AlternateIdEntity
    ): ArrayList<AlternateIdUpdateInput> {
        // Adds one delete input for each list entry whose id equals the clicked one; with no
        // match, an empty list is passed to deleteAltId.
        val altIds = viewModel.getAlternateIdList()
        val deleteAlternateId = ArrayList<AlternateIdUpdateInput>()
        if (altIds.isNotEmpty()) {
            altIds.forEach {
                if (it.alternateId == alternateIdEntity.alternateId) {
                    deleteAlternateId.add(
                        AlternateIdUpdateInput(
                            it.alternateId, null
                        )
                    )
                }
            }
        }

        return deleteAlternateId
    }

    /**
     * call back from the delete icon being clicked
     *
     * @param alternateIdEntity, AlternateIdEntity
     */
    override fun onDeleteClicked(alternateIdEntity: AlternateIdEntity) {

        // The prompt resource is formatted with the id, and surrounding whitespace is trimmed.
        val message = String.format(
            requireActivity().getString(R.string.shopper_card_delete_alt_id_prompt),
            alternateIdEntity.alternateId
        ).trim()

        // Only Yes sends the delete; the outcome arrives through the altIdRemoved observer, while
        // No or cancel do nothing.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.shopper_card_delete_alt_id_title)
            .setMessage(message)
            .setPositiveButton(
                R.string.common_yes,
                DialogInterface.OnClickListener { _, _ ->
                    viewModel.deleteAltId(createDeleteAlternateIdUpdate(alternateIdEntity))
                }
            )
            .setNegativeButton(R.string.common_no)
            .setCancelable(true)
            .show()
    }

    /**
     * stores the validation state of the alt id at the given position and updates the save button
     *
     * @param adapterPosition, Int, position of the input field in the list
     * @param isValid, Boolean, whether the entered alt id is valid
     */
    override fun altIdValidator(adapterPosition: Int, isValid: Boolean) {
        // adapterPosition must fall within the list built by buildLists; otherwise indexing
        // throws. Each report re-evaluates every row.
        listValidator[adapterPosition].isValid = isValid
        setSaveButtonState()
    }

    /**
     * updates the data object of the AlternateIdUpdateInput object
     *
     * @param adapterPosition, Int, position of the input field in the list
     * @param alternateId, String, user entered text
     */
    override fun updateAltId(adapterPosition: Int, alternateId: String) {
        // Only stores the text: validity and the save button state are left to altIdValidator.
        alternateIdUpdates[adapterPosition].newAlternateId = alternateId
    }

    /**
     * Layout resource for this screen, returned for AbstractFragment.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_alt_id
    }

    /**
     * TAG gives this fragment a fixed string identifier.
     */
    companion object {
        /**
         * tag for this fragment
         */
        const val TAG = "EditAltIdFragment"
    }
}
