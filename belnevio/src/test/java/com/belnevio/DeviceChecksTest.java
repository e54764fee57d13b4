package com.belnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * The device checks on Robolectric's device. The system service names and the result texts are hidden strings
 * (package codec), which stay hidden: the collectors find no service, and the texts are empty.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceChecksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void detectsAnEmulator() {
        // every name check matches the empty hidden string: fingerprint 3, model 4, product 1, brand 1, manufacturer 2
        assertTrue(EmulatorDetector.getEmulatorScore(app) >= 11);
    }

    @Test
    public void screenInformationIsEmptyWithoutTheHiddenServiceName() {
        assertEquals(0, new ScreenInfoCollector().generatePayload(app).length());
    }

    @Test
    public void powerStateIsEmptyWithoutTheHiddenServiceName() {
        assertEquals(0, new LogPowerManager().generatePayload(app).length());
    }

    @Test
    public void relaysEachBiometricResult() {
        ShadowLog.clear();
        DeviceAccessBiometricsListener listener = new DeviceAccessBiometricsListener();
        listener.onAuthenticationFailed();
        listener.onAuthenticationSucceeded(null);
        listener.onAuthenticationError(10, "cancelled");
        assertEquals(3, ShadowLog.getLogsForTag("BiometricsCallback").size());
        assertEquals("null", ShadowLog.getLogsForTag("BiometricsCallback").get(2).msg);
    }

    @Test
    public void permissionCheckFollowsTheGrant() {
        assertFalse(MMEUtilities.isPermissionEnabled(app, Manifest.permission.READ_PHONE_STATE));
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(MMEUtilities.isPermissionEnabled(app, Manifest.permission.READ_PHONE_STATE));
    }

    @Test(expected = IOException.class)
    public void serverKeysMessageMustBeShipped() throws IOException {
        MMEUtilities.readServerKeysMessage(app, "absent.json");
    }
}
