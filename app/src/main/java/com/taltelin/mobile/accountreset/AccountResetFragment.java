package com.taltelin.mobile.accountreset;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.taltelin.mobile.R;
import com.taltelin.mobile.fragments.common.AbstractDialogFragment;

/**
 * Non-cancelable dialog telling the user the account was reset; closed with its OK button.
 */
public class AccountResetFragment extends AbstractDialogFragment {

    Button account_reset_ok;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.account_reset_fragment, container, false);
        assignWidgets(v);
        return v;
    }

    private void assignWidgets( View v) {
        // The inflated layout must contain this id. Otherwise findViewById returns null and
        // setOnClickListener throws.
        account_reset_ok = (Button) v.findViewById(R.id.account_reset_ok);
        account_reset_ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        Dialog dialog=super.onCreateDialog(savedInstanceState);
        // Must run before the dialog gets its content view, which DialogFragment sets after this
        // method returns. Requesting a window feature after that throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the next line, this makes back presses and touches outside the dialog do
        // nothing, so the OK button is the only way to close it. It is set on the fragment, which
        // sets its own flag on the dialog once the dialog is made.
        setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDismiss( DialogInterface dialog) {
        super.onDismiss(dialog);
    }

	@Override
	public String getAnalyticsFeatureName() {
		return null;
	}

	@Override
	public String getAnalyticsPageName() {
		return null;
	}

}
