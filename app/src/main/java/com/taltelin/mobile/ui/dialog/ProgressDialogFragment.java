package com.taltelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.ui.KdsProgressDialog;
import com.taltelin.mobile.util.log.Log;

import org.jetbrains.annotations.NotNull;

/**
 * DialogFragment for the KdsProgressDialog.
 */
public final class ProgressDialogFragment extends BaseDialogFragment {

    public static final String LOG_TAG = "ProgressDialogFragment";

    private static final String EXTRA_MESSAGE = "MESSAGE";

    private static final String EXTRA_MESSAGE_STRING = "MESSAGE_STRING";

    private static final String EXTRA_TITLE_STRING = "TITLE_STRING";

    private static final String EXTRA_CANCELABLE = "CANCELABLE";

    /**
     * Tag shared by both showIn and showDialogInFragment. removeDialogFromFragment finds only
     * dialogs shown under it.
     */
    public static final String DIALOG_TAG = "ProgressDialog";

    /**
     * Held only in this field and not in the arguments, so a recreated fragment has no dismiss
     * listener.
     */
    private DialogInterface.OnDismissListener onDimissListener;

    /**
     * Build the ProgressDialogFragment
     * @param titleText Title text
     * @param messageText Message/body text
     * @param cancelable When false, the back button and touches outside the dialog are ignored.
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(
        String titleText,
        String messageText,
        boolean cancelable
    ) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE_STRING, titleText);
        args.putString(EXTRA_MESSAGE_STRING, messageText);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Build the ProgressDialogFragment
     * @param messageResource Resource ID
     * @param cancelable When false, the back button and touches outside the dialog are ignored.
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(
        int messageResource,
        boolean cancelable
    ) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        // onCreateDialog reads this resource id only when no string message is present.
        args.putInt(EXTRA_MESSAGE, messageResource);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Build the ProgressDialogFragment
     * @param messageText Message text
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(String messageText) {
        // Puts no EXTRA_CANCELABLE key, so onCreateDialog treats this dialog as cancelable.
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_STRING, messageText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Build the ProgressDialogFragment
     * @param messageText Message text
     * @param cancelable When false, the back button and touches outside the dialog are ignored.
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(
        String messageText,
        boolean cancelable
    ) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_STRING, messageText);
        args.putBoolean(EXTRA_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Build the ProgressDialogFragment
     * @param messageResource Resource ID
     * @param dismissListener Dialog dismiss listener
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(
        int messageResource,
        DialogInterface.OnDismissListener dismissListener
    ) {
        // Puts no cancelable key either, so the flag defaults to true.
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_MESSAGE, messageResource);
        fragment.setArguments(args);
        fragment.onDimissListener = dismissListener;
        return fragment;
    }

    /**
     * Build the ProgressDialogFragment
     * @param messageText Message text
     * @param dismissListener Dialog dismiss listener
     * @return ProgressDialogFragment
     */
    public static ProgressDialogFragment buildProgressDialogFragment(
        String messageText,
        DialogInterface.OnDismissListener dismissListener
    ) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_MESSAGE_STRING, messageText);
        fragment.setArguments(args);
        fragment.onDimissListener = dismissListener;
        return fragment;
    }

    public ProgressDialogFragment() {
        super(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Careful, this makes the assumption
        // that we will only pass one message or the other,
        // and if neither is set, the int defaults to 0
        String message = getArguments().getString(EXTRA_MESSAGE_STRING);

        // With neither key set, getInt returns 0 and getString(0) throws
        // Resources.NotFoundException.
        if (message == null) {
            int messageId = getArguments().getInt(EXTRA_MESSAGE);
            message = getResources().getString(messageId);
        }

        // The application context must implement TaltelinContextProvider, or this cast throws
        // ClassCastException.
        message = BannerizeHelper.bannerize(message,
                ((TaltelinContextProvider) requireContext().getApplicationContext()).getTaltelinContext());
        String title = getArguments().getString(EXTRA_TITLE_STRING);
        // The title is optional. A null title stays null and is passed to setTitleMessage as is.
        if (title != null) {
            title = BannerizeHelper.bannerize(title,
                    ((TaltelinContextProvider) requireContext().getApplicationContext()).getTaltelinContext());
        }
        // An absent key means cancelable, matching the builders that take no flag.
        boolean cancelable = getArguments().getBoolean(EXTRA_CANCELABLE, true);
        KdsProgressDialog progress = new KdsProgressDialog(getContext());
        progress.setMessage(message);
        progress.setTitleMessage(title);
        progress.setCancelable(false);
        if (!cancelable) {
            progress.setCanceledOnTouchOutside(false);
            // Returning true for KEYCODE_BACK consumes it. Other keys return false and get default
            // handling.
            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // ignore back button
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        return progress;
    }

    /**
     * Helper method to display a ProgressDialog in a fragment. This will verify that the fragment
     * is at least resumed and will only display the dialog in those cases.
     *
     * @param fragment the fragment in which to display the dialog
     */
    public void showDialogInFragment(final Fragment fragment) {
        Lifecycle.State lifecycleState = fragment.getLifecycle().getCurrentState();
        // Below RESUMED nothing is shown, and nothing is queued for later.
        if (lifecycleState.isAtLeast(Lifecycle.State.RESUMED)){
            // Uses the fragment's own manager. requireFragmentManager throws if the fragment is
            // not associated with one.
            this.show(fragment.requireFragmentManager(), DIALOG_TAG);
        }
    }


    /**
     * Helper method to remove a ProgressDialog from a fragment. This will verify that the dialog
     * is actually added and is not already being removed and will only remove the dialog
     * in those cases.
     *
     * @param fragment the fragment in which to remove the dialog
     */
    public static void removeDialogFromFragment(final Fragment fragment) {
        FragmentManager manager;
        // The fragment's own manager, used by showDialogInFragment, is searched first. The
        // activity's manager is used when the dialog is not found there.
        manager = fragment.getFragmentManager();
        if (fragment.getActivity() != null
                && (manager == null || manager.findFragmentByTag(DIALOG_TAG) == null)) {
            manager = fragment.getActivity().getSupportFragmentManager();
        }

        if (manager != null) {
            ProgressDialogFragment progressDialog = (ProgressDialogFragment) manager.findFragmentByTag(DIALOG_TAG);
            if (progressDialog != null) {
                // Skips a dialog that is not added yet or is already being removed, so repeated
                // calls do nothing.
                if (progressDialog.isAdded() && !progressDialog.isRemoving()) {
                    progressDialog.dismiss();
                }
            } else {
                Log.w(LOG_TAG, "No fragment found to remove.");
            }
        } else {
            Log.w(LOG_TAG, "No fragment manager found.");
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base handling. With no listener, nothing more happens.
        if (onDimissListener != null) {
            onDimissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void showIn(@NotNull final FragmentActivity parent) {
        // Uses DIALOG_TAG so removeDialogFromFragment can find this dialog.
        super.showIn(parent, DIALOG_TAG);
    }
}
