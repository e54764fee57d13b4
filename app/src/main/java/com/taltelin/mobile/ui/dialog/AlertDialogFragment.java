/*
 * Builds and shows a simple alert dialog whose texts, title, optional cancel button and request
 * code travel in the fragment's argument Bundle. The Builder writes these values into the
 * arguments in build() and sets the click listener and cancelability directly on the new fragment.
 * onCreateDialog reads the arguments back, assembles an AlertDialog.Builder and wraps it in
 * LinkableAlertDialog. Both buttons report to one AlertDialogClickListener with the request code
 * and the pressed button's id. The request code survives recreation through onSaveInstanceState,
 * while the listener lives only in a field.
 */
package com.taltelin.mobile.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.taltelin.mobile.components.LinkableAlertDialog;
import com.taltelin.mobile.core.R;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Alert dialog with an OK button, an optional cancel button and an optional title.
 */
public class AlertDialogFragment extends BaseDialogFragment {

    public static final String DIALOG_TAG = "ALERT_DIALOG";

    public static final String DIALOG_TAG_WITH_LISTENER = "AlertDialogWithListener";

    public static final String DIALOG_TAG_NO_LISTENER = "AlertDialogNoListener";

    private static final String EXTRA_OK_STRING = "OK_STRING";

    private static final String EXTRA_CANCEL_STRING = "CANCEL_STRING";

    private static final String EXTRA_MESSAGE_STRING = "MESSAGE_STRING";

    private static final String EXTRA_REQUEST_CODE = "REQUEST_CODE";

    private static final String EXTRA_CANCELABLE = "EXTRA_CANCELABLE";

    private static final String EXTRA_TITLE = "TITLE";

    // dialog's click listener
    private AlertDialogClickListener mListener;

    /**
     * Identifies this dialog to the listener; set in onCreateDialog from saved state or arguments,
     * and 0 when neither supplies one.
     */
    private int mRequestCode;

    /**
     * Both texts are required; everything else is optional on the returned Builder, e.g.
     * alertDialogFragment(ok, body).withTitle(t).build().
     */
    @NonNull
    public static AlertDialogFragment.Builder alertDialogFragment (
        @NonNull String okButtonText,
        @NonNull String bodyText) {
        return new AlertDialogFragment.Builder(okButtonText, bodyText);
    }

    public AlertDialogFragment() {
        super(false);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state written by onSaveInstanceState takes priority; getArguments() must be
        // non-null throughout this method, so the fragment has to come from Builder.build().
        if (savedInstanceState != null) {
            mRequestCode = savedInstanceState.getInt(EXTRA_REQUEST_CODE);
        } else {
            mRequestCode = getArguments().getInt(EXTRA_REQUEST_CODE, 0);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.Theme_AlertDialog_Action)
            .setPositiveButton(getArguments().getString(EXTRA_OK_STRING), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is not restored with the instance state, so after recreation
                    // clicks do nothing until setOnClickListener is called again.
                    if (mListener != null) {
                        mListener.onClick(mRequestCode, which);
                    }
                }
            });
        // The key exists only when build() received a non-empty cancel text, so its presence alone
        // decides whether a second button appears; the title check below works the same way.
        if (getArguments().containsKey(EXTRA_CANCEL_STRING)) {
            dialogBuilder.setNegativeButton(
                getArguments().getString(EXTRA_CANCEL_STRING), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            // Shares the OK button's callback; the listener tells them apart by
                            // buttonId, which Android passes as DialogInterface.BUTTON_NEGATIVE
                            // here and BUTTON_POSITIVE for OK.
                            mListener.onClick(mRequestCode, which);
                        }
                    }
                });
        }
        if (getArguments().containsKey(EXTRA_TITLE)) {
            dialogBuilder.setTitle(getArguments().getString(EXTRA_TITLE));
        }

        // This bit of code makes sure that any urls in the text are clickable
        String message = getArguments().getString(EXTRA_MESSAGE_STRING);

        return new LinkableAlertDialog(dialogBuilder)
                .setMessage(message)
                .create();

    }

    /**
     * Saves the request code.
     * @param bundle Current Bundle to save in
     */
    @Override
    public void onSaveInstanceState(@NotNull final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Read back at the start of onCreateDialog so a recreated dialog reports the same request
        // code.
        bundle.putInt(EXTRA_REQUEST_CODE, mRequestCode);
    }

    public void setOnClickListener(AlertDialogClickListener listener) {
        mListener = listener;
    }

    public static class Builder {
        private int mRequestCode;

        private AlertDialogClickListener mOnClickListener;

        private String mBodyText;

        private String mOkButtonText;

        private String mCancelButtonTxt;

        private String mTitle;

        private boolean mCancelable;

        /**
         * Cancelable defaults to true; the request code stays 0 and the listener null unless
         * withClickListener is called.
         */
        private Builder(String okTxt, String bodyTxt) {
            mOkButtonText = okTxt;
            mBodyText = bodyTxt;
            mCancelable = true;
        }

        public Builder withCancelButton(@NonNull String cancelButtonTxt) {
            mCancelButtonTxt = cancelButtonTxt;
            return this;
        }

        public Builder withClickListener(
                @Nullable AlertDialogClickListener listener, int requestCode) {
            mOnClickListener = listener;
            mRequestCode = requestCode;
            return this;
        }

        public Builder withTitle(@NonNull String title) {
            mTitle = title;
            return this;
        }

        public Builder withCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public AlertDialogFragment build() {
            AlertDialogFragment fragment = new AlertDialogFragment();
            Bundle args = new Bundle();
            args.putString(EXTRA_MESSAGE_STRING, mBodyText);
            args.putString(EXTRA_OK_STRING, mOkButtonText);
            args.putInt(EXTRA_REQUEST_CODE, mRequestCode);
            args.putBoolean(EXTRA_CANCELABLE, mCancelable);

            // StringUtils.isEmpty is true for both null and "", so an empty cancel text or title
            // leaves its key out and no such button or title is shown.
            if (!StringUtils.isEmpty(mCancelButtonTxt)) {
                args.putString(EXTRA_CANCEL_STRING, mCancelButtonTxt);
            }

            if (!StringUtils.isEmpty(mTitle)) {
                args.putString(EXTRA_TITLE, mTitle);
            }
            // Listener and cancelability are set on the instance rather than in the Bundle;
            // DialogFragment.setCancelable decides whether back press or an outside touch can
            // cancel the dialog.
            if (mOnClickListener != null) {
                fragment.setOnClickListener(mOnClickListener);
            }
            fragment.setCancelable(mCancelable);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void showIn(@NotNull final FragmentActivity parent) {
        // Always uses DIALOG_TAG; callers needing their own tag go through the overload below.
        super.showIn(parent, DIALOG_TAG);
    }

    @Override
    public void showIn(@NotNull final FragmentActivity parent, @Nullable final String tag) {
        super.showIn(parent, tag);
    }

    /**
     * Interface definition for a callback to be invoked when a button in the dialog
     * is clicked
     */
    public interface AlertDialogClickListener {

        /**
         * This method will be invoked when a button in the dialog is clicked.
         *
         * @param requestCode Request code used to identify dialog from which the click originated
         * @param buttonId The button id that was clicked
         */
        void onClick(int requestCode, int buttonId);
    }
}
