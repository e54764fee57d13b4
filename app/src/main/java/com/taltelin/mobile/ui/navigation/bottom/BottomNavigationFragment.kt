/*
 * Shows the bottom navigation as a five-column grid in a RecyclerView. It observes the
 * activity-scoped NavigationViewModel's bottomNavigationItems and hands each non-null list to the
 * adapter, which reports taps back through onNavSelected. The fragment then asks the view model to
 * launch the item after a short delay.
 */
package com.taltelin.mobile.ui.navigation.bottom

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.navigation.NavigationViewModel
import com.taltelin.mobile.ui.navigation.Selectable
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

class BottomNavigationFragment : BaseFragment(R.layout.fragment_bottom_nav), BottomNavigationAdapter.BottomNavigationAdapterHost {

    companion object {
        const val NAV_ITEM_COUNT = 5
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so it is shared with other fragments of that activity. It is lazy,
     * so viewModelFactory must be injected (see onAttach) before onCreate first reads it.
     */
    private val viewModel: NavigationViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory).get(NavigationViewModel::class.java) }
    private val navigationAdapter by lazy { BottomNavigationAdapter(this, lifecycleScope) }
    private lateinit var bottomNavContainer: TaltelinBottomNavigation

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // Reading an unset lateinit throws UninitializedPropertyAccessException, so injection
            // runs only if nothing has set the factory yet. The application context must implement
            // HasAndroidInjector, or the cast fails.
            viewModelFactory.toString()
        } catch (e: UninitializedPropertyAccessException) {
            (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.bottomNavigationItems.observe(this, Observer {
            if (it != null) handleUpdates(it)
        })
    }

    private fun handleUpdates(items: List<Selectable<BottomNavItem>>) {
        navigationAdapter.updateNavigationItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Five spans give one column per rank 0 to 4.
        val layoutManager = GridLayoutManager(
            activity,
            /* spanCount= */ NAV_ITEM_COUNT
        )
        requireView().findViewById<RecyclerView>(R.id.bottom_nav_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.bottom_nav_recycler_view).adapter = navigationAdapter
        bottomNavContainer = requireView().findViewById(R.id.bottomNav)
    }

    /**
     * User has selected a bottom navigation item; it is launched after a short delay.
     * @param navItem the selected bottom navigation item
     */
    override fun onNavSelected(navItem: BottomNavItem) {
        // The launch is posted to the container view's queue and runs 35 ms later.
        bottomNavContainer.postDelayed({ viewModel.launchBottomItem(navItem) }, 35)
    }

    /**
     * Called before onViewCreated, hide and show throw because bottomNavContainer is still unset.
     */
    fun hide() {
        bottomNavContainer.visibility = View.GONE
    }

    fun show() {
        bottomNavContainer.visibility = View.VISIBLE
    }
}
