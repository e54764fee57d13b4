/*
 * Shows the app-update prompt inside the shared onboarding dialog layout. The base view's title,
 * instructions and pager are hidden, a full-height update image is shown, and the two action
 * buttons take their text, tag and content description from an AppUpdateDataModel read through
 * dataLoader. The model arrives either by local broadcast while the fragment is resumed or by a
 * direct read in onResume, and either way only index 0 of each button array is shown. A click
 * records the display time in AppUpdateDisplayUtil and hands off to the injected presenter, which
 * calls back into this view to set the activity result and then open the store listing or close
 * the screen.
 */
package com.taltelin.mobile.onboarding.app_update_available;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltelin.mobile.R;
import com.taltelin.mobile.banner.BannerHelper;
import com.taltelin.mobile.onboarding.BaseOnboardingDialogFragment;
import com.taltelin.mobile.onboarding.model.AppUpdateDataModel;
import com.taltelin.mobile.onboarding.model.OnboardingButtonData;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

/**
 * Fragment that displays information to the user that they need to update the app
 */
public class AppUpdateAvailableDialogFragment extends BaseOnboardingDialogFragment implements
    AppUpdateAvailableOnboardingContract.View {

    /**
     * Tag under which the host activity looks up an existing instance, so a recreated activity
     * reuses the restored fragment instead of adding a second one.
     */
    public static final String FRAGMENT_TAG = "AppUpdateAvailableDialogFragment";

    /**
     * Stays null until the loader has data; onResume and the receiver both check it before loading
     * buttons, because the button loaders read it without a null check.
     */
    private AppUpdateDataModel dataModel;

    //regular buttons we use across all implementations of onboarding
    TextView primaryButton;
    TextView secondaryButton;
    CirclePageIndicator pageIndicator;

    @Inject
    AppUpdateAvailableOnboardingContract.Presenter presenter;

    @Inject
    AppUpdateDisplayUtil appUpdateDisplayUtil;

    //Called when the onboarding data has been downloaded
    //and we can start using information from it
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Runs only between onResume and onPause, since that is when it is registered; every
        // matching broadcast re-reads the model and refreshes the buttons from index 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            //data has been downloaded -- set our data model
            dataModel = dataLoader.getAppUpdateDataModel();

            if (dataModel != null) {
                loadActions(0);
            }
        }
    };

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static AppUpdateAvailableDialogFragment newInstance() {
        Bundle args = new Bundle();

        AppUpdateAvailableDialogFragment fragment = new AppUpdateAvailableDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        primaryButton = (TextView) view.findViewById(R.id.onboarding_primary_button);
        secondaryButton = (TextView) view.findViewById(R.id.onboarding_secondary_button);
        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.progress_indicator);

        // Both buttons share one handler, which tells them apart by view id and not by the tag set
        // from the data model.
        primaryButton.setOnClickListener(this::leaveOnboarding);
        secondaryButton.setOnClickListener(this::leaveOnboarding);

        //hide the page indicator -- this isn't used for app update
        pageIndicator.setVisibility(View.GONE);

        // Attached here and detached in onDestroyView, so each created view pairs one attach with
        // one detach.
        presenter.attachView(this);

        // The shared layout's text and pager are hidden, so only the image and the two buttons
        // remain on this screen.
        title.setVisibility(View.GONE);
        instructions.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        bkgImage.setImageDrawable(getResources().getDrawable(R.drawable.nudge_update));
        bkgImage.setContentDescription(getString(R.string.onboarding_app_update_available_image_description));
        // The image height becomes MATCH_PARENT so it fills the space that the hidden title,
        // instructions and pager leave.
        ViewGroup.LayoutParams layoutParams = bkgImage.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bkgImage.setLayoutParams(layoutParams);
    }

    @Override
    public int actionLayout() {
        // Supplies the action layout to the base class; the button and indicator ids looked up in
        // onViewCreated must exist in it, or findViewById returns null and the listener setup
        // fails.
        return R.layout.onboarding_actions_default_primary_secondary;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so a broadcast sent while paused is
        // missed; the null check below covers data that arrived in that gap.
        LocalBroadcastManager.getInstance(getContext())
            .registerReceiver(receiver,
                new IntentFilter("action_app_update_onboarding_downloaded"));

        //if the data wasn't downloaded first time set then pick it up here
        //when onResume called
        if (dataModel == null) {
            dataModel = dataLoader.getAppUpdateDataModel();

            if (dataModel != null) {
                loadActions(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the receiver is never left registered on a
        // paused fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    protected void loadActions(int position) {
        // Each loader checks the index against its own array, so the arrays may differ in length;
        // a button whose array has no entry at that index keeps its current text, tag and
        // description.
        loadPrimaryButtons(position);
        loadSecondaryButtons(position);
    }

    private void loadPrimaryButtons(int actionIndex) {
        if (actionIndex < dataModel.getPrimaryButtons().length) {
            OnboardingButtonData buttonData = dataModel.getPrimaryButtons()[actionIndex];
            primaryButton.setText(buttonData.getText());
            primaryButton.setTag(buttonData.getAction());
            primaryButton.setContentDescription(buttonData.getContentDescription());
        }
    }

    private void loadSecondaryButtons(int actionIndex) {
        if (actionIndex < dataModel.getSecondaryButonsButtons().length) {
            OnboardingButtonData buttonData = dataModel.getSecondaryButonsButtons()[actionIndex];
            secondaryButton.setText(buttonData.getText());
            secondaryButton.setTag(buttonData.getAction());
            secondaryButton.setContentDescription(buttonData.getContentDescription());
        }
    }

    /**
     * Click handler for the primary and secondary buttons. Records when the
     * dialog was shown and passes the chosen button on to the presenter.
     */
    public void leaveOnboarding(View v) {
        int button = v.getId();
        // Stamped before the switch, so any click, even on a view whose id matches neither case,
        // records the current time in milliseconds.
        appUpdateDisplayUtil.setAppUpdateDialogShown(System.currentTimeMillis());
        switch (button) {
            case R.id.onboarding_primary_button:
                //update app clicked
                presenter.updateAppNowClicked();
                break;
            case R.id.onboarding_secondary_button:
                //update later clicked
                presenter.updateAppLaterClicked();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public String getAnalyticsPageName() {
        // No page name is reported here; the analytics for this screen come from the
        // UpdateAppScenario event the presenter sends.
        return null;
    }

    @Nullable
    @Override
    public String getAnalyticsFeatureName() {
        return null;
    }

    @Override
    public void takeUserToPlayStoreToUpdateApp() {
        // Opens the store page for the banner's package name and then finishes the host activity;
        // the presenter sets the result before this call, so the caller still gets RESULT_OK.
        BannerHelper.goToPlayStore(getContext(),
            this.getTaltelinContext().getBanner().getPackageName());
        getActivity().finish();
    }

    @Override
    public void dismissAppUpdateScreen() {
        getActivity().finish();
    }

    @Override
    public void setResultOkForResumeOnboarding() {
        // Must run before the activity finishes, because a result set after finish does not reach
        // the activity that started this one.
        getActivity().setResult(Activity.RESULT_OK);
    }
}
