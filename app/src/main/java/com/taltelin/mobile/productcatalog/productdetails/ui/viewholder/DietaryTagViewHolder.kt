package com.taltelin.mobile.productcatalog.productdetails.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R

/**
 * A Viewholder for dietary tags for a product (ex: gluten free)
 * @param view - the dietary tag view
 */
class DietaryTagViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Looked up once per holder; the layout must contain both ids, or construction throws.
     */
    private val dietaryTagName: TextView = view.findViewById(R.id.dietary_name)
    private val dietaryTagImage: ImageView = view.findViewById(R.id.dietary_image)

    fun onBind(name: String, imageIcon: Int) {
        dietaryTagName.text = name
        // imageIcon must be a drawable resource id.
        dietaryTagImage.setImageResource(imageIcon)
    }
}
