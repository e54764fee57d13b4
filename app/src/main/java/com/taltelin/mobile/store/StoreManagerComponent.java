package com.taltelin.mobile.store;

import androidx.annotation.Nullable;

import com.taltelin.mobile.core.application.ApplicationComponent;
import com.taltelin.mobile.store.model.TaltelinStore;

/**
 * Tracks four separate stores: the preferred store, the click list store, the shopping-at store
 * and the nearest home shop store. Each has its own getter and clear method. The getters marked
 * Nullable return null when nothing is set, so callers must check. The two shopping-at setters
 * also accept null. getCurrentStore is a separate call from getShoppingAtStore.
 */
public interface StoreManagerComponent extends ApplicationComponent {

    /**
     * Check if a user has a preferred store.
     *
     * @return True if the user has a preferred store. False if not.
     */
    boolean userHasPreferredStore();

    /**
     * Get the user's preferred store.
     *
     * @return Their preferred store if set. Null if no store has been set.
     */
    @Nullable
    TaltelinStore getPreferredStore();

    /**
     * Sets the user's preferred store.
     *
     * @param store
     *            The new store that will become the users preferred store.
     */
    void setPreferredStore(TaltelinStore store);

    /**
     * Clears the user's preferred stores.
     */
    void clearPreferredStores();

    /**
     * Clears the stored click list store.
     */
    void clearPreferredClickListStore();

    /**
     * @return The stored click list store, if any.
     */
    @Deprecated
    @Nullable
    TaltelinStore getPreferredClickListStore();

    /**
     * @return The current store a user is shopping at.
     */
    @Nullable
    TaltelinStore getCurrentStore();

    /**
     * Clears the stored shopping at store.
     */
    void clearShoppingAtStore();

    /**
     * @return The store the user is shopping at, if any.
     */
    @Nullable
    TaltelinStore getShoppingAtStore();

    /**
     * Sets the store the user is shopping at.
     *
     * @param shoppingAtStore
     *            The store the user is shopping at.
     */
    void setShoppingAtStore(@Nullable TaltelinStore shoppingAtStore);

    /**
     * Updates the shopping at store preference.
     *
     * @param store
     *            The store to change to.
     */
    void setShoppingAtStorePreferenceOnly(@Nullable TaltelinStore store);

    /**
     * Persists the nearest home shop location.
     *
     * @param store
     *            The store to set
     */
    void setNearestHomeshopStore(TaltelinStore store);

    /**
     * @return Nearest Home shop location if set, or null if not.
     */
    @Nullable
    TaltelinStore getNearestHomeshopStore();

    /**
     * Clear out the stored value.
     */
    void clearNearestHomeshopStore();
}
