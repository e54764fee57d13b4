package com.taltelin.mobile.shopping_list.view_models

/**
 * Which options of the shopping list menu are offered, from the items of the active list.
 */
class MenuOptionVisibilityConfig(
    optionDeleteList: Boolean,
    optionUnCheckAll: Boolean,
    optionRemoveChecked: Boolean,
    optionShareList: Boolean,
    optionPrintList: Boolean,
    optionListItemSortOption: Boolean
) {
    val showDeleteList = optionDeleteList
    val showUncheckAll = optionUnCheckAll
    val showRemoveCompletedItems = optionRemoveChecked
    val enableShare = optionShareList
    val enablePrint = optionPrintList
    val enableSort = optionListItemSortOption
}
