package com.taltelin.mobile.yellowtag.provider.sql;

import com.taltelin.mobile.provider.SQLSchema;
import com.taltelin.mobile.yellowtag.provider.YellowTagShoppingListItemsUriDelegate;

/**
 * Serves the yellow tag items on the shopping list: a query over the yellow tag and shopping list
 * tables, so it has no table of its own and only registers its URI delegate.
 */
public class YellowTagShoppingListItemsSQLSchema extends SQLSchema {

    @Override
    public String getCreateSQL() {
        return "";
    }

    @Override
    public String getDropSQL() {
        return "";
    }

    @Override
    protected void registerDelegates() {
        YellowTagShoppingListItemsUriDelegate delegate = new YellowTagShoppingListItemsUriDelegate();
        addDelegate(YellowTagShoppingListItemsUriDelegate.YELLOWTAG_SHOPPINGLIST_MATCH_PATH, delegate);
        addDelegate(YellowTagShoppingListItemsUriDelegate.YELLOWTAG_SHOPPINGLIST_DIV_STORE_MATCH_PATH, delegate);
        addDelegate(YellowTagShoppingListItemsUriDelegate.YELLOWTAG_SHOPPINGLIST_DIV_STORE_ITEM_MATCH_PATH, delegate);
    }

    @Override
    protected int getLastUpdate() {
        return 2016013102;
    }
}
