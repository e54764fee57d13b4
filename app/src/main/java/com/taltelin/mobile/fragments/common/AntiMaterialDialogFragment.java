package com.taltelin.mobile.fragments.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of a Dialog using an Anti-Material design
 *
 * <p>Requires View ID's following the same strings used in the Native Android equivalent dialog boxes.
 *
 */

public class AntiMaterialDialogFragment extends AbstractDialogFragment {

    private static final String LOG_TAG = "AntiMaterialDialogFragment";

    public static final String DIALOG_TAG_NO_LISTENER = "AntiMaterialDialogNoListener";
    public static final String DIALOG_TAG_WITH_LISTENER = "AntiMaterialDialogWithListener";

    /**
     * Values passed as the button argument of DialogClickListener.onClick. The click handlers
     * below pass the same numbers as literals, so both must change together.
     */
    public static final int NEGATIVE_BUTTON = -1;
    public static final int POSITIVE_BUTTON = 1;

    private TextView title;
    private TextView message;
    private Button positive;
    private Button negative;

    private static final String EXTRA_MESSAGE_STRING =
            "MESSAGE_STRING";
    private static final String EXTRA_TITLE_STRING =
            "TITLE_STRING";
    private static final String EXTRA_NEGATIVE_BUTTON_STRING =
            "NEGATIVE_BUTTON_STRING";
    private static final String EXTRA_POSITIVE_BUTTON_STRING =
            "POSITIVE_BUTTON_STRING";
    private static final String EXTRA_REQUEST_CODE =
            "REQUEST_CODE";
    private static final String EXTRA_CANCELABLE =
            "CANCELABLE";

    /**
     * Held only in a field, not in the arguments. A fragment recreated by the framework gets its
     * arguments back but no listener, so its buttons then only dismiss.
     */
    private int requestCode;
    private DialogClickListener listener;

    /**
     * An interface for the dialog buttons.
     */
    public interface DialogClickListener {

        /**
         * the onClick is a callback for the click of the two buttons.
         *
         * @param requestCode reuqest code passed into initialization.
         * @param button      identifies if the positive button is clicked. -1 for negative, 1 for positive.
         */
        void onClick(int requestCode, int button);
    }

    /**
     * Positive text and message are required, and the positive button is always shown. Title and
     * negative button appear only when set on the builder.
     */
    @NonNull
    public static Builder builder(@NonNull final String positiveBtnText, @NonNull final String message) {
        return new Builder(positiveBtnText, message);
    }

    private static AntiMaterialDialogFragment buildFragment() {
        return new AntiMaterialDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        // The layout must provide views with the ids title, message, positive and negative, which
        // onViewCreated looks up without null checks.
        return inflater.inflate(R.layout.antimaterial_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {

        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        positive = view.findViewById(R.id.positive);
        negative = view.findViewById(R.id.negative);

        // The listener, if any, is called before the dialog dismisses itself. With no listener, a
        // click only dismisses.
        positive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(requestCode, 1);
            }
            dismiss();
        });

        negative.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(requestCode, -1);
            }
            dismiss();
        });

        // Arguments are only set by Builder.build, so the fragment must be created through the
        // builder. requestCode is 0 when withClickListener was never called.
        Bundle args = getArguments();
        requestCode = args.getInt(EXTRA_REQUEST_CODE);
        configTitle(args);
        configMessage(args);
        configPositiveButton(args);
        configNegativeButton(args);
    }

    private void configNegativeButton(final Bundle args) {

        // The key exists only when the builder got non-empty text, so an empty string hides the
        // button instead of showing a blank one.
        if (args.containsKey(EXTRA_NEGATIVE_BUTTON_STRING)) {
            negative.setText(args.getString(EXTRA_NEGATIVE_BUTTON_STRING));
            negative.setVisibility(View.VISIBLE);
        } else {
            negative.setVisibility(View.GONE);
        }
    }

    private void configPositiveButton(final Bundle args) {

        positive.setText(args.getString(EXTRA_POSITIVE_BUTTON_STRING));
    }

    private void configMessage(final Bundle args) {

        message.setText(args.getString(EXTRA_MESSAGE_STRING));
    }

    private void configTitle(final Bundle args) {

        if (args.containsKey(EXTRA_TITLE_STRING)) {
            title.setText(args.getString(EXTRA_TITLE_STRING));
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the on click listener for the dialog itself.
     *
     * @param listener the dialog click handler to be implemented.
     */
    public void setOnClickListener(final DialogClickListener listener) {
        // May replace the listener after build. The request code stays the one stored in the
        // arguments.
        this.listener = listener;
    }

    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonTxt;
        private String messageText;
        private String title;
        private DialogClickListener listener;
        private int requestCode;
        private boolean cancelable;

        private Builder(final String positiveButtonText,
                        final String messageText) {
            this.positiveButtonText = positiveButtonText;
            this.messageText = messageText;
            // Dialogs are not cancelable unless withCancelable(true) is called.
            this.cancelable = false;
        }

        /**
         * When constructing the builder you can specify a negative button. The button is only
         * shown when its text is not empty.
         * @param negativeButtonTxt the text to be displayed on the button
         * @return the Builder.
         */
        public Builder withNegativeButton(@NonNull final String negativeButtonTxt) {
            this.negativeButtonTxt = negativeButtonTxt;
            return this;
        }

        /**
         * When constructing the builder you can specify a click listener that receives the
         * clicks of both dialog buttons.
         * @param listener         the button click listener.
         * @param requestCode      a request code to associate with this click event.
         * @return the Builder.
         */
        public Builder withClickListener(@Nullable final DialogClickListener listener,
                                                          final int    requestCode) {
            this.listener = listener;
            this.requestCode = requestCode;
            return this;
        }

        /**
         * When constructing the builder you can specify a title for the dialog. A title is not
         * required, however if you use the title in your message and don't specify a title, the
         * title may not be right.
         * @param title the title of the window.
         * @return the Builder.
         */
        public Builder withTitle(@NonNull final String title) {
            this.title = title;
            return this;
        }

        /**
         * When constructing the builder you can specify whether the dialog can be canceled.
         * By default it can not.
         * @param cancelable whether the dialog can be canceled.
         * @return the Builder.
         */
        public Builder withCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * create the fragment using the class builder specification.
         * @return the AntiMaterialDialogFragment
         */
        public AntiMaterialDialogFragment build() {
            AntiMaterialDialogFragment thisDialog = buildFragment();
            Bundle args = new Bundle();

            args.putString(EXTRA_MESSAGE_STRING, this.messageText);
            args.putString(EXTRA_POSITIVE_BUTTON_STRING, this.positiveButtonText);
            args.putInt(EXTRA_REQUEST_CODE, this.requestCode);
            args.putBoolean(EXTRA_CANCELABLE, cancelable);

            // isEmpty treats null and "" alike. Either way the key is left out and the matching
            // view is hidden.
            if (!StringUtils.isEmpty(negativeButtonTxt)) {
                args.putString(EXTRA_NEGATIVE_BUTTON_STRING, this.negativeButtonTxt);
            }

            if (!StringUtils.isEmpty(title)) {
                args.putString(EXTRA_TITLE_STRING, this.title);
            }

            if (null != listener) {
                thisDialog.setOnClickListener(this.listener);
            }

            //Set the cancelable state
            thisDialog.setCancelable(cancelable);

            thisDialog.setArguments(args);

            return thisDialog;
        }
    }

    @Override
    public String getAnalyticsPageName() {
        // No analytics page or feature name is reported for this dialog.
        return null;
    }

    @Override
    public String getAnalyticsFeatureName() {
        return null;
    }
}
