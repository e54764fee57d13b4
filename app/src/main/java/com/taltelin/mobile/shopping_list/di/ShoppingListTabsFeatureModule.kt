/*
 * Contributes injectors for the tabs activity, the list fragment and the sort fragment. Each
 * injector installs ShoppingListTabsModule, and through it ShoppingListModule, so all three can be
 * injected with the same set of bindings. These are the list view model, an entry in the
 * view-model map, and the implementations behind the cart, espot, print and outward-navigation
 * interfaces.
 */
package com.taltelin.mobile.shopping_list.di

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.shopping_list.ui.ShoppingListFragment
import com.taltelin.mobile.shopping_list.ui.ShoppingListSortFragment
import com.taltelin.mobile.shopping_list.ui.ShoppingListTabsActivity
import com.taltelin.mobile.shopping_list.view_models.ShoppingListViewModel
import com.taltelin.mobile.shoppinglist.action.CartAction
import com.taltelin.mobile.shoppinglist.action.CartActionExecutor
import com.taltelin.mobile.shoppinglist.action.EspotAction
import com.taltelin.mobile.shoppinglist.action.EspotActionExecutor
import com.taltelin.mobile.shoppinglist.navigator.ShoppingListOutwardNavigationRouter
import com.taltelin.mobile.shoppinglist.navigator.ShoppingListOutwardNavigator
import com.taltelin.mobile.shoppinglist.print.PrintShoppingListUtil
import com.taltelin.mobile.shoppinglist.print.PrintShoppingListUtilImpl
import com.taltelin.mobile.shoppinglist.single_list.dependency_injection.ShoppingListModule
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.ui.dagger.FragmentScope
import com.taltelin.mobile.ui.viewmodel.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector
import dagger.multibindings.IntoMap

/**
 * Contributes the shopping list screen (the lists in tabs) and its list fragment.
 */
@Module
abstract class ShoppingListTabsFeatureModule {

    /**
     * The activity's subcomponent is ActivityScope; each fragment's is FragmentScope.
     */
    @ActivityScope
    @ContributesAndroidInjector(modules = [ShoppingListTabsModule::class])
    abstract fun contributeShoppingListTabsActivity(): ShoppingListTabsActivity

    @FragmentScope
    @ContributesAndroidInjector(modules = [ShoppingListTabsModule::class])
    abstract fun contributeShoppingListFragment(): ShoppingListFragment

    @FragmentScope
    @ContributesAndroidInjector(modules = [ShoppingListTabsModule::class])
    abstract fun contributeShoppingListSortFragment(): ShoppingListSortFragment

    /**
     * The bindings of the screen: its view model and the actions it hands work to.
     */
    @Module(includes = [ShoppingListModule::class])
    abstract class ShoppingListTabsModule {
        /**
         * The view model becomes an entry in the injected map of view-model providers, keyed by
         * ShoppingListViewModel::class.
         */
        @Binds
        @IntoMap
        @ViewModelKey(ShoppingListViewModel::class)
        abstract fun bindShoppingListViewModel(viewModel: ShoppingListViewModel): ViewModel

        /**
         * Whatever asks for CartAction receives CartActionExecutor; the bindings below map
         * interfaces to implementations the same way.
         */
        @Binds
        abstract fun bindCartAction(cartActionExecutor: CartActionExecutor): CartAction

        @Binds
        abstract fun bindEspotAction(espotActionExecutor: EspotActionExecutor): EspotAction

        @Binds
        abstract fun bindPrintShoppingListUtil(printShoppingListUtil: PrintShoppingListUtilImpl): PrintShoppingListUtil

        @Binds
        abstract fun bindOutwardNavigator(router: ShoppingListOutwardNavigationRouter): ShoppingListOutwardNavigator
    }
}
