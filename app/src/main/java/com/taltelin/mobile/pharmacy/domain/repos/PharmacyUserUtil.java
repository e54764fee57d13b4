package com.taltelin.mobile.pharmacy.domain.repos;

import com.taltelin.mobile.context.TaltelinContext;

/**
 * Hands out the one pharmacy session of the app (a new one when the app's preferences change, as
 * when the app is started anew).
 */
public final class PharmacyUserUtil {

    private static PharmacyUserRepo repo;

    private PharmacyUserUtil() {
    }

    public static synchronized PharmacyUserRepo getPharmacyUserRepo(TaltelinContext taltelinContext) {
        if (repo == null || repo.getPreferences() != taltelinContext.getPreferencesManager()) {
            repo = new PharmacyUserRepo(taltelinContext.getPreferencesManager());
        }
        return repo;
    }
}
