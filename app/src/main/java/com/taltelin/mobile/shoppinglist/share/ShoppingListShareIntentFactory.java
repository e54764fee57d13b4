package com.taltelin.mobile.shoppinglist.share;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import com.taltelin.mobile.analyticsmanager.AnalyticsManager;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder;
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ShareItemsScenario;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for creating a native share UI chooser intent.
 */
public class ShoppingListShareIntentFactory {

    private final Context context;
    private final List<ShoppingListItem> shoppingListItems;
    private final Intent shareIntent;
    private final String shareTitle;
    private final AnalyticsManager analyticsManager;

    /**
     * @param context - application or activity context,
     * @param shareIntent - the intent used to share data, i.e. Intent.ACTION_SEND.
     * @param shareTitle - the title / dialog text for the native share UI, i.e. Send...
     * @param shoppingListItems - the shopping list items to be shared.
     * @param analyticsManager - used to report the share event.
     */
    public ShoppingListShareIntentFactory(Context context,
                                          Intent shareIntent,
                                          String shareTitle,
                                          List<ShoppingListItem> shoppingListItems,
                                          AnalyticsManager analyticsManager) {
        // References are stored as passed. The item list is copied only when getIntentSender
        // builds its bundle.
        this.shareIntent = shareIntent;
        this.shareTitle = shareTitle;
        this.context = context;
        this.shoppingListItems = shoppingListItems;
        this.analyticsManager = analyticsManager;
    }

    /**
     * @return the given share intent with the given chooser title,
     * plus a broadcast that will be called once a user selects a share target
     */
    public Intent createShareIntent() {
        // From API 22 the share event is sent by the receiver, and only after the user picks a
        // target. Older versions have no callback, so the event is sent as soon as the chooser
        // intent is created, even if the user then cancels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return Intent.createChooser(shareIntent, shareTitle, getIntentSender());
        } else {
            analyticsManager.sendScenarioAnalytics(
                    new ShareItemsScenario(
                            AnalyticsObject.ShareEventType.List.INSTANCE,
                            AnalyticsPageName.CartAndList.List.INSTANCE
                    )
            );

            return Intent.createChooser(shareIntent, shareTitle);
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

    /**
     * Valid only from API 22. createShareIntent calls this only behind the matching version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    IntentSender getIntentSender() {
        Intent intent = new Intent(context.getApplicationContext(),
                ShoppingListShareBroadcastReceiver.class);

        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList of Parcelable, so the items are copied into
        // one. This compiles only because ShoppingListItem is Parcelable.
        bundle.putParcelableArrayList(ShoppingListShareBroadcastReceiver.EXTRA_LIST_ITEMS, new ArrayList<Parcelable>(shoppingListItems));
        intent.putExtra(ShoppingListShareBroadcastReceiver.EXTRA_BUNDLE, bundle);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent for this
        // receiver. Only the most recently created chooser delivers its items.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context.getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        return pendingIntent.getIntentSender();
    }
}
