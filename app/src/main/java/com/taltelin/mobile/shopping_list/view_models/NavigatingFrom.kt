/*
 * Closed set of singleton navigation origins, so any when over them can be exhaustive.
 */
package com.taltelin.mobile.shopping_list.view_models

sealed class NavigatingFrom {
    object FromPdp : NavigatingFrom()
    object FromModal : NavigatingFrom()
    object FromMenu : NavigatingFrom()
    object FromTabChange : NavigatingFrom()
}
