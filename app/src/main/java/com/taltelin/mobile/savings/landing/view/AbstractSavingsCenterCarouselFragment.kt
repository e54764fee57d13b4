package com.taltelin.mobile.savings.landing.view

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsTags
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.util.app.FormatUtil

/**
 * Abstract Fragment for the Savings Center Carousel. This fragment provides the underlying
 * implementation of a carousel section. Subclasses should override required and optional
 * open fields to customize the individual carousel item.
 * Additionally individual sub classes should handle any screen level navigation onViewAllClick.
 */
abstract class AbstractSavingsCenterCarouselFragment : AbstractFragment() {

    /** Carousel header text. */
    abstract val carouselHeaderText: String

    /**
     * Optional carousel tag label string. Only Carousels with a tag will have this value set.
     */
    open val carouselHeaderTag: String? = null

    /**
     * Optional carousel header location text to the right of the header text.
     * Set to null or blank to hide this field.
     */
    open var carouselHeaderLocationText: String? = null
        set(value) {
            // Calls requireView(), so assigning this before onViewCreated or after the view is
            // destroyed throws IllegalStateException.
            field = value
            requireView().findViewById<TextView>(R.id.carousel_section_header_location).run {
                text = value
                visibleIf(!carouselHeaderLocationText.isNullOrBlank())
            }
            // Keep the header content description in sync with the location text
            setHeaderTextContentDesciption()
        }

    /** Carousel header sub text string */
    abstract val carouselSubHeaderText: String

    /** Carousel "View All" Button Text String*/
    abstract val carouselViewAllButtonText: String

    /** Carousel Items Adapter*/
    abstract val carouselItemsRecyclerAdapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>

    /**
     * Carousel Items Layout Manager -- can be customized by subclasses. Defaults to Horizontal
     * scrolling [LinearLayoutManager]
     */
    open val carouselItemsRecyclerLayoutManager: RecyclerView.LayoutManager by lazy {
        // Created on first access, which is in onViewCreated, so context is attached by then. The
        // same instance is kept for the fragment's lifetime and reused if the view is recreated.
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * Set any content description associated with the header OR the header location field
     */
    private fun setHeaderTextContentDesciption() {
        requireView().findViewById<ConstraintLayout>(R.id.header_container).run {
            val stringBuilder = StringBuilder()
            // The tag is skipped when null or empty. With tag "New", header "Deals" and formatted
            // location L, the description is "New; Deals L".
            if (!carouselHeaderTag.isNullOrEmpty()) {
                stringBuilder.append(carouselHeaderTag)
                stringBuilder.append("; ")
            }
            stringBuilder.append(carouselHeaderText)
            requireView().findViewById<TextView>(R.id.carousel_section_header_location)
                .run {
                    // Reads the TextView's current text rather than the property, so the location
                    // must already be on the view. From onViewCreated this runs after the
                    // location text is assigned.
                    val formattedPostalCode = FormatUtil.formatPostalCode(this.text.toString())
                    if (!formattedPostalCode.isNullOrEmpty()) {
                        stringBuilder.append(" ")
                        stringBuilder.append(formattedPostalCode)
                    }
                }
            contentDescription = stringBuilder
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Configure Carousel Header Content ...
        requireView().findViewById<TextView>(R.id.carousel_section_header_text).text = carouselHeaderText

        // turn visibility of tag based on presence of tag text
        requireView().findViewById<KdsTags>(R.id.carousel_tag).run {
            // Shown for any non-null tag, including an empty one, while the content description
            // skips empty tags.
            visibility = if (carouselHeaderTag != null) View.VISIBLE else View.GONE
            setTagLabelString(carouselHeaderTag ?: "")
        }
        requireView().findViewById<TextView>(R.id.carousel_section_header_location).run {
            text = carouselHeaderLocationText ?: ""
            visibleIf(!carouselHeaderLocationText.isNullOrBlank())
        }
        setHeaderTextContentDesciption()
        requireView().findViewById<TextView>(R.id.carousel_section_header_sub_text).text = carouselSubHeaderText

        // Configure Carousel "View All" Button Reference ...
        val viewAllButton = requireView().findViewById<TextView>(R.id.view_all_action)
        viewAllButton.text = carouselViewAllButtonText

        // Configure Carousel Adapter and Layout Manager References ...
        requireView().findViewById<RecyclerView>(R.id.carousel_items_recycler_view).adapter =
            carouselItemsRecyclerAdapter
        requireView().findViewById<RecyclerView>(R.id.carousel_items_recycler_view).layoutManager =
            carouselItemsRecyclerLayoutManager
        requireView().findViewById<TextView>(R.id.view_all_action)
            .setOnClickListener {
                onViewAllClick()
            }
    }

    override fun onDestroyView() {
        // Detach the reused layout manager so it can be set on the next view.
        view?.findViewById<RecyclerView>(R.id.carousel_items_recycler_view)?.layoutManager = null
        super.onDestroyView()
    }

    /**
     * Function for handling view all navigation to full list page.
     */
    abstract fun onViewAllClick()

    override fun getLayoutId() = R.layout.fragment_savings_carousel

    /**
     * Interface method, called by client, to request focus for the carousel
     * header.
     */
    fun requestHeaderFocus() {

        // Does nothing if the layout has no header_container. requireView() still throws when the
        // fragment has no view.
        requireView().findViewById<ConstraintLayout>(R.id.header_container)?.requestFocus()
        // The focused event makes screen readers announce the header after focus moves.
        requireView().findViewById<ConstraintLayout>(R.id.header_container)?.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED
        )
    }
}
