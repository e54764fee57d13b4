/*
 * Shows a horizontally scrolling RecyclerView whose items are whole View objects supplied by the
 * caller and handed to a CarouselAdapter. Until the caller calls populateViews, the constructor
 * fills the carousel with shimmering placeholder views. The skeletonNum and skeletonSrc attributes
 * set how many placeholders there are and which layout they use. Click listeners are passed
 * straight through to the adapter.
 */
package com.taltelin.design.components

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.taltelin.design.R

class KdsCarousel : LinearLayout {

    private val bodyList = ArrayList<View>()
    private var skeletonNum = 5
    private var skeletonLayoutSrc = 0
    /**
     * Created in the constructor before populateViews is first called there.
     */
    private lateinit var carouselAdapter: CarouselAdapter

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.kds_carousel, this, true)
        carouselAdapter = CarouselAdapter(context)
        findViewById<RecyclerView>(R.id.kds_carousel_recyclerView).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.kds_carousel_recyclerView).adapter = carouselAdapter

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.KdsCarousel, 0, 0)
        // A value of 0 means no custom skeleton, so each placeholder keeps the default content of
        // kds_carousel_item_placeholder_layout.
        skeletonLayoutSrc = typedArray.getResourceId(R.styleable.KdsCarousel_skeletonSrc, 0)
        skeletonNum = typedArray.getInt(R.styleable.KdsCarousel_skeletonNum, 5)
        // skeletons
        for (i in 0 until skeletonNum) {
            val body = LayoutInflater.from(context)
                .inflate(R.layout.kds_carousel_item_placeholder_layout, null, false)
            bodyList.add(body)

            // If inflating the custom skeleton throws, removeAllViews has not run yet. The
            // placeholder then keeps its default shimmer content, and the error is only logged.
            try {
                if (skeletonLayoutSrc != 0) {
                    val skeletonLayout =
                        LayoutInflater.from(context).inflate(skeletonLayoutSrc, null, false)
                    body.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                        .removeAllViews()
                    body.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container)
                        .addView(skeletonLayout)
                }
            } catch (e: Exception) {
                Log.e("KdsCarousel", "InflateException, please pass a validate layout resource!")
            }
            // Shimmer is started on every placeholder, whether or not a custom skeleton was
            // inflated.
            body.findViewById<ShimmerFrameLayout>(R.id.shimmer_view_container).startShimmer()
        }
        populateViews(bodyList)
        typedArray.recycle()
    }

    /**
     * Replaces the adapter's item list, so passing the real views here takes the place of the
     * skeletons. A null list is passed through unchanged.
     */
    fun populateViews(itemViewList: List<View>?) {
        carouselAdapter.itemViewList = itemViewList
    }

    fun registerOnItemClickListener(listener: CarouselAdapter.OnItemClickListener) {
        carouselAdapter.registerListener(listener)
    }

    fun registerOnItemClickListener(listener: (Int) -> Unit) {
        carouselAdapter.registerListener(listener)
    }
}
