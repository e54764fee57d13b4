package com.taltelin.mobile.search;

import android.content.ContentResolver;

import com.taltelin.mobile.commons.domains.Category;
import com.taltelin.mobile.commons.domains.ItemSource;
import com.taltelin.mobile.context.TaltelinContext;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.shoppinglist.action.CouponActionExecutor;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListDAO;
import com.taltelin.mobile.shoppinglist.dao.ShoppingListItemDAO;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem;
import com.taltelin.mobile.shoppinglist.sql.repository.ShoppingListRepositoryImpl;
import com.taltelin.mobile.shoppinglist.util.ShoppingListUtil;
import com.taltelin.mobile.util.app.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Filter logic for predicting the list of results that should be shown.
 */
public class PredictiveTextItemsFilter {

    /**
     * Never null after construction, because a null list from the caller becomes an empty one.
     */
    private List<Item> originalValues;
    private ContentResolver contentResolver;
    private TaltelinContext taltelinContext;

    /**
     *
     * @param originalValuesFromSuggestedSearch items to match against; null is treated as empty
     */
    public PredictiveTextItemsFilter(TaltelinContext taltelinContext, List<Item> originalValuesFromSuggestedSearch) {
        super();
        this.taltelinContext = taltelinContext;
        contentResolver = taltelinContext.getApplicationContext().getContentResolver();

        if (originalValuesFromSuggestedSearch != null) {
            this.originalValues = originalValuesFromSuggestedSearch;
        } else {
            this.originalValues = new ArrayList<>();
        }

    }

    /**
     * charSequence must be non-null. An item is returned only for non-empty input that matches no
     * existing title, ignoring case. The stored title is trimmed.
     */
    public Optional<Item> generateFreeFormFilterResultItem(String charSequence) {
        // Create custom user item.
        // Do not add if item exists in list
        if (!hasExactMatch(charSequence.trim()) && charSequence.length() > 0) {
            final Item customerDefinedItem =
                    new Item(null, ItemSource.CustomerDefined.toString(), "");

            customerDefinedItem.setTitle(charSequence.trim());
            // other category
            customerDefinedItem.setCategoryList(
                    Collections.singletonList(new Category(Integer.parseInt("0"), "Other")));
            // set the quantity if it exists
            customerDefinedItem.setListQuantity(getQuantityIfExists(customerDefinedItem));
            return Optional.of(customerDefinedItem);
        }
        return Optional.empty();
    }


    private boolean hasExactMatch(String charSequence) {
        Iterator<Item> valueIterator = originalValues.iterator();
        boolean hasExactMatch = false;

        // Stops at the first match.
        while (!hasExactMatch && valueIterator.hasNext()) {
            Item value = valueIterator.next();

            if (isValueExactMatch(charSequence, value.getTitle())) {
                hasExactMatch = true;
            }
        }
        return hasExactMatch;

    }

    /**
     * Determines if there are any local list items that exist with the name and category of the
     * provided item.  Returns that quantity, if it exists.  Otherwise 0.
     *
     * @param item The Item to check.
     * @return A quantity, or 0.
     */
    private int getQuantityIfExists(Item item) {
        // A new repository is built on every call. An active list must exist, because its row id
        // is read directly.
        ShoppingListRepositoryImpl shoppingListRepository = new ShoppingListRepositoryImpl(taltelinContext, new ShoppingListDAO(taltelinContext), new ShoppingListItemDAO(taltelinContext), new CouponActionExecutor());

        // build a shopping list item for the active list to look up by name and category
        ShoppingListItem slItem = ShoppingListUtil.buildShoppingListItem(item, shoppingListRepository.getActiveList().getRowId(), item.getListQuantity(), (int) item.getId());

        // Matched by name and category within the active list only.
        Optional<ShoppingListItem> returnedItem = shoppingListRepository.findItemInActiveListBy(slItem.getName(), slItem.getCategoryId());

        if (returnedItem.isPresent()) {
            return returnedItem.get().getQuantity();
        } else {
            return 0;
        }
    }


    private boolean isValueExactMatch(CharSequence charSequence, String value) {
        // Case-insensitive by lowercasing both sides in the default locale. A null title would
        // throw.
        return value.toLowerCase().equals(charSequence.toString().toLowerCase());
    }

}
