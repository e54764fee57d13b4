package com.taltelin.mobile.shoppinglist.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsScenario;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.context.TaltelinContextProvider;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * BroadcastReceiver that listens for the share target chosen by the user.
 */
public class ShoppingListShareBroadcastReceiver extends BroadcastReceiver {
    /**
     * These keys are shared with ShoppingListShareIntentFactory, which nests the item list in a
     * Bundle stored under EXTRA_BUNDLE.
     */
    public static final String EXTRA_BUNDLE = "EXTRA_BUNDLE";
    public static final String EXTRA_LIST_ITEMS = "EXTRA_LIST_ITEMS";

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_CHOSEN_COMPONENT and the chooser callback exist only from API 22 onward. On older
        // versions the factory sends the share event itself, so this receiver does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // extract the shared items from the intent that will pass on to the native share ui.
            Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);
            // The bundle is expected to be present, as in the PendingIntent built by the factory.
            // If EXTRA_BUNDLE is absent, this line throws.
            ArrayList<ShoppingListItem> items = bundle.getParcelableArrayList(EXTRA_LIST_ITEMS);

            // extract the share target that was selected by the user, e.g. the email app.
            ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);

            // only send the analytics when we have non-null shared items and a target class component.
            if (items != null && target != null) {
                // The application context must implement TaltelinContextProvider, or this cast
                // throws ClassCastException.
                TaltelinContext taltelinContext = ((TaltelinContextProvider) context
                        .getApplicationContext()).getTaltelinContext();

                // Items and target only decide whether the event is sent. The event itself carries
                // neither of them.
                taltelinContext.getComponent(AnalyticsManager.class).sendScenarioAnalytics(
                        new ShareItemsScenario(
                                AnalyticsObject.ShareEventType.List.INSTANCE,
                                AnalyticsPageName.CartAndList.List.INSTANCE
                        )
                );
            }
        }
    }


    private List<ProductValueBuilder.ShareItemsProduct> convertToShareItemProducts(final List<ShoppingListItem> shoppingListItems) {
        final List<ProductValueBuilder.ShareItemsProduct> products = new ArrayList<>();
        for (final ShoppingListItem shoppingListItem : shoppingListItems) {
            String upc = shoppingListItem.getUpc();

            if (upc != null) {
                products.add(
                        new ProductValueBuilder.ShareItemsProduct((int) shoppingListItem.getCategoryId(),
                                shoppingListItem.getCategoryName(),
                                shoppingListItem.getName(),
                                shoppingListItem.getUpc())
                );
            }
        }

        return products;
    }
}
