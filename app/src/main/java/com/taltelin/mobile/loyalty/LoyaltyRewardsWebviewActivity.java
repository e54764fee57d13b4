/*
 * Shows the loyalty rewards web content to signed-in users and routes signed-out users through a
 * sign-in screen. On first creation it reads the optional program number from the intent. It then
 * either puts a new LoyaltyRewardsFragment in the "Primary" slot or starts the unauthenticated
 * activity for a result. onResume compares the current sign-in state with authenticatedLastView
 * and reloads or leaves when it changed. Results from sign-in and card linking either finish this
 * activity or set mLoadLoyaltyAfterResults, so that onPostResume loads the fragment later.
 */
package com.taltelin.mobile.loyalty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.R;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent;
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity;
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil;
import com.taltelin.mobile.customerfeedback.AppFeedbackFragment;
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationFactory;
import com.taltelin.mobile.fragments.common.menu.ApplicationNavigationItem;
import com.taltelin.mobile.user.TaltelinUserManagerComponent;
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity;

/**
 * Activity that hosts the loyalty rewards webview fragment for an optional
 * program number, sending unauthenticated users to sign in first.
 */
public class LoyaltyRewardsWebviewActivity extends AbstractMenuFragmentActivity
		implements LoyaltyRewardsFragment.LoyaltyRewardsFragmentHost, AppFeedbackFragment.AppFeedbackFragmentHost {

	/**
	 * Sign-in state recorded when the content was last chosen; onResume compares against it. It is
	 * not saved in the instance state, so after recreation it starts false, and a signed-in user
	 * gets a freshly loaded fragment in onResume.
	 */
	private boolean authenticatedLastView = false;
	/**
	 * Stays null when the intent carries no extra; it is handed to the fragment under the
	 * "programNumber" argument key either way.
	 */
	private String programNumber = null;
	public static final String EXTRA_PROGRAM_NUMBER = "programNumber";
	/**
	 * Request codes let onActivityResult tell a sign-in result from a card-linking result.
	 */
	private static final int LOGIN_REQUEST_CODE = 175;
	private static final int LINK_CARD_REQUEST_CODE = 234;
	/**
	 * Set only by a successful card-linking result and cleared by onPostResume, so each link
	 * reloads the fragment once.
	 */
	private boolean mLoadLoyaltyAfterResults = false;

	/**
	 * Carries no program number, so programNumber stays null.
	 */
	public static Intent buildIntent(Context context) {
		return new Intent(context, LoyaltyRewardsWebviewActivity.class);
	}
	
	public static Intent buildTransactionRewardsWebviewActivity(
			Context context, String programNumber) {
		Intent intent = new Intent(context,
				LoyaltyRewardsWebviewActivity.class);
		intent.putExtra(EXTRA_PROGRAM_NUMBER, programNumber);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every lifecycle override reports to the monitoring Callback before calling super.
		Callback.onCreate(this);
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// get the program number from the bundle
		if (extras != null) {
			programNumber = extras.getString(EXTRA_PROGRAM_NUMBER);
		}
		// show a back button in place of the drawer icon
		replaceDrawerIconWithBackButton();
		hideBottomNavigation();
		// Only on first creation; on recreation the fragment manager restores the existing
		// fragment, so no second one is added here.
		if (savedInstanceState == null) {
			authenticatedLastView = getTaltelinContext().getComponent(
					TaltelinUserManagerComponent.class).isAuthenticated();

			if (authenticatedLastView) {
				loadLoyalyRewardsFragment();
			} else {
				startUnauthenticatedActivity();
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Callback.onOptionsItemSelected_ENTER(item);
		// The try/catch makes sure the EXIT call pairs with ENTER on every path, including a
		// thrown exception, which is rethrown unchanged.
		try {
			// The toolbar home button acts as back
			if (item.getItemId() == android.R.id.home) {
				onBackPressed();
				Callback.onOptionsItemSelected_EXIT();
				return true;
			}
			boolean handled = super.onOptionsItemSelected(item);
			Callback.onOptionsItemSelected_EXIT();
			return handled;
		} catch (Throwable e) {
			Callback.onOptionsItemSelected_EXIT();
			throw e;
		}
	}

	@Override
	protected void onResume() {
		Callback.onResume(this);
		super.onResume();
		// For example, a user who signs out elsewhere and comes back gives false != true, so this
		// activity shows the sign-in screen and finishes itself.
		if (getTaltelinContext().getComponent(TaltelinUserManagerComponent.class)
				.isAuthenticated() != authenticatedLastView
				|| isAfterForcedSignOut()) {
			handleAuthenticationChanged();
		}
	}

	@Override
	protected void onPostResume()
	{
		Callback.onPostResume(this);
		super.onPostResume();
		if (mLoadLoyaltyAfterResults)
		{
			// Cleared before loading so a later resume does not replace the fragment again.
			mLoadLoyaltyAfterResults = false;
			loadLoyalyRewardsFragment();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the login request succeeded:
		if (requestCode == LOGIN_REQUEST_CODE) {
			// Sign-in that ends with OK or FIRST_USER finishes this activity; any other result
			// leaves it as it is.
			if (resultCode == Activity.RESULT_FIRST_USER
					|| resultCode == Activity.RESULT_OK) {
				finish();
			}
		} else if (requestCode == LINK_CARD_REQUEST_CODE) {
			// Any result code from the linking screen is handled the same way: still no shopper
			// card finishes this activity. Otherwise the load waits for onPostResume, where
			// fragment transactions are allowed again.
			if (!CustomerProfileUtil
					.isAuthenticatedWithShopperCard(getTaltelinContext())) {
				finish();
			} else {
				mLoadLoyaltyAfterResults = true;
			}
		}
	}

	private void handleAuthenticationChanged()
	{
		if (getTaltelinContext().getComponent(TaltelinUserManagerComponent.class).isAuthenticated())
		{
			authenticatedLastView = true;
			loadLoyalyRewardsFragment();
			// Runs the replace right away so the fragment is attached during this resume rather
			// than later.
			getSupportFragmentManager().executePendingTransactions();
		}
		else
		{
			startUnauthenticatedActivity();
			finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.menu_fragment_container_toolbar;
	}

	/**
	 * this handles the case where the back button is pressed while the fragment
	 * is in some state
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open menu, then lets the rewards fragment step back; only if
		// neither handles it does super act.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// check if the menu is open, close it if so
			if (isMenuShowing()) {
				hideMenu();
				handled = true;
			} else {
				// fragment will handle... if it can
				Fragment fragment = FragmentHelper.getCurrentFragment(
						LoyaltyRewardsWebviewActivity.this, "Primary");
				if (fragment instanceof LoyaltyRewardsFragment) {
					LoyaltyRewardsFragment loyaltyFragment = ((LoyaltyRewardsFragment) fragment);
					handled = loyaltyFragment.handleBackAction();
				}
			}

		}
		return handled || super.onKeyUp(keyCode, event);

	}

	@Override
	@NonNull
	public ApplicationNavigationItem getNavigationMenuSelection() {
		// Marks Rewards as the selected item in the navigation menu.
		return ApplicationNavigationFactory.getApplicationNavigationItemById(ApplicationNavigationItem.REWARDS);
	}

	/**
	 * Handles updating the title text for this activity. This will get called
	 * from the Loyalty fragment.
	 */
	@Override
	public void onRewardTitleChanged(String title) {
		setTitle(title);
	}

	/**
	 * Handle the case where the user is not associated with a shopper card.
	 * Send them to link a shopper card as rewards cannot be displayed until
	 * they have one.
	 */
	@Override
	public void onNoShopperCardNotifcation() {
		// Its result arrives in onActivityResult under LINK_CARD_REQUEST_CODE.
		Intent intent = ChooseDestinyActivity.buildChooseDestinyActivity(this,
				null);
		startActivityForResult(intent, LINK_CARD_REQUEST_CODE);
	}

	private void loadLoyalyRewardsFragment() {
		// A new fragment is built on each call and replaces whatever is in the "Primary" slot.
		Fragment loyaltyRewardFragment = new LoyaltyRewardsFragment();
		Bundle args = new Bundle();
		args.putString("programNumber",
				programNumber);
		loyaltyRewardFragment.setArguments(args);
		FragmentHelper.replaceFragmentInActivity(
				LoyaltyRewardsWebviewActivity.this, loyaltyRewardFragment,
				"Primary");
	}

	private void startUnauthenticatedActivity() {
		// Clears the "Primary" slot so no rewards content stays behind the sign-in screen.
		FragmentHelper.removeFragmentsByTag(this, "Primary");

		startActivityForResult(UnauthenticatedFragmentActivity
				.buildUnauthenticatedFragmentActivity(
						LoyaltyRewardsWebviewActivity.this,
						R.string.loyalty_rewards_please_login_text,
						R.string.action_bar_loyalty_rewards_description,
						ApplicationNavigationItem.REWARDS,
						LoyaltyRewardsWebviewActivity.class, SignInStartComponent.Rewards.INSTANCE,
						AnalyticsPageName.Rewards.Rewards_2.INSTANCE),
				LOGIN_REQUEST_CODE);
	}

	/**
	 * Once the url has loaded, show the divider and let the webview fill the
	 * remaining space.
	 */
	@Override
	public void onLoadUrlFinish() {

		// With weight 0 the divider keeps its own height. With height 0 and weight 1, the webview
		// then takes all the space that is left in the LinearLayout.
		View divider = findViewById(com.taltelin.design.R.id.divider);
		LinearLayout.LayoutParams dividerSmallParam = (LinearLayout.LayoutParams) divider
				.getLayoutParams();
		dividerSmallParam.weight = 0.0f;
		divider.setLayoutParams(dividerSmallParam);
		divider.setVisibility(View.VISIBLE);

		final WebView webView = (WebView) findViewById(R.id.loyalty_webview);
		LinearLayout.LayoutParams lparms = (LinearLayout.LayoutParams) webView
				.getLayoutParams();
		lparms.height = 0;
		lparms.weight = 1.0f;
		webView.setLayoutParams(lparms);

	}

	/**
	 * Nothing changes in the layout when a load starts; only onLoadUrlFinish adjusts it.
	 */
	@Override
	public void onLoadUrlStart() {
	}

	@Override
	protected void onDestroy() {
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
}
