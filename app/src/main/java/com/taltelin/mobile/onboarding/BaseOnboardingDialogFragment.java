/*
 * Shows a paged onboarding dialog: a ViewPager of images with a page indicator, a title and an
 * instruction line that change with the page, an action area whose layout subclasses pick, and
 * banner-specific logo and background. onCreateView inflates the layout and finds the views,
 * onViewCreated sets the logo, and subclasses call loadUI with a model to fill the pager and text
 * for page 0. Page changes then fade in new text and call the subclass's loadActions. The back key
 * steps back one page, or leaves the activity on the first page.
 */
package com.taltelin.mobile.onboarding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.taltelin.design.extensions.ColorExtensionsKt;
import com.taltelin.design.util.ThemeUtilKt;
import com.taltelin.mobile.R;
import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.components.SwipeControlViewPager;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;
import com.taltelin.mobile.onboarding.model.BaseOnboardingDataModel;
import com.taltelin.mobile.onboarding.service.OnboardingDataLoader;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.app.ImageUtil;
import com.viewpagerindicator.CirclePageIndicator;

import javax.inject.Inject;

/**
 * Base implementation for {@link DialogFragment} used to show onboarding
 */
public abstract class BaseOnboardingDialogFragment extends AbstractDialogFragment {

    /**
     * These view fields are null until onCreateView assigns them, so navigationBack and loadUI
     * must only run after the view exists.
     */
    protected SwipeControlViewPager viewPager;
    protected CirclePageIndicator indicator;
    /**
     * Protected rather than private so that the Dagger members injector in this package can assign
     * it.
     */
    @Inject
    protected OnboardingDataLoader dataLoader;
    /**
     * Created in loadUI from the model's images. Its page count decides whether the indicator is
     * shown.
     */
    private OnboardingPagerAdapter adapter;


    protected TextView title;
    protected TextView instructions;
    protected ImageView appLogo;
    protected ImageView bkgImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Locks the host activity to portrait while the dialog is attached. The back-key handler sets
     * it back to unspecified only when it finishes the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Acts only on the back key's ACTION_DOWN. If navigationBack moved to an earlier page, the
        // event is consumed. On the first page the handler finishes the activity, releases the
        // orientation lock and dismisses the dialog, then returns false. Key-up events and other
        // keys also return false.
        dialog.setOnKeyListener((dialogInterface, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode
                    == KeyEvent.KEYCODE_BACK) {
                boolean navigatedBack = navigationBack();
                if (navigatedBack) {
                    return true;
                } else {
                    getActivity().finish();
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    dismiss();
                }
            }
            return false;
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // When the dialog is shown modally on a tablet, the window width is fixed at 500dp
        // converted to pixels, and the height wraps its content.
        if (GUIUtil.isDialogFragmentModalOnTablet(this)) {
            getDialog().getWindow().setLayout(GUIUtil.dpToPx(getDialog().getContext(), 500),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Moves the pager back one page with smooth scrolling. For example, on page 2 it goes to page
     * 1 and returns true. On page 0 it returns false, which the back-key handler takes as the
     * signal to close.
     */
    public boolean navigationBack() {
        int curItem = viewPager.getCurrentItem();
        if (curItem == 0) {
            return false;
        } else {
            viewPager.setCurrentItem(curItem - 1, true);
            return true;
        }
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ViewStub must have its layout resource set before inflate is called. That is how
        // actionLayout lets subclasses choose the action buttons.
        View view = inflater.inflate(R.layout.activity_paging_onboarding, container, false);
        ViewStub actions = view.findViewById(R.id.onboarding_actions);
        actions.setLayoutResource(actionLayout());
        actions.inflate();

        viewPager = view.findViewById(R.id.onboading_slidable_content);
        indicator = view.findViewById(R.id.progress_indicator);

        title = view.findViewById(androidx.work.R.id.title);
        instructions = view.findViewById(R.id.instructions);

        appLogo = view.findViewById(R.id.app_logo);
        bkgImage = view.findViewById(R.id.onboading_sliding_bkg);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The banner key from the app context chooses the Banners entry that supplies the logo
        // drawable.
        Banners taltelinBanner = Banners.fromKey(getTaltelinContext().getBanner().getBannerKey());

        appLogo.setImageResource(taltelinBanner.getLogoResourceId());
        appLogo.setContentDescription(BannerizeHelper.bannerize(view.getContext(),
            R.string.onboarding_banner_logo_ada, getTaltelinContext()));

        // In night mode the logo is tinted with the inkDefault theme color. In day mode any tint
        // is cleared, so the drawable's own colors show.
        if (ThemeUtilKt.isNightMode(view.getContext())) {
            appLogo.setColorFilter(
                    ColorExtensionsKt.resolveColorAttribute(view.getContext(), R.attr.inkDefault));
        } else {
            appLogo.clearColorFilter();
        }

    }

    /**
     * Does nothing for a null model. Otherwise it sets the adapter first, then attaches the page
     * listener and indicator, then loads page 0 directly without any fade.
     */
    protected void loadUI(final BaseOnboardingDataModel model) {
        if (model != null) {
            adapter = new OnboardingPagerAdapter(model.getImages());

            viewPager.setAdapter(adapter);


            // For each newly selected page it fades in that page's title and instructions and
            // calls loadActions. It also updates the pager's content description, but only if the
            // descriptions array has an entry for that index.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                    transitionTitles(model, i);
                    transitionInstructions(model, i);
                    loadActions(i);
                    if (i < model.getContentDescriptions().length) {
                        String cd = model.getContentDescriptions()[i];
                        viewPager.setContentDescription(BannerizeHelper.bannerize(cd, getTaltelinContext()));
                    }
                }
            });

            // Bound after setAdapter so the indicator has the pager's pages to count.
            indicator.setViewPager(viewPager);

            if (model.getContentDescriptions().length > 0) {
                String cd = model.getContentDescriptions()[0];
                viewPager.setContentDescription(BannerizeHelper.bannerize(cd, getTaltelinContext()));
            }
            final int bkgId = R.drawable.bg_onboarding;
            loadBackground(bkgId);
            loadTitles(model, 0);
            loadInstructions(model, 0);
            loadActions(0);
            // With one page or none, the indicator is hidden. INVISIBLE rather than GONE keeps its
            // space in the layout.
            if (adapter.getCount() <= 1) {
                indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * A page index past the end of the instructions array leaves the previous text in place. For
     * example, with 2 instructions, page 2 changes nothing.
     */
    protected void loadInstructions(BaseOnboardingDataModel model, int page) {
        if (page < model.getInstructions().length) {
            String instruction = model.getInstructions()[page];
            instructions.setText(instruction);
        }
    }

    protected void transitionInstructions(BaseOnboardingDataModel model, int page) {
        if (page < model.getInstructions().length) {
            String instruction = model.getInstructions()[page];
            startFadeForText(instructions, instruction);
        }
    }

    /**
     * Fades the view to fully transparent, swaps the text when that animation ends, then fades
     * back to fully opaque. The text therefore changes while it cannot be seen.
     */
    private void startFadeForText(final TextView view, final String text) {
        view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setText(text);

                view.animate().alpha(1).start();
            }
        }).start();
    }

    /**
     * Same bounds rule as loadInstructions. The title text is run through the banner helper before
     * it is shown.
     */
    protected void loadTitles(final BaseOnboardingDataModel model, int page) {
        if (page < model.getTitles().length) {
            String titleText = model.getTitles()[page];
            title.setText(BannerizeHelper.bannerize(titleText, getTaltelinContext()));
        }
    }

    protected void transitionTitles(final BaseOnboardingDataModel model, int page) {
        if (page < model.getTitles().length) {
            String titleText = model.getTitles()[page];
            startFadeForText(title, BannerizeHelper.bannerize(titleText, getTaltelinContext()));
        }
    }

    /**
     * Called with page 0 from loadUI and with each newly selected page from the page listener.
     * Subclasses update the action area for that page.
     */
    protected abstract void loadActions(int page);

    // Decodes the background image sampled down to the screen width.
    protected void loadBackground(@DrawableRes int id) {
        // Without an attached activity, the background is left unset.
        if (getActivity() != null) {
            Point size = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(size);
            bkgImage.setImageBitmap(ImageUtil.decodeSampledBitmapFromResource(getResources(), id, size.x, size.x));
        }
    }

    /**
     * Read once in onCreateView to fill the action ViewStub. Subclasses override it to supply
     * another layout.
     */
    @LayoutRes
    public int actionLayout() {
        return R.layout.onboarding_actions_newuser;
    }

}
