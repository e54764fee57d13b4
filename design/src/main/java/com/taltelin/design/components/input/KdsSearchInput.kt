/*
 * Builds a themed search field by inflating a layout that holds a SearchView, a title text, a scan
 * icon and a container whose height and background change with state. Nearly every property and
 * setter forwards to a child view looked up by id on each call, so the layout must be inflated
 * before any of them run. Focus changes on the query text go through one composite listener: the
 * internal handler is registered in init, and caller listeners are added to the same composite.
 * Init tints the icons, wires focus handling, then applies styled attributes, with transparency
 * last so the first background reflects it.
 */
package com.taltelin.design.components.input

import android.app.SearchableInfo
import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.cursoradapter.widget.CursorAdapter

import com.taltelin.design.R
import com.taltelin.design.components.ComponentSize
import com.taltelin.design.extensions.getDrawable
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.design.listeners.CompositeOnFocusChangeListener
import com.taltelin.design.util.ResourceUtils

/**
 * The `KdsSearchInput` is a ConstraintLayout that provides a customizable search input field with
 * a title, a scan icon and a close (X) button. Its size is configurable based on the
 * ComponentSize enum.
 * If the ComponentSize enum is not provided in the layout, the default value will be STANDARD.
 *
 * To use the `KdsSearchInput` in a layout XML file, include the `KdsSearchInput` element and
 * provide values for its attributes:
 *
 *  <com.taltelin.design.components.input.KdsSearchInput
 *         android:id="@+id/example_KdsSearchInput"
 *         android:layout_width="wrap_content"
 *         android:layout_height="wrap_content"
 *         app:inputTitle="@string/example_title"
 *         android:queryHint="@string/example_hint"
 *         android:maxLength="max_characters"
 *         app:componentSize="Compact"
 *         app:titleVisibility="false"
 *         app:showIcon="false" />
 *
 * Note: Every attribute has a default value, so all attributes are optional.
 */

class KdsSearchInput @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) :
        ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The getter reads straight from the inner SearchView, so it returns whatever adapter the
     * SearchView holds, not the backing field.
     */
    var suggestionsAdapter: CursorAdapter? = null
        get() {
            val searchView = findViewById<SearchView>(R.id.search_field)
            return searchView.suggestionsAdapter
        }
        set(value) {
            field = value
            val searchView = findViewById<SearchView>(R.id.search_field)
            searchView.suggestionsAdapter = value
        }
    /**
     * Installed as the SearchView's query-text focus listener; callers add to this composite
     * instead of replacing it, which keeps the internal icon and background handling running.
     */
    private var compositeListener: CompositeOnFocusChangeListener =
            CompositeOnFocusChangeListener()
    /**
     * Hides the scan icon on every focus change, refreshes the background, then re-shows the icon
     * only under the condition below. Example: focus lost with query "abc" leaves the icon gone;
     * focus lost with an empty or whitespace-only query and showIcon true shows it.
     */
    private val listenerForSearch = View.OnFocusChangeListener { _, hasFocus ->
        val iconImage = findViewById<ImageView>(R.id.iv_scan)
        iconImage.gone()

        updateBackground(hasFocus)

        val searchView = findViewById<SearchView>(R.id.search_field)
        val query: CharSequence = searchView.query
        // Only shows icon if query is blank, focus is lost and the icon is enabled
        if (query.isBlank() && !hasFocus && showIcon) {
            iconImage.visible()
        }
    }
    /**
     * Filled in init from the kds_opacity_disabled dimen and read as a float in setEnabled to dim
     * the container and title.
     */
    private val disabledOpacity = TypedValue()
    private val enabledOpacity = 1.0f
    /**
     * Chooses between the plain and the surface background variants in updateBackground; changed
     * only through setTransparent.
     */
    private var isTransparent: Boolean = true
    /**
     * The setter writes through to the title TextView, so the field and the visible text stay in
     * step.
     */
    var inputTitle: String = ""
        set(value) {
            field = value
            val titleTextView = findViewById<TextView>(R.id.title_text_search)
            titleTextView.text = value
        }
    var queryHint: String = ""
        set(value) {
            field = value
            val searchView = findViewById<SearchView>(R.id.search_field)
            searchView.queryHint = value
        }
    /**
     * Only COMPACT selects the compact height; any other value uses the standard height.
     * Reassigning layoutParams is what makes the container pick up the new height.
     */
    var componentSize: ComponentSize = ComponentSize.STANDARD
        set(value) {
            field = value
            val standardSize =
                    resources
                            .getDimension(R.dimen.kds_size_control_field_standard_height)
                            .toInt()
            val layoutParams =
                    findViewById<ConstraintLayout>(R.id.search_cl).layoutParams
            layoutParams.height =
                    if (value == ComponentSize.COMPACT) {
                        resources
                            .getDimension(R.dimen.kds_size_control_field_compact_height)
                            .toInt()
                    } else standardSize

            findViewById<ConstraintLayout>(R.id.search_cl).layoutParams = layoutParams
        }
    /**
     * Reads the live SearchView text; the setter replaces it without submitting.
     */
    var query: CharSequence = ""
        get() {
            val searchView = findViewById<SearchView>(R.id.search_field)
            return searchView.query
        }
        set(value) {
            field = value
            findViewById<SearchView>(R.id.search_field).setQuery(value, false)
        }
    /**
     * Backed by the SearchView's own flag, so the getter reports the SearchView's current state.
     */
    var queryRefinementEnabled: Boolean = true
        get() {
            val searchView = findViewById<SearchView>(R.id.search_field)
            return searchView.isQueryRefinementEnabled
        }
        set(value) {
            field = value
            val searchView = findViewById<SearchView>(R.id.search_field)
            searchView.isQueryRefinementEnabled = value
        }
    /**
     * Sets the icon's visibility directly; the focus handler also checks this flag before
     * re-showing the icon.
     */
    var showIcon: Boolean = true
        set(value) {
            field = value
            findViewById<ImageView>(R.id.iv_scan).visibility =
                    if (value) View.VISIBLE else View.GONE
        }

    init {
        // Attaches the inflated children to this layout; every findViewById below depends on this
        // running first.
        LayoutInflater.from(context).inflate(R.layout.kds_search_input, this, true)

        // Tint the barcode icon with the action ink color
        val iconBarcode =
                ContextCompat.getDrawable(context, R.drawable.kds_icons_barcode)?.let { drawable ->
                    DrawableCompat.wrap(drawable)

                    // Color comes from the theme attribute inkAction, so the tint follows the
                    // current theme.
                    val color = context.resolveColorAttribute(R.attr.inkAction)

                    // mutate() gives this drawable its own state so the tint does not spread to
                    // other users of the same resource; API 21 and above tint, older versions use
                    // an SRC_IN color filter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        drawable.mutate()
                        DrawableCompat.setTint(drawable, color)
                    } else {
                        drawable
                                .mutate()
                                .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                    drawable
                }
        // The close icon is tinted the same way as the barcode icon.
        val closeIcon =
                ContextCompat.getDrawable(context, R.drawable.kds_icons_close)?.let { drawable ->
                    // Wrap the drawable using DrawableCompat
                    DrawableCompat.wrap(drawable)

                    // Tint with the action ink color
                    val color = context.resolveColorAttribute(R.attr.inkAction)

                    // Set the color filter using DrawableCompat
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Use the newer setTint method on API 21 and above
                        drawable.mutate()
                        DrawableCompat.setTint(drawable, color)
                    } else {
                        // Use the older setColorFilter method for devices below API 21
                        drawable
                                .mutate()
                                .setColorFilter(color, PorterDuff.Mode.SRC_IN)
                    }
                    drawable
                }
        // The close button is the SearchView's internal search_close_btn, reached through the
        // appcompat id and given the tinted icon.
        findViewById<ImageView>(R.id.iv_scan).setImageDrawable(iconBarcode)
        (findViewById<SearchView>(R.id.search_field)
                .findViewById<View>(R.id.search_close_btn) as ImageView)
                .setImageDrawable(closeIcon)

        // The internal handler is registered before any caller listener can be added through
        // setOnQueryTextFocusChangeListener.
        compositeListener.registerListener(listenerForSearch)
        findViewById<SearchView>(R.id.search_field)
                .setOnQueryTextFocusChangeListener(compositeListener)

        // resolveRefs is true, so a dimen that references another resource is followed to its
        // final value.
        resources.getValue(R.dimen.kds_opacity_disabled, disabledOpacity, true)

        // Load attributes
        attrs.let {
            val typedArray =
                    context.theme.obtainStyledAttributes(it, R.styleable.KdsSearchInput, 0, 0)
            // A missing title attribute yields an empty string through the elvis fallback.
            inputTitle = typedArray.getString(R.styleable.KdsSearchInput_inputTitle) ?: ""
            // Assigning isEnabled calls the overridden setEnabled, which needs the views inflated
            // above.
            isEnabled = typedArray.getBoolean(R.styleable.KdsSearchInput_android_enabled, true)
            queryHint = typedArray.getString(R.styleable.KdsSearchInput_android_queryHint) ?: ""
            // Without the attribute the input is capped at 250 characters; the filter array below
            // replaces any filters on the inner text field.
            val maxLength = typedArray.getInt(R.styleable.KdsSearchInput_android_maxLength, 250)

            (findViewById<SearchView>(R.id.search_field)
                    .findViewById<View>(R.id.search_src_text) as TextView)
                    .filters = arrayOf(InputFilter.LengthFilter(maxLength))

            // The title is hidden unless titleVisibility is true.
            showTitle(
                    typedArray.getBoolean(R.styleable.KdsSearchInput_titleVisibility, false)
            )
            // 0 leaves the STANDARD default untouched; any nonzero value, for example 1, selects
            // COMPACT through the componentSize setter.
            val componentSizeValue =
                    typedArray.getInt(R.styleable.KdsSearchInput_componentSize, 0)
            if (componentSizeValue != 0) {
                componentSize = ComponentSize.COMPACT
            }
            // Goes through the showIcon setter, so the icon's initial visibility matches the
            // attribute.
            showIcon = typedArray.getBoolean(R.styleable.KdsSearchInput_showIcon, true)
            // Applied last; it calls updateBackground with this view's current focus, giving the
            // initial background.
            val transparentValue =
                    typedArray.getBoolean(R.styleable.KdsSearchInput_isTransparent, true)
            setTransparent(transparentValue)
            // Releases the TypedArray once all attributes have been read.
            typedArray.recycle()
        }
    }

    /**
     * Stores the flag and redraws the background immediately, instead of waiting for the next
     * focus change.
     */
    private fun setTransparent(bool: Boolean) {
        isTransparent = bool
        updateBackground(hasFocus())
    }

    /**
     * The resolved string goes through the inputTitle setter, so the TextView updates as well.
     */
    fun setInputTitle(@StringRes resId: Int) {
        inputTitle = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    /**
     * The resolved string goes through the queryHint setter, which pushes it to the SearchView.
     */
    fun setQueryHint(@StringRes resId: Int) {
        queryHint = ResourceUtils.resolveStringResourceSafely(context, resId)
    }

    fun setOnScanClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener(listener)
    }

    /**
     * With submit true the SearchView submits the query to its query text listener; with false it
     * only changes the text.
     */
    fun setQuery(query: CharSequence, submit: Boolean) {
        findViewById<SearchView>(R.id.search_field).setQuery(query, submit)
    }

    fun setOnCloseListener(listener: SearchView.OnCloseListener) {
        findViewById<SearchView>(R.id.search_field).setOnCloseListener(listener)
    }

    /**
     * Passes the listener to the composite's registerListener, not to the SearchView, so the
     * internal focus handler stays attached.
     */
    fun setOnQueryTextFocusChangeListener(listener: View.OnFocusChangeListener) {
        compositeListener.registerListener(listener)
    }

    fun setOnQueryTextListener(listener: SearchView.OnQueryTextListener) {
        findViewById<SearchView>(R.id.search_field).setOnQueryTextListener(listener)
    }

    /**
     * Targets the inner search_src_text field, so editor actions such as the keyboard search key
     * reach this listener.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        (findViewById<SearchView>(R.id.search_field)
                .findViewById<View>(R.id.search_src_text) as TextView)
                .setOnEditorActionListener(listener)
    }

    /**
     * Kotlin lambda form of the overload above, attached to the same inner text field.
     */
    fun setOnEditorActionListener(listener: (v: TextView?, actionId: Int, event: KeyEvent?) -> Boolean) {
        (findViewById<SearchView>(R.id.search_field)
                .findViewById<View>(R.id.search_src_text) as TextView)
                .setOnEditorActionListener(listener)
    }

    /**
     * Registers a listener that will be notified of actions the user makes on one of the
     * suggestions
     * that may be shown along with the query text box.
     *
     * @param listener listener to notify of actions on suggestions
     */
    fun setOnSuggestionListener(listener: SearchView.OnSuggestionListener) {
        findViewById<SearchView>(R.id.search_field)
                .setOnSuggestionListener(listener)
    }

    /**
     * Sets the SearchableInfo for this SearchView. Properties in the SearchableInfo are used
     * to display labels, hints, suggestions, create intents for launching search results screens,
     * and
     * other behaviors.
     *
     * @param searchable a SearchableInfo that can be used to retrieve suggestions
     */
    fun setSearchableInfo(searchable: SearchableInfo) {
        findViewById<SearchView>(R.id.search_field)
                .setSearchableInfo(searchable)
    }

    /**
     * Sets whether the search button (the arrow) will be visible and clickable.
     *
     * @param enabled true to enable the search button, false to disable it
     */
    fun setSubmitButtonEnabled(enabled: Boolean) {
        findViewById<SearchView>(R.id.search_field)
                .setSubmitButtonEnabled(enabled)
    }

    /**
     * Switches between the visible and gone extensions, so a hidden title takes no space in the
     * layout.
     */
    fun showTitle(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.title_text_search).visible()
        } else {
            findViewById<TextView>(R.id.title_text_search).gone()
        }
    }

    /**
     * Disabling dims the container and title to disabledOpacity, disables every SearchView
     * descendant and makes the SearchView and scan icon neither focusable nor clickable; enabling
     * restores each of these with opacity 1.0.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!enabled) {
            enableSearchView(findViewById<SearchView>(R.id.search_field), false)
            findViewById<ConstraintLayout>(R.id.search_cl).alpha = disabledOpacity.float
            findViewById<SearchView>(R.id.search_field).isFocusable = false
            findViewById<SearchView>(R.id.search_field).isClickable = false
            findViewById<ImageView>(R.id.iv_scan).isFocusable = false
            findViewById<ImageView>(R.id.iv_scan).isClickable = false
            findViewById<TextView>(R.id.title_text_search).isEnabled = false
            findViewById<TextView>(R.id.title_text_search).alpha = disabledOpacity.float
        } else {
            enableSearchView(findViewById<SearchView>(R.id.search_field), true)
            findViewById<ConstraintLayout>(R.id.search_cl).alpha = enabledOpacity
            findViewById<ImageView>(R.id.iv_scan).isFocusable = true
            findViewById<ImageView>(R.id.iv_scan).isClickable = true

            findViewById<SearchView>(R.id.search_field).isFocusable = true
            findViewById<SearchView>(R.id.search_field).isClickable = true
            findViewById<TextView>(R.id.title_text_search).isEnabled = true
            findViewById<TextView>(R.id.title_text_search).alpha = enabledOpacity
        }
    }

    /**
     * Walks the tree depth-first, so nested children of the SearchView are enabled or disabled
     * too; a plain View ends the recursion.
     */
    private fun enableSearchView(view: View, enable: Boolean) {
        view.isEnabled = enable
        val group = view as? ViewGroup ?: return // Early exit if not a ViewGroup
        val childCount = group.childCount
        for (i in 0 until childCount) {
            enableSearchView(group.getChildAt(i), enable)
        }
    }

    /**
     * Maps the two flags to four backgrounds: transparent and focused gives focused, opaque and
     * focused gives focused_with_surface, opaque and unfocused gives with_surface, and transparent
     * and unfocused falls to the plain background.
     */
    private fun updateBackground(hasFocus: Boolean) {
        val cl = findViewById<ConstraintLayout>(R.id.search_cl)
        cl.background =
                when {
                    isTransparent && hasFocus -> getDrawable(R.drawable.kds_et_background_focused)
                    !isTransparent && hasFocus ->
                            getDrawable(
                                    R.drawable
                                            .kds_et_background_focused_with_surface
                            )
                    !isTransparent && !hasFocus ->
                            getDrawable(R.drawable.kds_et_background_with_surface)
                    else -> getDrawable(R.drawable.kds_et_background)
                }
    }
}
