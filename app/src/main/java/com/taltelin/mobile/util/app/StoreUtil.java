/*
 * Builds store display titles and per-store filter settings. Static helpers pick a store title and
 * compare two stores by store number, division number and banner key. Instance methods use the
 * configuration and store manager held in final fields: one lists the fulfillment types to filter,
 * and the other reports whether the preferred store has click list enabled. The deprecated static
 * methods build a throwaway instance through getInstance.
 */
package com.taltelin.mobile.util.app;

import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper;
import com.taltelin.mobile.checkout.domain.FulfillmentType;
import com.taltelin.mobile.configuration.ConfigurationComponent;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.store.StoreManagerComponent;
import com.taltelin.mobile.store.model.TaltelinStore;
import com.taltelin.mobile.store.model.StoreType;
import com.taltelin.mobile.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class StoreUtil {
    private final TaltelinContext kontext;
    private final ConfigurationComponent configurationComponent;
    private final StoreManagerComponent storeManager;

    public static Banners getBanner(TaltelinStore store){
        return getBanner(store.getBannerKey());
    }

    public static Banners getBanner(String bannerKey){
        return Banners.fromKey(bannerKey);
    }

    public static String getStoreTitle(TaltelinStore store) {
        String vanityName = store.getVanityName();
        // A convenience-store type, matched by ordinal, or an unknown banner takes the store's
        // local name; any other store takes its banner's display text, so getBanner runs twice on
        // that path.
        String localName =
            store.getStoreType() == StoreType.C_STORE.ordinal()
                    || getBanner(store) == Banners.UNKNOWN ? store.getLocalName() : getBanner(store)
                    .getDisplayText();

        // Example: vanity name "Oak Plaza" with second part "plaza" yields just "Oak Plaza",
        // because the check is case-insensitive containment; with second part "Market" it yields
        // "Oak Plaza Market".
        return shouldAppendSecondPart(vanityName, localName) ? vanityName + " " + localName : vanityName;
    }

    private static boolean shouldAppendSecondPart(String vanityName, String secondPart) {
        // False for a null or empty second part, or when a non-empty vanity name already contains
        // it, ignoring case.
        return secondPart != null
                && !secondPart.isEmpty()
                && !(StringUtil.isNotEmpty(vanityName) && vanityName.toUpperCase()
                        .contains(secondPart.toUpperCase()));
    }

    /**
     * Compare two store instances for equality.
     * 
     * @param currentStore The current store.
     * @param store The other store.
     * 
     * @return {@code true} if the stores are the same, {@code false} otherwise.
     */
    static boolean areStoresTheSame(TaltelinStore currentStore, TaltelinStore store) {
        if (currentStore == null && store == null) {
            return true;
        } else if (currentStore == null || store == null) { // exactly one of them is null here
            return false;
        }

        // Store and division numbers are compared with equals, while banner keys are compared
        // null-safely, so two null banner keys count as equal.
        return currentStore.getStoreNumber().equals(store.getStoreNumber())
                && currentStore.getDivisionNumber().equals(store.getDivisionNumber())
                && Objects.equals(currentStore.getBannerKey(), store.getBannerKey());
    }


    @Deprecated
    public static boolean filterAvailableInStore(TaltelinContext kontext) {
        return StoreUtil.getInstance(kontext).filterAvailableInStore();
    }
    @Deprecated
    public static String getFulfillmentTypesToFilter(TaltelinContext kontext){
        return StoreUtil.getInstance(kontext).getFulfillmentTypesToFilter();
    }

    /**
     * Each call builds a new instance and looks both components up in the given context.
     */
    public static StoreUtil getInstance(TaltelinContext context) {
        return new StoreUtil(context, context.getComponent(ConfigurationComponent.class),
                context.getComponent(StoreManagerComponent.class));
    }

    @Inject public StoreUtil(TaltelinContext kontext, ConfigurationComponent configurationComponent,
                             StoreManagerComponent storeManager){
        this.kontext = kontext;
        this.configurationComponent = configurationComponent;
        this.storeManager = storeManager;
    }

    public String getFulfillmentTypesToFilter(){
        List<String> fulfillmentTypesToFilter = new ArrayList<String>(Arrays.asList(
                FulfillmentType.HOME_DELIVERY.toString(),
                FulfillmentType.SHIP_TO_HOME.toString()));
        // Elvetro is filtered out only while the PICKUP bootstrap feature is enabled.
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            fulfillmentTypesToFilter.add(FulfillmentType.ELVETRO.toString());
        }
        // Items are joined with ',' between them and no quote at either end: types A, B and C give
        // A','B','C.
        return StringUtils.join(fulfillmentTypesToFilter, "','");
    }


    public boolean filterAvailableInStore() {
        TaltelinStore currentStore = storeManager.getPreferredStore();
        // Without a preferred store this returns false.
        return currentStore != null && currentStore.isClickListEnabled();
    }


    
}
