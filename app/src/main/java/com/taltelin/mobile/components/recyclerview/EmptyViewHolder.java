/*
 * Empty row for predictive search that shows one of two messages. Both strings are read once in
 * the constructor. setEmptyText(true) shows the no-results text, and false shows the text for
 * queries shorter than three characters.
 */
package com.taltelin.mobile.components.recyclerview;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    String queryLessThanThreeText;
    String noResultsText;
    TextView predictiveTextNoResults;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        queryLessThanThreeText = itemView.getContext().getString(R.string.home_query_less_than_three_characters);
        noResultsText = itemView.getContext().getString(R.string.home_no_predictive_results);
        predictiveTextNoResults = itemView.findViewById(R.id.predictive_search_no_results);
    }

    public void setEmptyText(boolean showNoResults) {
        predictiveTextNoResults.setText(showNoResults ? noResultsText : queryLessThanThreeText);
    }
}
