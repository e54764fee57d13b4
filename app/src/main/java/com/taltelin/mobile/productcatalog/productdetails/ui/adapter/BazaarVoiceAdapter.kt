/*
 * Renders a product's review section in a RecyclerView from a list of ReviewPageViewType items.
 * Each item maps to a layout resource id, which serves both as the view type and as the layout to
 * inflate. onCreateViewHolder builds the matching holder, and onBindViewHolder fills only the two
 * holders that carry data. On the first bind after attachment, a scroll listener is added that
 * asks the Listener for more reviews when the last item is completely visible. The dedicatedPage
 * flag reaches only the review-row holder: outside the dedicated page, rows are cut to two lines
 * and open the full list when tapped.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bazaarvoice.bvandroidsdk.Review
import com.taltelin.design.components.KdsRatingBar
import com.taltelin.mobile.R
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.RatingStatistics
import com.taltelin.mobile.productcatalog.productdetails.viewmodel.ReviewPageViewType
import com.taltelin.mobile.ui.extensions.inflate

class BazaarVoiceAdapter(private val dedicatedPage: Boolean, private val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in onAttachedToRecyclerView; because it is lateinit, any use before attachment
     * throws.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Holds the RecyclerView that already has the scroll listener, so initScrollListener adds one
     * at most once per RecyclerView instance.
     */
    private var scrollListenerTarget: RecyclerView? = null

    /**
     * viewAll gets -1 from the view-all button and the holder's adapterPosition from a tapped
     * review row.
     */
    interface Listener {
        fun viewAll(scrollPosition: Int?)
        fun loadMoreReviews()
    }

    /**
     * Drives item count and view types; assigning it calls no notify method here, so the caller
     * must notify the adapter for changes to appear.
     */
    var viewTypes: List<ReviewPageViewType> = emptyList()

    /**
     * The incoming viewType is a layout id produced by getItemViewType, so the same int picks the
     * holder and the layout to inflate; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PdpDividerViewHolder.layout -> PdpDividerViewHolder(parent.inflate(viewType))
            DedicatedPageDividerViewHolder.layout -> DedicatedPageDividerViewHolder(
                parent.inflate(
                    viewType
                )
            )
            ReviewStatisticsViewHolder.layout -> ReviewStatisticsViewHolder(
                parent.inflate(viewType),
                dedicatedPage,
                listener)
            ViewAllReviewsViewHolder.layout -> ViewAllReviewsViewHolder(
                parent.inflate(viewType),
                clickListener = {
                    listener.viewAll(-1)
                }
            )
            BlankViewHolder.layout -> BlankViewHolder(parent.inflate(viewType))
            RatingsStatisticsViewHolder.layout -> RatingsStatisticsViewHolder(parent.inflate(viewType))
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }
    }

    /**
     * Written as an exhaustive when without else, so a new ReviewPageViewType subtype must get a
     * branch here or this stops compiling.
     */
    override fun getItemViewType(position: Int): Int = when (viewTypes[position]) {
        is ReviewPageViewType.PdpDivider -> PdpDividerViewHolder.layout
        is ReviewPageViewType.DedicatedPageDivider -> DedicatedPageDividerViewHolder.layout
        is ReviewPageViewType.ReviewsStatistics -> ReviewStatisticsViewHolder.layout
        is ReviewPageViewType.ViewAllReviews -> ViewAllReviewsViewHolder.layout
        is ReviewPageViewType.RatingsStatistics -> RatingsStatisticsViewHolder.layout
        is ReviewPageViewType.Blank -> BlankViewHolder.layout
    }

    override fun getItemCount(): Int {
        return viewTypes.size
    }

    /**
     * getOrNull makes an out-of-range position bind nothing; a holder whose item has a different
     * type or null data keeps its previous content, and dividers, blank and view-all holders have
     * nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = viewTypes.getOrNull(position)
        when (holder) {
            is ReviewStatisticsViewHolder -> (item as? ReviewPageViewType.ReviewsStatistics)?.data?.let {
                holder.bind(it)
            }
            is RatingsStatisticsViewHolder -> (item as? ReviewPageViewType.RatingsStatistics)?.data?.let {
                holder.bind(it)
            }
        }

        // Runs on every bind, but after the first call it returns at the identity check.
        initScrollListener()
    }

    private fun initScrollListener() {
        if (scrollListenerTarget === recyclerView) return
        scrollListenerTarget = recyclerView
        // Requires a LinearLayoutManager, or the cast throws; the manager is captured once, when
        // the listener is registered.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // With 8 items, this fires whenever position 7 is completely visible, on every
                // scroll event while that holds, so loadMoreReviews can be called repeatedly; with
                // an empty list both sides are -1, so it fires as well.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == viewTypes.size - 1) {
                    listener.loadMoreReviews()
                }
            }
        })
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    //region view holder information
    class ReviewStatisticsViewHolder(
        var view: View,
        isDedicatedView: Boolean,
        listener: Listener
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.review_item_element
        }

        /**
         * On the product page, the comment is limited to two lines with a trailing ellipsis, and
         * the whole row becomes a tap target; on the dedicated page, rows show full text and are
         * not clickable.
         */
        init {
            if (!isDedicatedView) {
                view.findViewById<TextView>(R.id.comment).run {
                    maxLines = 2
                    ellipsize = TextUtils.TruncateAt.END
                }
                view.findViewById<LinearLayout>(R.id.reviewItemElement).setOnClickListener {
                    // adapterPosition is read at click time, so it reflects the row's current
                    // place in the list and can be -1 if the holder is no longer bound.
                    listener.viewAll(adapterPosition)
                }
            }
        }

        fun bind(review: Review) {
            // Each field is looked up by id on every bind; the rating is converted to Int before
            // it is passed to setRate.
            view.findViewById<KdsRatingBar>(R.id.ratingBar).setRate(review.rating.toInt())
            view.findViewById<TextView>(R.id.commentTitle).text = review.title
            view.findViewById<TextView>(R.id.comment).text = review.reviewText
        }
    }

    class PdpDividerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.review_divider_pdp
        }
    }

    class DedicatedPageDividerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.review_divider_dedicated_page
        }
    }

    class BlankViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.blank_view
        }
    }

    class ViewAllReviewsViewHolder(
        val view: View,
        val clickListener: View.OnClickListener
    ) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.view_all_reviews
        }

        init {
            view.findViewById<TextView>(R.id.tvViewAllReviews).run {
                setOnClickListener(clickListener)
            }
        }
    }

    class RatingsStatisticsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val layout = R.layout.ratings_overview
        }

        /**
         * A null overall rating leaves the average text and rating bar as they were. A null total
         * leaves the bar maxima unchanged. Null per-star counts are shown as 0.
         */
        fun bind(ratingStatistics: RatingStatistics) {
            with(view) {
                (ratingStatistics.overAllRating)?.let {
                    findViewById<TextView>(R.id.averageRating).run {
                        text = it.toFloat().toString()
                    }

                    findViewById<KdsRatingBar>(R.id.kdsRatingBar).setRate(it.toFloat())
                }

                // The total becomes the max of all five progress bars, so each bar shows its star
                // count as a share of the total; for example, 3 five-star reviews out of 12 fill a
                // quarter of that bar.
                ratingStatistics.totalReviewsCount?.let {
                    findViewById<KdsRatingBar>(R.id.kdsRatingBar)
                        .setShouldShowNumberOfReviews(true)

                    findViewById<KdsRatingBar>(R.id.kdsRatingBar)
                        .setNumberOfReviews(it)

                    // Each star row reuses the same inner ids, so the row view is found first and
                    // the progress bar is then searched inside it.
                    findViewById<View>(R.id.ratingFive).findViewById<ProgressBar>(R.id.ratingProgressBar).max = it

                    findViewById<View>(R.id.ratingFour).findViewById<ProgressBar>(R.id.ratingProgressBar).max = it

                    findViewById<View>(R.id.ratingThree).findViewById<ProgressBar>(R.id.ratingProgressBar).max = it

                    findViewById<View>(R.id.ratingTwo).findViewById<ProgressBar>(R.id.ratingProgressBar).max = it

                    findViewById<View>(R.id.ratingOne).findViewById<ProgressBar>(R.id.ratingProgressBar).max = it
                }

                // Unlike the other four rows, the five-star row's rating label is not set here, so
                // it keeps whatever text its layout gives it.
                findViewById<View>(R.id.ratingFive).findViewById<TextView>(R.id.ratingCount).text =
                    context?.getString(R.string.txt_total_reviews, (ratingStatistics.countFiveStar ?: 0).toString())

                findViewById<View>(R.id.ratingFive).findViewById<ProgressBar>(R.id.ratingProgressBar).progress =
                    ratingStatistics.countFiveStar ?: 0

                findViewById<View>(R.id.ratingFour).findViewById<TextView>(R.id.ratingCount).text =
                    context?.getString(R.string.txt_total_reviews, (ratingStatistics.countFourStar ?: 0).toString())
                findViewById<View>(R.id.ratingFour).findViewById<TextView>(R.id.rating).text =
                    "4"
                findViewById<View>(R.id.ratingFour).findViewById<ProgressBar>(R.id.ratingProgressBar).progress =
                    ratingStatistics.countFourStar ?: 0


                findViewById<View>(R.id.ratingThree).findViewById<TextView>(R.id.ratingCount).text =
                    context?.getString(R.string.txt_total_reviews, (ratingStatistics.countThreeStar ?: 0).toString())
                findViewById<View>(R.id.ratingThree).findViewById<TextView>(R.id.rating).text =
                    "3"
                findViewById<View>(R.id.ratingThree).findViewById<ProgressBar>(R.id.ratingProgressBar).progress =
                    ratingStatistics.countThreeStar ?: 0


                findViewById<View>(R.id.ratingTwo).findViewById<TextView>(R.id.ratingCount).text =
                    context?.getString(R.string.txt_total_reviews, (ratingStatistics.countTwoStar ?: 0).toString())
                findViewById<View>(R.id.ratingTwo).findViewById<TextView>(R.id.rating).text =
                    "2"
                findViewById<View>(R.id.ratingTwo).findViewById<ProgressBar>(R.id.ratingProgressBar).progress =
                    ratingStatistics.countTwoStar ?: 0


                findViewById<View>(R.id.ratingOne).findViewById<TextView>(R.id.ratingCount).text =
                    context?.getString(R.string.txt_total_reviews, (ratingStatistics.countOneStar ?: 0).toString())
                findViewById<View>(R.id.ratingOne).findViewById<TextView>(R.id.rating).text =
                    "1"
                findViewById<View>(R.id.ratingOne).findViewById<ProgressBar>(R.id.ratingProgressBar).progress =
                    ratingStatistics.countOneStar ?: 0
            }
        }
    }
    //endregion
}
