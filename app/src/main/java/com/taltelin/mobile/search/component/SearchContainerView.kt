/*
 * A constraint layout holding a search bar with a tinted search icon, a hint text, a tappable
 * container and a barcode-scan button. bindSearchView looks each child up by id, so it needs the
 * children to exist before it wires the callbacks. toggleSearchBarVisibility shows or hides the
 * container.
 */
package com.taltelin.mobile.search.component

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R

class SearchContainerView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    fun bindSearchView(
        hintText: String,
        image: Drawable?,
        navigateToSearch: () -> Unit,
        startSearch: (Context) -> Unit,
        startBarcodeScan: (Context) -> Unit
    ) {
        findViewById<ImageView>(R.id.searchImage).apply {
            setImageDrawable(image)
            // SRC_IN replaces the icon's colours with the resolved inkSubdued colour and keeps
            // only its shape.
            setColorFilter(
                context.resolveColorAttribute(R.attr.inkSubdued),
                PorterDuff.Mode.SRC_IN
            )
        }

        findViewById<TextView>(R.id.search_hint).apply {
            text = hintText
        }

        // A tap calls startSearch with the view's context, then navigateToSearch, in that order.
        findViewById<SearchContainerView>(R.id.search_container).setOnClickListener {
            startSearch(context)
            navigateToSearch()
        }

        findViewById<ImageView>(R.id.scan_product).setOnClickListener {
            startBarcodeScan(context)
        }
    }

    fun toggleSearchBarVisibility(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        findViewById<View>(R.id.search_container).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
