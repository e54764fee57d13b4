package com.belnevio;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the device-check library: permission checks and the server keys message of the app's assets, the bytes
 * of a stream.
 */
public final class MMEUtilities {
    private MMEUtilities() {
    }

    public static boolean isPermissionEnabled(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return the bytes of the named asset
     * @throws IOException when the app does not ship it
     */
    public static byte[] readServerKeysMessage(Application application, String fileName) throws IOException {
        try (InputStream in = application.getAssets().open(fileName)) {
            return read(in);
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
