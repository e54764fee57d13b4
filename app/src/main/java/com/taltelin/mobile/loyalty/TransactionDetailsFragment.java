/*
 * Shows a transaction details page in a dialog with a javascript-enabled webview. onCreate reads
 * the URL argument and creates the webview client; onCreateView then wires that client to the
 * webview and builds the service handler, so this order is required. Each onResume turns the
 * handler on and asks the client to load the URL. The LoyaltyRewardsWebviewService fetches the
 * page, and the handler callbacks render the HTML, an escaped error message, or open card linking.
 * Links tapped in the page take the same path, except those marked for the browser.
 */
package com.taltelin.mobile.loyalty;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.fragments.common.FragmentHelper;
import com.taltelin.mobile.loyalty.service.LoyaltyRewardsWebviewService;
import com.taltelin.mobile.service.ApplicationServiceHandler;
import com.taltelin.mobile.service.ServiceHandler;
import com.taltelin.mobile.util.IntentUtil;
import com.taltelin.mobile.util.app.UrlUtil;
import com.taltelin.mobile.util.log.Log;

import java.net.MalformedURLException;

public class TransactionDetailsFragment extends AbstractDialogFragment {
	
	protected static final String DIALOG_TAG = "dialog";
	private static final String LOG_TAG = TransactionDetailsFragment.class
			.getSimpleName();
	/**
	 * Argument key for the page URL that the builder stores and onCreate reads.
	 */
	private static final String EXTRA_URL = "URL";
	/**
	 * URL reported back by the service for the loaded content; it serves as the base and history
	 * URL.
	 */
	private String urlUsed;
	private String webviewData;
	private WebView webView;
	private AppWebViewClient client;
	private String Url;
	/**
	 * Created in onCreateView, then switched on in onResume and off in onPause.
	 */
	private ServiceHandler getWebviewdataHandler;
	private ImageView close;

	public static TransactionDetailsFragment buildTransactionDetailsFragment(
		 String url) {
		TransactionDetailsFragment fragment = new TransactionDetailsFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_URL, url);
		fragment.setArguments(args);
		
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(
				R.layout.loyalty_rewards_webview_dialog, container, false);
		// setUpWebviewProcessing assigns client, which already exists because onCreate runs before
		// onCreateView.
		setUpWebviewProcessing(layout);
		createServiceHandler();
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Get Arguments from Bundle
		Url = getArguments().getString(EXTRA_URL);		
		client = new AppWebViewClient();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		//Remove the title bar of the dialog
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setUpWebviewProcessing(View layout) {
		
		webView = (WebView) layout.findViewById(R.id.loyalty_webview);
	    //Enables javascript processing on the webview
		webView.getSettings().setJavaScriptEnabled(true);
		// Clears the webview cache, including disk files, so each open fetches fresh content.
		webView.clearCache(true);
		//Assign our Custom webviewclient 
		webView.setWebViewClient(client);
		//Find the close icon and listener on the icon  
		close = (ImageView) layout.findViewById(com.owensmarket.mobile.R.id.close_button);
		// The close icon may be absent from the layout; then only back dismisses the dialog.
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					com.dynatrace.android.callback.Callback.onClick_ENTER(v);
					try {
						dismiss();
						com.dynatrace.android.callback.Callback.onClick_EXIT();
					} catch (Throwable e) {
						com.dynatrace.android.callback.Callback.onClick_EXIT();
						throw e;
					}
				}
			});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		//Turn off the handler when the fragment is paused
		getWebviewdataHandler.setReceiverReady(false, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		//Turn on the handler when the fragment is resumed
		getWebviewdataHandler.setReceiverReady(true, getActivity());

		// Runs on every resume, so returning to the dialog requests the page again.
		loadTransactionDetailsData();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always closes this fragment and reports the key as handled.
			FragmentHelper.finishFragment(this);
			handled = true;
		}

		return handled || super.onKeyUp(keyCode, event);
	}

	//Web view client that opens browser-targeted urls externally and loads the rest through the webview service
	public class AppWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the webview from loading the URL itself, so every navigation
			// goes through loadAppUrl.
			loadAppUrl(view, url, false);
			return true;
		}

		public void loadAppUrl(WebView view, String url, boolean reload) {

			// The marker check is case-insensitive because the URL is lowercased first.
			if (url.toLowerCase().contains("krapptarget=browser")) {
				// Load this URL into the browser
				Intent intent = IntentUtil.buildIntentForOpeningWebpage(url);
				startActivity(intent);
			} else {
				// Both calls in this class pass reload as false.
				Intent intent = LoyaltyRewardsWebviewService
						.buildLoyaltyRewardsWebviewServiceIntent(getActivity(),
								getWebviewdataHandler, url, reload);
				getActivity().startService(intent);
			}

		}

	}

	private void loadTransactionDetailsData() {

		client.loadAppUrl(webView, Url, false);
	}

	private void createServiceHandler() {
		getWebviewdataHandler = new ApplicationServiceHandler() {

			@Override
			public void onErrorNoShopperCard(String reason) {
				// With no shopper card, the page cannot be shown; it opens card linking and
				// finishes the host activity.
				Log.v(LOG_TAG,
						"onErrorNoShopperCard invoking LoyaltyLinkOptionsFragmentActivity");
				Intent intent = ChooseDestinyActivity
						.buildChooseDestinyActivity(getActivity(),
								null);

				startActivity(intent);
				getActivity().finish();
			}

			@Override
			public void onError(String reason) {
				Log.v(LOG_TAG, "handler.onError invoked with message <"
						+ reason + ">");
				webView.setVisibility(View.VISIBLE);
				// The reason is HTML-escaped into a centered bold paragraph before it is shown.
				webviewData = wrapErrorMessageInHtml(reason);
				//Display the error message on the webview
				webView.loadData(webviewData, "text/html", null);
			}

			@Override
			public void onSuccess(Bundle resultData) {
				Log.v(LOG_TAG, "handler.onSuccess invoked");
				webviewData = resultData
						.getString("loyaltyWebviewData");
				urlUsed = resultData
						.getString("loyaltyWebviewUrl");
				try {
					// Using the base of urlUsed lets relative links and assets in the returned
					// HTML resolve. If urlUsed is malformed, the error is only logged and the
					// webview is not updated.
					String contextWebUrl = UrlUtil.baseUrl(urlUsed);
					//Display the webview contents on the webview
					webView.loadDataWithBaseURL(contextWebUrl, webviewData,
							"text/html", null, urlUsed);
				} catch (MalformedURLException mue) {
					Log.v(LOG_TAG, "onSuccess threw MalformedURLException:"
							+ mue.getMessage());
				}
			}

		};

	}

	/**
	 * For example, "a<b" becomes "<p ...>a&lt;b</p>". A null message is appended as the text
	 * "null".
	 */
	private String wrapErrorMessageInHtml(String message) {
		// The message is plain text; escape it before it goes into the javascript-enabled webview
		return new StringBuffer().append(
				"<html><body><br/><p style=\"text-align: center; font-weight: bold;\">")
				.append(message == null ? null : TextUtils.htmlEncode(message))
				.append("</p></body></html>").toString();
	}
	
	@Override
	public String getAnalyticsFeatureName() {
		// Feature and page names reported to analytics for this dialog.
		return "Rewards";
	}
	
	@Override
	public String getAnalyticsPageName() {
		return "Fuel Points Transactions";
	}
}
