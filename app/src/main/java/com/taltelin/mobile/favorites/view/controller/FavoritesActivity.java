/*
 * Activity hosting the favorites screen, which is open only to a signed-in user. On each resume it
 * checks authentication, either adding the favorites fragment or sending the user to sign in for a
 * result; a result other than OK closes the screen. The shouldSignIn flag records that sign-in was
 * requested, survives recreation with the other launch flags, and is handed to the fragment.
 * onCreate positions the bottom sheet and adds a modality card for signed-in users, and aisle
 * feedback submitted from the fragments is sent to an intent service whose static listener reports
 * the result. Each lifecycle method calls the matching Callback instrumentation hook before super.
 */
package com.taltelin.mobile.favorites.view.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.aislefeedback.AisleFeedbackFragment;
import com.taltelin.mobile.aislefeedback.service.AisleLocationFeedbackIntentService;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.favorites.view.ui.FavoritesFragment;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.modality.data.UserModalityManager;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.modality.view.ModalityBottomSheetFragment;
import com.taltelin.mobile.modality.view.ModalityCardFragment;
import com.taltelin.mobile.service.ServiceHandlerListener;
import com.taltelin.mobile.service.ServiceHandlerManager;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity;
import com.owensmarket.mobile.R;

/**
 * Entry point activity for the Favorites feature.
 *
 */
public class FavoritesActivity extends AbstractMenuFragmentActivity implements
		AisleFeedbackFragment.AisleFeedbackFragmentHost, ModalityCardFragment.ModalityCardListener {

	/** Key name passed to activity from other */
	private static final String EXTRA_KEY_BACK_NAVIGATION = "backNavigation";

	/**
	 * Holds the fromShoppingList flag, both as an intent extra and as a saved-state key.
	 */
	private static final String EXTRA_KEY_LIST = "fromShopppingList";

	/** Log Tag */
	public static final String LOG_TAG = FavoritesActivity.class
			.getSimpleName();
	/**
	 * Saved-state key for shouldSignIn; the name differs from the field but both sides use this
	 * key.
	 */
	private static final String RELOAD_FAVORITE_FRAGMENT = "reloadFavoriteFragment";

	private boolean backNavigation;

	private boolean fromShoppingList;

	private FavoritesFragment favoritesFragment;

	FrameLayout bottomSheetContainer;

	/**
	 * Set once sign-in is launched and passed to FavoritesFragment.createFragment, so the fragment
	 * knows the user came back from signing in.
	 */
	private boolean shouldSignIn = false;

	/**
	 * @param applicationContext
	 *            context used to build the intent.
	 * @param fromShoppingList
	 *            whether the favorites are opened from the shopping list.
	 *
	 * @return FavoritesActivity intent
	 */
	public static Intent buildIntentWithBackNavigation(
			@NonNull Context applicationContext,
			boolean fromShoppingList) {
		// Back navigation is always requested in the extras built here; only the shopping-list
		// flag varies.
		Intent intent = new Intent(applicationContext, FavoritesActivity.class);
		intent.putExtra(FavoritesActivity.EXTRA_KEY_BACK_NAVIGATION, true);
		intent.putExtra(FavoritesActivity.EXTRA_KEY_LIST, fromShoppingList);
		return intent;
	}

	/**
	 * Initializes the Favorites Activity and its modality bottom sheet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		// The container is looked up after super.onCreate; resetBottomSheetPostionToBottom and
		// addModalityBottomSheet below use this field.
		bottomSheetContainer = findViewById(R.id.bottom_sheet_container);

		// Saved state wins over the intent extras when the activity is recreated, and shouldSignIn
		// is restored only from saved state.
		if (savedInstanceState != null) {
			// get the state of variable for favorites fragment if the activity was recreated
			backNavigation = savedInstanceState.getBoolean(
					EXTRA_KEY_BACK_NAVIGATION, false);
			fromShoppingList = savedInstanceState.getBoolean(EXTRA_KEY_LIST, false);
			shouldSignIn = savedInstanceState.getBoolean(RELOAD_FAVORITE_FRAGMENT, false);

		} else {
			backNavigation = getIntent().getBooleanExtra(
					EXTRA_KEY_BACK_NAVIGATION, false);
			fromShoppingList = getIntent().getBooleanExtra(
					EXTRA_KEY_LIST, false);
		}
		// Whatever was read above is overwritten here, so the home button always acts as back.
		backNavigation = true;

		replaceDrawerIconWithBackButton();
		setTitle();
		hideBottomNavigation();
		// The container is pinned to the bottom before the modality card is attached to it.
		resetBottomSheetPostionToBottom();
		addModalityBottomSheet();
	}

	@Override protected void onResume() {
		Callback.onResume(this);
		super.onResume();
		// Checked on every resume, so a user who signs out elsewhere is sent to sign in when
		// returning.
		if (!getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
			navigateToLoginActivity();
		} else {
			loadFragments();
		}
	}

	@Override protected void onModalityRefreshed(Modality modality) {
		super.onModalityRefreshed(modality);
		setTitle();
	}

	private void setTitle() {
		// Example: opened from the shopping list, or with the cart disabled for the active
		// modality, the list title is used; otherwise the cart title.
		setTitle(getString(useShoppingList()
				? com.taltelin.mobile.R.string.list_favorites_title
				: com.taltelin.mobile.R.string.cart_favorites_title));
	}

	private boolean useShoppingList() {
		return (fromShoppingList ||
				!getTaltelinContext().getComponent(UserModalityManager.class).isCartEnabled());
	}

	/**
	 * Controls hamburger and back button behavior
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		// The finally block pairs the EXIT hook with ENTER even on the early returns inside the
		// switch.
		try {
		switch ((item.getItemId())) {

			case android.R.id.home:
				if (backNavigation) {
					onBackPressed();
					return true;
				} else {
					return super.onOptionsItemSelected(item);
				}

			default:
				return super.onOptionsItemSelected(item);
		}
		} finally {
			Callback.onOptionsItemSelected_EXIT();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same keys onCreate reads, so all three flags survive recreation.
		outState.putBoolean(EXTRA_KEY_BACK_NAVIGATION, backNavigation);
		outState.putBoolean(EXTRA_KEY_LIST, fromShoppingList);
		outState.putBoolean(RELOAD_FAVORITE_FRAGMENT, shouldSignIn);

	}

	private void loadFragments() {
		// Reuses the fragment restored under the "Primary" tag, so repeated resumes do not add
		// duplicates.
		favoritesFragment = (FavoritesFragment)FragmentHelper.getFragmentByTag(this, "Primary");
		if (favoritesFragment == null) {
			favoritesFragment = FavoritesFragment.createFragment(fromShoppingList, shouldSignIn);
			FragmentHelper.addFragmentToActivity(this,
					favoritesFragment,
					"Primary");
		}
	}

	private void addModalityBottomSheet() {
		// Only signed-in users get the card; otherwise the container's visibility is left as the
		// layout set it.
		if (getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {

			bottomSheetContainer.setVisibility(View.VISIBLE);

			// Fragments tagged "Secondary" are removed first so they do not share the bottom area
			// with the card.
			FragmentHelper.removeFragmentsByTag(this, "Secondary");
			ModalityCardFragment modalityCardFragment =
					(ModalityCardFragment)getSupportFragmentManager().findFragmentByTag("Modality Card Fragment");

			// A card restored with the activity is kept; a new one replaces the container contents
			// only when none is found.
			if (modalityCardFragment == null) {
				modalityCardFragment = ModalityCardFragment.Companion.build(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.bottom_sheet_container, modalityCardFragment, "Modality Card Fragment").commit();
			}
		}
	}

	private void resetBottomSheetPostionToBottom() {
		// The anchor is cleared and gravity set to bottom; the params are set back so the layout
		// change takes effect.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheetContainer.getLayoutParams();
		layoutParams.setAnchorId(View.NO_ID);
		layoutParams.gravity = Gravity.BOTTOM;
		bottomSheetContainer.setLayoutParams(layoutParams);
	}

	@Override
	@NonNull
	public ApplicationNavigationItem getNavigationMenuSelection() {
		// 24 is the favorites navigation item
		return ApplicationNavigationFactory
				.getApplicationNavigationItemById(24);
	}

	@Override
	protected int getLayoutId() {
		return com.taltelin.mobile.R.layout.menu_fragment_container;
	}

	/**
	 * @see com.taltelin.mobile.aislefeedback.AisleFeedbackFragment.AisleFeedbackFragmentHost#onAisleFeedbackSubmit(String,
	 *      String, String, String, String, String)
	 */
	@Override
	public void onAisleFeedbackSubmit(String taltelinBannerCode,
			String divisionNumber, String storeNumber, String ip, String upc,
			String aisleLocation) {
		// The static listener gets the activity as a method argument from the handler manager
		// instead of keeping a reference to it.
		final AisleFeedbackServiceListener listener =
				new AisleFeedbackServiceListener();

		// The handler is registered under "AisleFeedback" and goes into the service intent with
		// the feedback fields, so the result reaches the listener below.
		startService(AisleLocationFeedbackIntentService
				.getFeedbackIntent(this, getTypedHandlerManager().getServiceHandler("AisleFeedback", listener),
						taltelinBannerCode, divisionNumber, storeNumber, ip,
						upc, aisleLocation));

	}

	/**
	 * @see ServiceHandlerListener
	 */
	private static class AisleFeedbackServiceListener
			implements ServiceHandlerListener<FavoritesActivity> {

		/**
		 * @see com.taltelin.mobile.service.ServiceHandlerListener#onSuccess(Context, Bundle)
		 */
		@Override
		public void onSuccess(FavoritesActivity context, Bundle resultData) {
			GUIUtil.displayMessage(context,
					com.taltelin.mobile.R.string.multiple_shopping_list_aisle_location_feedback_success);
			// After a successful submit, the dialog tagged "dialog" is closed if it is still
			// shown.
			Fragment aisleFeedbackDialog = context.getSupportFragmentManager()
					.findFragmentByTag("dialog");
			if (aisleFeedbackDialog != null) {
				AbstractDialogFragment
						.removeDialogFromFragment(aisleFeedbackDialog);
			}
		}

		/**
		 * @see com.taltelin.mobile.service.ServiceHandlerListener#onError(Context,
		 *      String)
		 */
		@Override
		public void onError(FavoritesActivity context, String resultData) {
			GUIUtil.displayMessage(context, com.taltelin.mobile.R.string.http_response_error);
		}

		/**
		 * @see ServiceHandlerListener#onAfterHandleMessage(Context, Bundle)
		 */
		@Override
		public void onAfterHandleMessage(FavoritesActivity context, Bundle messageData) {
			// Nothing by default
		}
	}

	@Override
	public void onModalityCardClicked() {
		// A new bottom sheet is shown on every click.
		new ModalityBottomSheetFragment().show(getSupportFragmentManager(),
				"MODALITY_BOTTOM_SHEET_FRAGMENT_TAG");
	}

	@Override
	protected void onAuthenticationChanged() {
		// Only losing authentication is handled here; signing in is picked up by the check in
		// onResume.
		if (!getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated()) {
			navigateToLoginActivity();
		}
	}

	private void navigateToLoginActivity() {
		// Set before launching, so a save during sign-in keeps the flag and the fragment created
		// afterwards receives true.
		shouldSignIn = true;
		// The title and navigation id match this screen's own, and request code 1 is the one
		// onActivityResult checks.
		startActivityForResult(UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
				this,
				com.taltelin.mobile.R.string.start_my_cart_please_login_text,
				com.taltelin.mobile.R.string.cart_favorites_title,
				24,
				FavoritesActivity.class,
				SignInStartComponent.StartMyCart.INSTANCE,
				AnalyticsPageName.HomePages.StartMyCart.INSTANCE),
			1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check this result was returned by the UnauthenticatedFragmentActivity
		if (requestCode == 1 &&
				resultCode != RESULT_OK) {
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	private ServiceHandlerManager<FavoritesActivity> getTypedHandlerManager() {
		// The unchecked cast lets the aisle feedback listener be typed to FavoritesActivity.
		return super.getHandlerManager();
	}

	@Override
	protected void onDestroy() {
		// The instrumentation hook is called before super, the same order as the other lifecycle
		// methods.
		Callback.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Callback.onPause(this);
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		Callback.onPostCreate(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		Callback.onPostResume(this);
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		Callback.onRestart(this);
		super.onRestart();
	}

	@Override
	protected void onStart() {
		Callback.onStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		Callback.onStop(this);
		super.onStop();
	}

	@Override public void sendAnalyticFeedbackEvent(@NonNull EnrichedProduct enrichedProduct, int aisleLocation) {
		// no op
	}
}
