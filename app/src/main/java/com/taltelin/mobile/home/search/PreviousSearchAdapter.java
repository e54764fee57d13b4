package com.taltelin.mobile.home.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.util.app.CollectionUtil;

import java.util.List;

/**
 * Adapter to display a header view with search query item views.
 */
public class PreviousSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * The header always takes position 0. Query items take positions 1..n.
   */
  @VisibleForTesting
  public static final int VIEW_TYPE_HEADER = 0;

  @VisibleForTesting
  public static final int VIEW_TYPE_ITEM = 1;

  private List<String> previousSearches;
  private PreviousSearchClickListener listener;

  public PreviousSearchAdapter(@NonNull Iterable<String> previousSearches,
      @NonNull PreviousSearchClickListener listener) {
    this.previousSearches = CollectionUtil.newArrayList(previousSearches);
    this.listener = listener;
  }

  /**
   * Set the list of past search values.
   *
   * @param previousSearches A list of past search values.
   */
  public void setPreviousSearches(List<String> previousSearches) {
    // Keeps the given list itself and does not notify the adapter, so the caller must refresh the
    // view. A null list makes getItemCount throw.
    this.previousSearches = previousSearches;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_HEADER) {
      View header = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.two_line_list_header, parent, false);
      return new HeaderViewHolder(header);
    }

    View previousSearch = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.previous_search_list_item, parent, false);
    return new ItemViewHolder(previousSearch);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    int positionType = getItemViewType(position);
    if (positionType == VIEW_TYPE_HEADER) {
      // Bind header data
      HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
      Context context = headerViewHolder.getHeaderView().getContext();
      headerViewHolder.getHeaderView()
          .setText(context.getString(R.string.home_search_previous_searches_title));
      headerViewHolder.getSubheaderView().setVisibility(View.GONE);
      // The title is hidden when there are no searches. In that case getItemCount returns 0, so
      // this row is not shown anyway.
      headerViewHolder.getHeaderView().setVisibility(previousSearches.size() != 0
          ? View.VISIBLE : View.GONE);
    } else {
      // Bind item view data
      // Position includes header, so subtract 1 to get the correct indexing for data
      // set data
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      // For example, position 1 shows the first query at index 0.
      String searchQueryText = previousSearches.get(position - 1);
      itemViewHolder.getSearchQuery().setText(searchQueryText);
      itemViewHolder.itemView.setOnClickListener(view ->  {
        // The tap number is the adapter position, which counts the header, so the first query
        // reports 1.
        listener.onClickPreviousSearchItem(searchQueryText, position);
      });
    }

  }

  @Override
  public int getItemCount() {
    int listSize = previousSearches.size();
    // The header is added only when there is at least one query. Three searches give 4 rows, and
    // none give 0 rows with no header.
    return listSize > 0 ? listSize + 1 : listSize;
  }

  @Override
  public int getItemViewType(int position) {
    // This works only because the header type constant is 0, which is also the header's position.
    if (position == VIEW_TYPE_HEADER) {
      return VIEW_TYPE_HEADER;
    }
    return VIEW_TYPE_ITEM;
  }

  /**
   * Listener interface for when a user clicks on a previous search query item.
   */
  public interface PreviousSearchClickListener {

    /**
     * Callback for when a previous search query item is clicked.
     * @param selectedQuery The query string of the item selected
     * @param tapNumber The item location of the selected query
     */
    void onClickPreviousSearchItem(@NonNull String selectedQuery, int tapNumber);
  }

  /**
   * View holder for each previous search query item.
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView searchQuery;

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      searchQuery = itemView.findViewById(R.id.previous_search_query);
    }

    public TextView getSearchQuery() {
      return searchQuery;
    }
  }

  /**
   * View holder for header item.
   */
  public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView headerView;
    private final TextView subheaderView;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      headerView = itemView.findViewById(R.id.headerView);
      subheaderView = itemView.findViewById(R.id.subheaderView);
    }

    public TextView getHeaderView() {
      return headerView;
    }

    public TextView getSubheaderView() {
      return subheaderView;
    }
  }
}
