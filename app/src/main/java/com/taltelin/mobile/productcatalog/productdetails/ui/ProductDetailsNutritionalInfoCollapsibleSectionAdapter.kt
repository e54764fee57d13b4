/*
 * Binds one row per title, pairing title[i] with contents[i] after converting the content through
 * WebViewConverterUtil with the given context. Each NutritionInfoViewHolder also receives the
 * click listener.
 */
package com.taltelin.mobile.productcatalog.productdetails.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.productcatalog.productdetails.ui.utils.WebViewConverterUtil

/**
 * Adapter used to display collapsible section
 */
class ProductDetailsNutritionalInfoCollapsibleSectionAdapter(
    private val title: List<String>,
    private val contents: List<String>,
    private val productDetailsNutritionalInfoClickListener: ProductDetailsNutritionalInfoClickListener,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.product_detail_nutrional_collapsible_section_item, parent, false)
        return NutritionInfoViewHolder(layout)
    }

    /**
     * The cast holds because onCreateViewHolder only creates NutritionInfoViewHolder. The contents
     * list needs an entry at every position below title.size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NutritionInfoViewHolder)
            .bind(title[position], WebViewConverterUtil.convertWebViewText(contents[position], context),
                productDetailsNutritionalInfoClickListener)
    }

    /**
     * The row count comes from title only. For example, 3 titles with 2 contents make binding
     * position 2 throw.
     */
    override fun getItemCount(): Int {
        return title.size
    }

    /**
     * Interface used to listen click of nutritional info
     */
    interface ProductDetailsNutritionalInfoClickListener {
        /**
         * ProductDetailsCollapsibleFragment implements this and forwards the title to
         * ProductDetailFragment.
         */
        fun sendAnalyticsForNutritionalInfo(title: String)
    }
}
