/*
 * Shows a web survey inside a WebView under a toolbar whose up arrow closes the screen. onCreate
 * inflates the layout, turns on JavaScript and the app cache, attaches the inner WebViewClient and
 * starts loading the survey address, then logs an Answers start event when the app's Crashlytics
 * configuration says it is in use. The client hides the progress bar when a page finishes; when
 * the main-frame request fails, it swaps in a blank page and shows an error dialog whose button
 * finishes the activity. Each lifecycle override calls the matching Callback hook before the
 * superclass method.
 */
package com.taltelin.mobile.wyzerr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dynatrace.android.callback.Callback;
import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity;
import com.taltelin.mobile.ui.dialog.AlertDialogFragment;

/**
 * Activity for Wyzerr Survey.
 */
public class WyzerrActivity extends AbstractFragmentActivity {
    /**
     * Loaded in place of the survey when its main-frame request fails, so the failed page is not
     * left on screen behind the error dialog.
     */
    private static final String REQUEST_FAILED_FALLBACK_URL = "about:blank";
    private static final String WYZERR_SURVEY_URL = "https://smartforms-v2.wyzerr.com/survey/YOUR_SURVEY_ID";

    /**
     * Bound in onCreate. The WebViewClient reads progressBar and webView, so they must be looked
     * up after setContentView and before any page callback can fire.
     */
    ProgressBar progressBar;
    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyzerr);

        webView = (WebView) findViewById(R.id.wyzerr_webview);
        // The toolbar id is taken from the cart module's R class, not this module's, so the layout
        // has to contain a view with that id.
        toolbar = (Toolbar) findViewById(com.taltelin.mobile.cart.R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress_bar);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and the client is attached before loadUrl, so the survey's scripts
        // run from the first load and that load's finish and error callbacks reach the client.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new wyzerrWebViewClient());
        webView.loadUrl(WYZERR_SURVEY_URL);

        setSupportActionBar(toolbar);
        // getSupportActionBar relies on setSupportActionBar having run on the line before.
        getSupportActionBar().setTitle(getString(R.string.click_list_survey));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The start event is logged only when the app's Crashlytics configuration component
        // reports it in use; otherwise Answers is not called.
        boolean isUsingCrashlytics = getTaltelinContext().getComponent(CrashlyticsConfigComponent.class).isUsingCrashlytics();

        if (isUsingCrashlytics) {
            CustomEvent wyzerrStartEvent = new CustomEvent("Wyzerr Survey Started");
            Answers.getInstance().logCustom(wyzerrStartEvent);
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's progressBar, webView, strings and
     * fragment manager.
     */
    private class wyzerrWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, including the blank fallback, so the spinner also
            // disappears after an error.
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload is called for failed sub-resource requests as well as the main page,
            // so only a failed main-frame request replaces the survey.
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }

            // Stopping first cancels what is left of the failed load before the blank page
            // replaces it.
            webView.stopLoading();
            webView.loadUrl(REQUEST_FAILED_FALLBACK_URL);

            AlertDialogFragment.alertDialogFragment(getString(R.string.common_ok),
                    getString(R.string.technical_difficulty_error))
                    .withTitle(getString(R.string.common_error_title))
                    .withClickListener(new AlertDialogFragment.AlertDialogClickListener() {
                        @Override
                        public void onClick(int selectedButton, int requestCode) {
                            // Any button on the dialog closes the survey screen; the request code
                            // 0 passed with the listener is not checked.
                            finish();
                        }
                    }, 0)
                    .build()
                    .show(getSupportFragmentManager(), "AlertDialogWithListener");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ENTER and EXIT wrap the handling, and the finally block makes EXIT run on every return
        // path and also when an exception is thrown.
        Callback.onOptionsItemSelected_ENTER(item);
        try {
            // The toolbar's up arrow, enabled in onCreate, finishes the activity instead of
            // navigating to a parent screen.
            if (item.getItemId() == android.R.id.home) {
                finish();
                return true;
            }
            return super.onOptionsItemSelected(item);
        } finally {
            Callback.onOptionsItemSelected_EXIT();
        }
    }

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        webView.stopLoading();
    }

    @NonNull
    public static Intent buildIntent(@NonNull Context context) {
        // No extras are added, because the activity reads nothing from its starting intent.
        Intent intent = new Intent(context, WyzerrActivity.class);

        return intent;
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
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();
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
