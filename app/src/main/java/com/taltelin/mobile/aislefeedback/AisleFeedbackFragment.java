/*
 * Lets the user report a wrong aisle location for a product, and hands the result to the hosting
 * activity. The screen shows one radio button per known location, a spinner of cannot-find reasons
 * and a free-text field. The locations and the product come from the arguments set by
 * buildFragment, or from saved state after recreation, where the chosen location and reason index
 * are also kept. The submit button stays disabled until selectedAisleLocation is set:
 * automatically when there is exactly one location, by matching a restored selection's
 * description, or by a tap. On submit, the host receives an analytics event first and then the
 * feedback, with store identity taken from the active modality.
 */
package com.taltelin.mobile.aislefeedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taltelin.mobile.R;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.domains.ProductLocation;
import com.taltelin.mobile.components.MultiLineEditTextWithCharCount;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.util.app.RegexInputFilter;
import com.taltelin.mobile.util.log.Log;

import java.util.ArrayList;

public class AisleFeedbackFragment extends AbstractDialogFragment
		implements AdapterView.OnItemSelectedListener {

	/**
	 * Log tag constant
	 */
	public static final String LOG_TAG = AisleFeedbackFragment.class
			.getSimpleName();

	/**
	 * Bundle keys shared by the fragment arguments, the saved state and the hosting activity's
	 * intent extras, so renaming one breaks both launching and restoring.
	 */
	public static final String EXTRA_LOCATIONS = "aisleLocations";
	public static final String EXTRA_REASON = "cannotFindReason";
	public static final String EXTRA_SELECTED_LOCATION = "selectedAisleLocation";
	public static final String EXTRA_PRODUCT = "product";


	/**
	 * The host that will receive the callback when the user submits the aisle feedback
	 */
	public interface AisleFeedbackFragmentHost {
		/**
		 * Receives the product UPC, the store identity, the chosen aisle number, the typed text
		 * and the reason code looked up at the spinner position.
		 */
		void onAisleFeedbackSubmit(String upc, String divNumber, String storeNumber,
				String aisleNumber, String feedback, String reasonCode);

		/**
		 * Called just before onAisleFeedbackSubmit, with the raw spinner position rather than the
		 * reason code.
		 */
		void sendAnalyticFeedbackEvent(EnrichedProduct product, int cannotFindReasonIndex);
	}

	/** the host of this dialog */
	private AisleFeedbackFragmentHost host;

	/** whether this fragment is rendered in a UI dialog (true) or inline (false) */
	private boolean isDialog;

	/**
	 * Changed in onCreateView: when empty, a placeholder location is appended, so the list saved
	 * in onSaveInstanceState then holds that single entry.
	 */
	private ArrayList<ProductLocation> aisleLocations;
	private ProductLocation aisleMayVarylocation;
	/**
	 * Index into both cannot_find_reason_array and cannot_find_reason_code_array, so the two
	 * arrays must line up position for position.
	 */
	private int cannotFindReasonIndex = 0; //initialize spinner to 0, which is the first option.
	/**
	 * Null until a location is chosen; validateAllFields enables submit only when it is set, and
	 * handleSubmitTap reads its aisle number.
	 */
	private ProductLocation selectedAisleLocation;
	private EnrichedProduct product;
	/**
	 * Read once in onCreate; supplies the store message text and the division and store numbers
	 * sent on submit.
	 */
	private Modality modality;


	private Button submitFeedbackButton;
	private MultiLineEditTextWithCharCount aisleFeedback;

	/**
	 * Packs the arguments that onCreate reads on first creation; the caller's list is stored as
	 * given.
	 */
	public static AisleFeedbackFragment buildFragment(
			ArrayList<ProductLocation> locations, EnrichedProduct product) {
		AisleFeedbackFragment frag = new AisleFeedbackFragment();

        Bundle arguments = new Bundle();
		arguments.putParcelableArrayList(EXTRA_LOCATIONS, locations);
		arguments.putParcelable(EXTRA_PRODUCT, product);

        frag.setArguments(arguments);
		return frag;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "onCreate has been invoked");

		// Saved state takes priority over arguments, so a selection and reason made before
		// recreation survive; arguments are read only on first creation.
		if (savedInstanceState != null) {
			aisleLocations = savedInstanceState.getParcelableArrayList(EXTRA_LOCATIONS);
			product = savedInstanceState.getParcelable(EXTRA_PRODUCT);

			selectedAisleLocation = savedInstanceState
					.getParcelable(EXTRA_SELECTED_LOCATION);

			// getInt yields 0 when the key is absent, which matches the spinner's first option.
			cannotFindReasonIndex = savedInstanceState.getInt(EXTRA_REASON);
		}
		else {
			aisleLocations = getArguments().getParcelableArrayList(	EXTRA_LOCATIONS);
			product = getArguments().getParcelable(EXTRA_PRODUCT);
		}

		super.onCreate(savedInstanceState);

        UserModalityManager dependency =
            getTaltelinContext().getComponent(UserModalityManager.class);
        modality = dependency.getActiveModality();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelableArrayList(EXTRA_LOCATIONS, aisleLocations);
		outState.putParcelable(EXTRA_SELECTED_LOCATION, selectedAisleLocation);
		outState.putInt(EXTRA_REASON, cannotFindReasonIndex);
		outState.putParcelable(EXTRA_PRODUCT, product);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.multiple_shopping_list_aisle_feedback, container, false);

		submitFeedbackButton = (Button) view
				.findViewById(R.id.aisle_feedback_submit);

		TextView storeMsgStr = (TextView) view.findViewById(R.id.aisle_feedback_store_msg_id);

		RadioGroup aisleLocationGroup = (RadioGroup) view
				.findViewById(R.id.aisle_location_group);
		if (aisleLocationGroup != null && aisleLocations != null) {
			if (aisleLocations.isEmpty()) {
				// With no known locations, a single placeholder built from the product's aisle and
				// category is appended, so the list now has one entry and
				// buildAisleLocationRadioButton preselects it.
				aisleMayVarylocation = new ProductLocation(product.getAisleAndCategory(), "Aisle may vary", "Side may vary", "Bay may vary");
				aisleLocations.add(aisleMayVarylocation);
                buildAisleLocationRadioButton(0,
                	aisleLocationGroup, aisleMayVarylocation);
			} else {
				// Iterate over each aisle location and create a radio button element for it
	            for (int x = 0; x < aisleLocations.size(); x++) {
	                // Each button gets its list index as its view id; for example, three locations
	                // give ids 0, 1 and 2.
	                buildAisleLocationRadioButton(x,
	                	aisleLocationGroup, aisleLocations.get(x));
	            }
            }
		}

		Spinner cannotFindDropDown = (Spinner) view.findViewById(R.id.cannot_find_reason_id);
		// Create an ArrayAdapter using the string array and a default spinner layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
				R.array.cannot_find_reason_array, android.R.layout.simple_spinner_item);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		cannotFindDropDown.setAdapter(adapter);
		// Each selection writes its position straight into cannotFindReasonIndex, which
		// handleSubmitTap later uses as an array index.
		cannotFindDropDown.setOnItemSelectedListener(this);


		TextView titleView = ((TextView) view
		.findViewById(R.id.aisle_feedback_title_id));

		// isDialog is set only in onCreateDialog, which runs before the view is inflated when the
		// fragment is shown as a dialog, so the title is visible only in that mode.
		if (! isDialog) {
			titleView.setVisibility(View.GONE);
		}
		else {
			titleView.setVisibility(View.VISIBLE);
		}

		aisleFeedback = (MultiLineEditTextWithCharCount) view
					.findViewById(R.id.aisle_location_feedback);
		// Maximum feedback length comes from a resource and is enforced by the LengthFilter below.
		final int aisleFeedbackLength = getResources().getInteger(R.integer.aisle_location_feedback_text_max_length);

		submitFeedbackButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

					    handleSubmitTap();

					}
				});

		// Filters apply in array order: first the regex filter with its pattern of letters,
		// digits, space and the listed punctuation, then the length cap.
		aisleFeedback.setFilters(new InputFilter[]{
				new RegexInputFilter("[a-zA-Z0-9 \"'<,>;:!@#$%^&*()_\\-+=\\[\\]\\{\\}.?/]+"),
				new InputFilter.LengthFilter(aisleFeedbackLength)});


		// More than one location selects the multi-location message; both formats receive the
		// modality's customer display string, and the result is parsed as HTML.
		if (aisleLocations.size() > 1) {
			storeMsgStr.setText(Html.fromHtml(String.format(getResources().getString(R.string.multiple_shopping_aisle_feedback_store_multi), modality.getCustomerDisplayString())));
		} else {
			storeMsgStr.setText(Html.fromHtml(String.format(getResources().getString(R.string.multiple_shopping_aisle_feedback_store), modality.getCustomerDisplayString())));
		}

		// Sets the initial enabled state after every button is built; with several locations and
		// no restored selection, submit stays disabled.
		this.validateAllFields();

		return view;
	}

	/**
	 * Create the dialog
	 */
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Marks dialog mode for the title handling in onCreateView.
		isDialog = true;

		Dialog dialog = new Dialog(getActivity(),
				R.style.Theme_AlertDialog_Action);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);

		// Casting here fails with ClassCastException if the activity does not implement
		// AisleFeedbackFragmentHost.
		host = (AisleFeedbackFragmentHost) activity;
	}


	private void handleSubmitTap() {


		Resources rs = this.getResources();

		rs.getStringArray(R.array.cannot_find_reason_array);

		// Analytics is sent before the submission, and both use the same reason index.
		host.sendAnalyticFeedbackEvent(product, this.cannotFindReasonIndex);

		String[] reasonCodes = rs.getStringArray(R.array.cannot_find_reason_code_array);

		// Reaching this point requires selectedAisleLocation to be set, since submit is disabled
		// otherwise; the code is read at the spinner index, so index 2 sends the third entry of
		// cannot_find_reason_code_array.
		host.onAisleFeedbackSubmit(product.getUpc(),
				modality.getDivisionNumber(), modality.getStoreNumber(),
				selectedAisleLocation.getAisleNumber(),
				aisleFeedback.getText().toString(),
				reasonCodes[cannotFindReasonIndex]);
	}

	/**
	 * Only the location choice gates submit; the reason and the free text are not checked.
	 */
	private void validateAllFields() {
		if (selectedAisleLocation != null) {

			this.submitFeedbackButton.setEnabled(true);
		}
		else {
			this.submitFeedbackButton.setEnabled(false);
		}


	}

	private void buildAisleLocationRadioButton(
			int currentIndex, RadioGroup aisleLocationGroup,
			final ProductLocation location) {

		RadioButton aisleLocationRadioButton = (RadioButton) LayoutInflater
				.from(AisleFeedbackFragment.this.getActivity()).inflate(R.layout.multiple_shopping_list_aisle_location_radio_button,
						aisleLocationGroup, false);

		// Ids equal list indices, so they are unique only within this group.
		aisleLocationRadioButton.setId(currentIndex);

		// A sole location is checked immediately, and this includes the "may vary" placeholder.
		if (aisleLocations.size() == 1) { //Select only option to begin.
			this.selectedAisleLocation = location;
			aisleLocationRadioButton.setChecked(true);
			validateAllFields();
		}
		else if (selectedAisleLocation != null) { //have pre-selection from a previous fragment instance
			// A restored selection is a new parcelled copy, so it is matched by aisle description
			// and replaced with the list's own instance; with duplicate descriptions, each match
			// is checked in turn and the last one ends up selected.
			if (location.getAisleDescription().equals(selectedAisleLocation.getAisleDescription())) {
				this.selectedAisleLocation = location;
				aisleLocationRadioButton.setChecked(true);
				validateAllFields();
			}
		}


		aisleLocationRadioButton.setText(location.getAisleDescription());
		aisleLocationRadioButton
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap only records the location and refreshes submit; the RadioGroup
						// handles the visual check.
						selectedAisleLocation = location;
						validateAllFields();
					}
				});
		aisleLocationGroup
				.addView(aisleLocationRadioButton);
	}


	@Override
	public String getAnalyticsFeatureName() {
		return ("list details");
	}

	@Override
	public String getAnalyticsPageName() {
		return "Aisle Location Feedback";
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		cannotFindReasonIndex = pos;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Keeps the last recorded reason when the spinner reports no selection.
		return;
	}
}
