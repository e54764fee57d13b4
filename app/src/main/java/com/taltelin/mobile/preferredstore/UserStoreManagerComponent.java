/*
 * Keeps four store selections (preferred, shopping-at, nearest homeshop and preferred click-list)
 * as JSON strings in the preferences manager, each mirrored by a cached field. Getters load
 * lazily: a null field triggers a read and decode from preferences, and the result is cached. The
 * preferred, shopping-at and nearest-homeshop setters update the field and the stored JSON; the
 * preferred and shopping-at setters also pass division and store numbers to the crash-reporting
 * component. taltelinContext must be set, by the injecting constructor or onCreate, before any
 * get, set or clear.
 */
package com.taltelin.mobile.preferredstore;

import androidx.annotation.Nullable;

import com.taltelin.mobile.CrashlyticsConfigComponent;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.instore.utils.InStorePreferences;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.StoreType;
import com.taltelin.mobile.util.json.JsonHelper;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserStoreManagerComponent implements StoreManagerComponent {
    /**
     * Preference keys; the shopping-at store lives under "LastViewedStore", so renaming any value
     * makes data saved under the old key unreachable.
     */
    private static final String PREFERRED_CLICKLIST_STORE_KEY = "PreferredClickListStore";
    private static final String NEAREST_HOMESHOP_STORE_KEY = "NearestHomeshopStore";
    public static final String PREFERRED_STORE_KEY = "PreferredStore";
    private static final String SHOPPING_AT_STORE_KEY = "LastViewedStore";

    private TaltelinContext taltelinContext;

    /**
     * Null means either not loaded yet or nothing stored, so when a preference is absent every get
     * repeats the preferences read.
     */
    private TaltelinStore preferredStore = null;
    private TaltelinStore shoppingAtStore = null;
    private TaltelinStore nearestHomeshopStore = null;
    private TaltelinStore preferredClickListStore = null;

    @Inject
    ConfigurationComponent configurationComponent;

    @Inject
    InStorePreferences inStorePreferences;

    /**
     * With this constructor, taltelinContext stays null until onCreate runs. Every get, set and
     * clear dereferences it.
     */
    public UserStoreManagerComponent() {

    }

    /**
     * Delegates to onCreate so both ways of supplying the context set the same field.
     */
    @Inject
    public UserStoreManagerComponent(final TaltelinContext kontext) {
        onCreate(kontext);
    }

    @Override
    public void onCreate(final TaltelinContext kontext) {
        this.taltelinContext = kontext;
    }

    /**
     * Nothing is loaded here; each store is read on its first get.
     */
    @Override
    public void onLoad(final TaltelinContext kontext) { }

    @Override
    public void clearPreferredStores() {
        // Both the stored entry and the cache are cleared; clearing only the field would let the
        // next get reload the old store from preferences.
        taltelinContext.getPreferencesManager().remove(PREFERRED_STORE_KEY);
        preferredStore = null;
    }

    @Override
    public void clearShoppingAtStore() {
        taltelinContext.getPreferencesManager().remove(SHOPPING_AT_STORE_KEY);
        shoppingAtStore = null;
    }

    @Override
    public void clearNearestHomeshopStore() {
        taltelinContext.getPreferencesManager().remove(NEAREST_HOMESHOP_STORE_KEY);
        nearestHomeshopStore = null;
    }

    @Override
    public void clearPreferredClickListStore() {
        taltelinContext.getPreferencesManager().remove(PREFERRED_CLICKLIST_STORE_KEY);
        preferredClickListStore = null;
    }

    @Override
    @Nullable
    public TaltelinStore getCurrentStore() {
        // A shopping-at store takes priority: with shopping-at S1 and preferred S2 this returns
        // S1. Only when no shopping-at store exists does it fall back to the preferred store,
        // which may also be null.
        TaltelinStore store = getShoppingAtStore();
        return (store == null) ? getPreferredStore() : store;
    }

    @Override
    @Nullable
    public TaltelinStore getShoppingAtStore() {
        if (shoppingAtStore == null) {
            shoppingAtStore = readTaltelinStoreFromPreferences(SHOPPING_AT_STORE_KEY);
        }

        return shoppingAtStore;
    }

    @Override
    public void setShoppingAtStore(final TaltelinStore store) {

        // Only a non-null banner store that differs from the current shopping-at store passes; the
        // callee repeats this same check.
        if ((store != null) && (StoreType.BANNER_STORE.equals(store.storeType))
                && !store.equals(getShoppingAtStore())) {

            setShoppingAtStorePreferenceOnly(store);
        }
    }

    @Override
    public void setShoppingAtStorePreferenceOnly(final TaltelinStore store) {

        if ((store != null) && (StoreType.BANNER_STORE.equals(store.storeType))
                && !store.equals(getShoppingAtStore())) {
            // Cache, crash-report value and stored JSON are updated together so later gets and
            // crash reports show the same store.
            shoppingAtStore = store;
            taltelinContext.getComponent(CrashlyticsConfigComponent.class)
                    .setLastViewedStoreForCrashlytics(store.getDivisionNumber(), store.getStoreNumber());
            String encodedStore = JsonHelper.encode(store);
            taltelinContext.getPreferencesManager().setString(SHOPPING_AT_STORE_KEY, encodedStore);
        }
    }

    @Override
    public boolean userHasPreferredStore() {
        return getPreferredStore() != null;
    }

    @Override
    @Nullable
    public TaltelinStore getPreferredStore() {
        // The decoded result is cached, so later calls skip the preferences read until
        // clearPreferredStores resets it.
        if (preferredStore == null) {
            preferredStore = readTaltelinStoreFromPreferences(PREFERRED_STORE_KEY);
        }


        return preferredStore;
    }

    @Override
    @Deprecated
    @Nullable
    public TaltelinStore getPreferredClickListStore() {
        // This class has no setter for the click-list store, so the value only comes from what was
        // stored earlier under its key.
        if (preferredClickListStore == null) {
            preferredClickListStore = readTaltelinStoreFromPreferences(PREFERRED_CLICKLIST_STORE_KEY);
        }


        return preferredClickListStore;
    }

    @Override
    public void setPreferredStore(final TaltelinStore store) {
        // A null store is ignored and does not clear anything; clearPreferredStores is the way to
        // remove the selection.
        if (store == null) {
            return;
        }

        preferredStore = store;

        // The preferred store also becomes the shopping-at store, but only if it is a banner store
        // different from the current one; otherwise the shopping-at store stays unchanged while
        // the preferred store is still saved.
        setShoppingAtStorePreferenceOnly(store);
        taltelinContext.getComponent(CrashlyticsConfigComponent.class)
                .setPreferredStoreForCrashlytics(store.getDivisionNumber(), store.getStoreNumber());
        String encodedStore = JsonHelper.encode(store);
        taltelinContext.getPreferencesManager().setString(PREFERRED_STORE_KEY, encodedStore);
    }

    @Override
    @Nullable
    public TaltelinStore getNearestHomeshopStore() {
        if (nearestHomeshopStore == null) {
            nearestHomeshopStore = readTaltelinStoreFromPreferences(NEAREST_HOMESHOP_STORE_KEY);
        }


        return nearestHomeshopStore;
    }

    @Override
    public void setNearestHomeshopStore(final TaltelinStore store) {
        // Null is ignored here too; clearNearestHomeshopStore removes the value.
        if (store == null) {
            return;
        }

        // Unlike the preferred and shopping-at setters, this one reports nothing to the
        // crash-reporting component.
        nearestHomeshopStore = store;
        String encodedStore = JsonHelper.encode(store);
        taltelinContext.getPreferencesManager().setString(NEAREST_HOMESHOP_STORE_KEY, encodedStore);
    }



    @Nullable
    private TaltelinStore readTaltelinStoreFromPreferences(final String preferredStoreKey) {
        // Every getter goes through here; a null result from decodeJsonIntoStore leaves the
        // getter's cache null.
        String preferredStoreString = taltelinContext.getPreferencesManager().getString(preferredStoreKey);
        return TaltelinStore.decodeJsonIntoStore(preferredStoreString);
    }

    @Override
    public List<? extends Class<? extends TaltelinComponent>> getComponentDependencies() {
        // Returns null rather than an empty list, so callers must check for null before iterating.
        return null;
    }
}
