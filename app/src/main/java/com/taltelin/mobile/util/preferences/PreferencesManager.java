package com.taltelin.mobile.util.preferences;

import android.util.Base64;

import com.taltelin.mobile.context.TaltelinPreferencesManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers over a {@link TaltelinPreferencesManager}: keys by part of their name, and values
 * stored encrypted (AES-GCM). The key is made once and kept in the same preferences, so the
 * encryption keeps stored credentials out of plain view, not from someone who can read the whole
 * preferences file.
 */
public final class PreferencesManager {

    private static final String KEY_PREFERENCE = "PREFERENCES_ENCRYPTION_KEY";
    private static final int KEY_BYTES = 16;
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private PreferencesManager() {
    }

    /**
     * @return the stored keys that contain the text
     */
    public static Set<String> getKeysContain(TaltelinPreferencesManager preferences, String text) {
        Set<String> keys = new HashSet<>();
        for (String key : preferences.getKeys()) {
            if (key.contains(text)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Stores the value encrypted; "" is stored as "".
     */
    public static void setEncryptedString(TaltelinPreferencesManager preferences, String key, String value) {
        if (value == null || value.isEmpty()) {
            preferences.setString(key, "");
            return;
        }
        try {
            byte[] iv = new byte[IV_BYTES];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(preferences), "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            preferences.setString(key, Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot encrypt the preference " + key, e);
        }
    }

    /**
     * @return the decrypted value, or "" when there is none or it cannot be decrypted
     */
    public static String getEncryptedString(TaltelinPreferencesManager preferences, String key) {
        String stored = preferences.getString(key, "");
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(preferences), "AES"),
                    new GCMParameterSpec(TAG_BITS, bytes, 0, IV_BYTES));
            byte[] plain = cipher.doFinal(bytes, IV_BYTES, bytes.length - IV_BYTES);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    private static synchronized byte[] key(TaltelinPreferencesManager preferences) {
        String encoded = preferences.getString(KEY_PREFERENCE, "");
        if (encoded == null || encoded.isEmpty()) {
            byte[] key = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(key);
            encoded = Base64.encodeToString(key, Base64.NO_WRAP);
            preferences.setString(KEY_PREFERENCE, encoded);
        }
        return Base64.decode(encoded, Base64.NO_WRAP);
    }
}
