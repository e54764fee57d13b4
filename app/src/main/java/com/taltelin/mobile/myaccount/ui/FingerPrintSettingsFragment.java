/*
 * Shows one switch that turns fingerprint sign-in on or off, and shows it only when fingerprint
 * hardware is detected. onCreate obtains a FingerprintManagerCompat. onCreateView inflates the
 * layout and wires the switch to the stored preference through FingerprintSigninManager. onResume
 * rechecks the hardware and sets the switch's visibility. The switch field is shared between view
 * creation and onResume, and onResume relies on it having been set in onCreateView.
 */
package com.taltelin.mobile.myaccount.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.taltelin.mobile.R;
import com.taltelin.mobile.banner.BannerizeHelper;
import com.taltelin.mobile.fingerprint.FingerprintSigninManager;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.ui.util.GUIUtil;

import org.jetbrains.annotations.NotNull;

public class FingerPrintSettingsFragment extends AbstractFragment {

    private SwitchCompat fingerPrintScanSwitch;

    private FingerprintManagerCompat fingerprintManagerCompat;

    public static FingerPrintSettingsFragment build() {
        return new FingerPrintSettingsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fingerprintManagerCompat = FingerprintManagerCompat.from(requireContext());
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fingerprint_settings, container, false);
        configureFingerPrintSection(view);
        return view;
    }

    private void configureFingerPrintSection(final View view) {
        fingerPrintScanSwitch = view.findViewById(R.id.fingerprint_auth_switch);
        fingerPrintScanSwitch.setText(
                BannerizeHelper.bannerize(
                        getString(R.string.settings_fingerprint_description),
                        getTaltelinContext()));
        // The saved choice is applied before the listener is attached, so restoring the state does
        // not fire the listener or clear credentials.
        fingerPrintScanSwitch.setChecked(
                FingerprintSigninManager.isFingerprintEnabledByUser(getTaltelinContext().getPreferencesManager()));

        // Every toggle, on or off, stores the new choice and also clears the saved basic-auth
        // credentials from preferences.
        fingerPrintScanSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FingerprintSigninManager.setFingerprintEnabledByUser(
                    getTaltelinContext().getPreferencesManager(), isChecked);
            FingerprintSigninManager.clearBasicAuthCredentials(getTaltelinContext().getPreferencesManager());
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        handleVisibility();
    }

    /**
     * Runs on each resume rather than once, so the switch's visibility follows the current
     * isHardwareDetected result, passed straight to GUIUtil.setVisible.
     */
    private void handleVisibility() {
        boolean fingerPrintHardwareSupported = fingerprintManagerCompat.isHardwareDetected();
        GUIUtil.setVisible(fingerPrintScanSwitch, fingerPrintHardwareSupported);
    }
}
