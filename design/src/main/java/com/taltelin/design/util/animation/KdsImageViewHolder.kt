/*
 * Holds one thumbnail item: populateData loads the image into the kds_image_viewer_thumb_nail view
 * with loadSpinner, and setOnClickListener makes the whole item view clickable.
 */
package com.taltelin.design.util.animation

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.R
import com.taltelin.design.extensions.loadSpinner

class KdsImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun populateData(imageUri: Any?) {
        itemView.findViewById<ImageView>(R.id.kds_image_viewer_thumb_nail).loadSpinner(imageUri, true)
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }
}
