/*
 * Shows the navigation menu as a vertical list inside an enclosing DrawerLayout. Menu items come
 * from a NavigationViewModel scoped to the activity, and the list adapter is refreshed whenever
 * that model publishes a new list. Tapping an item records it as the selection and closes the
 * drawer from the start edge. Dependencies are injected in onAttach, and the DrawerLayout is found
 * in onActivityCreated, so both must happen before the first tap.
 */
package com.taltelin.mobile.ui.navigation.drawer

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.navigation.NavItem
import com.taltelin.mobile.ui.navigation.NavigationViewModel
import com.taltelin.mobile.ui.navigation.analytics.NavigationAnalytics
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

class NavigationDrawerFragment :
    BaseFragment(R.layout.fragment_navigation_drawer) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoping to the activity shares selection and menu items with other users of the same
     * activity; first access needs viewModelFactory, so it must follow injection in onAttach.
     */
    private val viewModel: NavigationViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[NavigationViewModel::class.java]
    }

    @Inject
    lateinit var taltelinContext: TaltelinContext

    @Inject
    lateinit var navigationAnalytics: NavigationAnalytics

    private lateinit var drawerLayout: DrawerLayout

    fun poke() {
        viewModel.poke()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Inject only when the dependencies have not been provided yet
        try {
            // Reading an unset lateinit throws UninitializedPropertyAccessException, which signals
            // that injection is still needed; the application context must implement
            // HasAndroidInjector or the cast throws ClassCastException.
            viewModelFactory.toString()
        } catch (e: UninitializedPropertyAccessException) {
            (context.applicationContext as HasAndroidInjector).androidInjector().inject(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter =
            NavigationDrawerAdapter(
                requireContext(),
                taltelinContext,
                navigationAnalytics,
                lifecycleScope
            ) { item: NavItem ->
                viewModel.setSelectedNavigationItem(item)
                // Uses the drawerLayout found in onActivityCreated; a tap before then would throw
                // UninitializedPropertyAccessException.
                drawerLayout.closeDrawer(GravityCompat.START)
            }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {

            layoutManager = LinearLayoutManager(activity)

            this.adapter = adapter

            // Using viewLifecycleOwner ends observation when the view is destroyed and keeps
            // recreated views from stacking duplicate observers.
            viewModel.navigationMenuItems.observe(viewLifecycleOwner, Observer { navMenuItems ->
                adapter.items = navMenuItems
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        var parent = view?.parent
        // Walks up the view parents to the nearest DrawerLayout; the loop ends with parent
        // non-null only through the break.
        while (parent != null) {
            if (parent is DrawerLayout) {
                drawerLayout = parent
                break
            }
            parent = parent.parent
        }

        // Fails before calling super when no ancestor is a DrawerLayout, including when the
        // fragment has no view.
        if (parent == null) {
            throw IllegalStateException("NavigationDrawerFragment must be a descendant of a DrawerLayout")
        }

        super.onActivityCreated(savedInstanceState)
    }
}
