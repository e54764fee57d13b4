/*
 * Shows a bannerized nuro delivery modal. onCreateView inflates the layout and caches its views.
 * onViewCreated attaches the injected presenter, then fills the logo, image, text and
 * accessibility labels from the current banner. Both buttons end in dismissDialog: start shopping
 * calls it directly, while the dismiss button goes through the presenter. dismissDialog stores a
 * preference flag, then finishes the host activity on small devices and dismisses the dialog
 * otherwise.
 */
package com.taltelin.mobile.onboarding.nuro;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;
import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.util.LayoutTypeSpecifications;

import javax.inject.Inject;

public class NuroDeliveryModalDialogFragment extends AbstractDialogFragment implements NuroDeliveryModalContract.View {

	private ImageView app_logo;
	private ImageView nuroImage;
	private Button startShoppingButton;
	private Button dissmiss_dialog;
	private TextView instructions;

	/**
	 * Must be set before onViewCreated, which calls attachView on it.
	 */
	@Inject
	NuroDeliveryModalContract.Presenter presenter;

	public static NuroDeliveryModalDialogFragment newInstance() {
		return new NuroDeliveryModalDialogFragment();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(
			R.layout.fragment_nuro_dialog,
			container, false);

		app_logo = view.findViewById(R.id.app_logo_nuro);
		nuroImage = view.findViewById(R.id.nuroImage);
		instructions = view.findViewById(R.id.instructions);
		startShoppingButton = view.findViewById(com.owensmarket.mobile.R.id.start_shopping_button);
		dissmiss_dialog = view.findViewById(R.id.dismiss_dialog_nuro);

		// Start shopping skips the presenter and closes the modal directly.
		startShoppingButton.setOnClickListener(v -> onStartShopping());

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		presenter.attachView(this);
		// The current banner's key picks the logo resource shown below.
		Banners banners = Banners.fromKey(getTaltelinContext().getBanner().getBannerKey());
		// Reused as the content description, so screen readers read the same bannerized string.
		String instructionsText = BannerizeHelper.bannerize(getActivity(), R.string.nuro_delivery_modal_instruction, getTaltelinContext());

		//setup bannerized UI
		app_logo.setImageResource(banners.getLogoResourceId());
		nuroImage.setImageDrawable(getResources().getDrawable(R.drawable.nuro_delivery));
		instructions.setText(instructionsText);

		//content description strings
		instructions.setContentDescription(instructionsText);
		// The banner display text is joined to the accessibility string with no separator added.
		nuroImage.setContentDescription(getTaltelinContext().getBanner().getDisplayText() + getString(R.string.nuro_image_accessibility));

		dissmiss_dialog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.dismissClicked();
			}
		});
	}

	void onStartShopping() {
		dismissDialog();
	}

	@Override
	public void dismissDialog() {
		// Stored before either close path runs, so the dismissal is recorded whichever branch
		// follows.
		getTaltelinContext().getPreferencesManager().setBoolean("HAS_USER_DISMISSED_NURO", true);

		// Small devices close the whole host activity; larger ones dismiss only the dialog and
		// leave the activity beneath it.
		if (LayoutTypeSpecifications.isThisDeviceSmall(getContext())) {
			getActivity().finish();
		}
		else {
			dismiss();
		}
	}

	@Nullable
	@Override
	public String getAnalyticsPageName() {
		// Reports no page name; only the feature name below is supplied.
		return null;
	}

	@Nullable
	@Override
	public String getAnalyticsFeatureName() {
		return "nuro modal";
	}

}
