/*
 * Shows four fixed category cards, and each card's click goes through onCategoryClick with that
 * card's category id, display name and position from 1 to 4. onCategoryClick sends select-category
 * analytics when the host is HomeActivity. It then builds an intent for one of two search screens,
 * chosen by the SearchRewrite toggle at the moment of the click, and starts it. The injected
 * toggles field must be set before any card is clicked.
 */
package com.taltelin.mobile.home.fragments

import android.os.Bundle
import android.view.View

import androidx.cardview.widget.CardView

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.home.search.CategorySearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.search.category.ui.CategoryClickListener
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles

import javax.inject.Inject

class ShopYourFavoritesFragment : AbstractFragment(), CategoryClickListener {

    /**
     * Read on every click, so a change to the toggle takes effect on the next tap without
     * recreating the fragment.
     */
    @Inject
    internal lateinit var toggles: Toggles

    /**
     * Each id is paired with the display name of the card that uses it, and both are passed
     * unchanged to the search screen.
     */
    companion object {

        private const val DAIRY_ID = "02"
        private const val DAIRY = "Dairy"
        private const val PRODUCE_ID = "06"
        private const val PRODUCE = "Produce"
        private const val SNACKS_ID = "01020"
        private const val SNACKS = "Snacks"
        private const val BEVERAGES_ID = "04"
        private const val BEVERAGES = "Beverages"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The third argument is the card's position, 1 for the first card through 4 for the last,
        // and is used only for analytics.
        requireView().findViewById<CardView>(R.id.shop_your_favorites_dairy_card).setOnClickListener {
            onCategoryClick(DAIRY_ID, DAIRY, 1)
        }

        requireView().findViewById<CardView>(R.id.shop_your_favorites_produce_card).setOnClickListener {
            onCategoryClick(PRODUCE_ID, PRODUCE, 2)
        }

        requireView().findViewById<CardView>(R.id.shop_your_favorites_snacks_card).setOnClickListener {
            onCategoryClick(SNACKS_ID, SNACKS, 3)
        }

        requireView().findViewById<CardView>(R.id.shop_your_favorites_beverages_card).setOnClickListener {
            onCategoryClick(BEVERAGES_ID, BEVERAGES, 4)
        }
    }

    /**
     * Does nothing while the fragment has no activity, so a click that arrives after detaching
     * sends no analytics and starts no screen.
     */
    override fun onCategoryClick(categoryId: String, categoryName: String, index: Int) {
        activity?.let {
            // Analytics are tied to HomeActivity, but navigation below still happens for any other
            // host activity.
            if (it is HomeActivity) {
                it.sendSelectCategoryAnalytics(index, categoryName)
            }

            val intent = if (toggles.get(Toggle.SearchRewrite).isEnabled) {
                CategorySearchActivity.Args(
                    categoryId = categoryId,
                    categoryName = categoryName
                ).intent(activity = it)
            } else {
                // This builder receives the same positional flags (false, true, false) and a null
                // last argument for every category; only the context, id and name vary.
                SearchComponentActivity.buildIntentForCategory(
                    it,
                    categoryId,
                    categoryName,
                    false,
                    true,
                    false,
                    null
                )
            }
            startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_shop_your_favorites
    }
}
