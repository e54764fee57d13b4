/*
 * Lists the experiments, and each id is the key passed to the coordinator when a variant is looked
 * up.
 */
package com.taltelin.mobile.krogerabacus

enum class AbacusExperiment(val id: String) {
    TEST_EXPERIMENT("experiment for tests"),
    REGULARS_HOME_SCREEN("regulars_home_screen"),
    STORE_MODE_ENTRY("Store_Mode_Entry"),
    DEPARTMENT_SEARCH_FILTERS("department_search_filters")
}
