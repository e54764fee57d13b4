package com.taltelin.mobile.components.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * An adapter of sections, each a header row followed by its item rows. Subclasses give the
 * sections and items; the adapter maps each position to its section and position in the section.
 * An empty section shows no header unless {@link #shouldShowHeadersForEmptySections} is on.
 *
 * @param <VH> the view holder type
 */
public abstract class SectionedRecyclerViewAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public static final int VIEW_TYPE_HEADER = -2;
    public static final int VIEW_TYPE_ITEM = -1;

    private boolean showHeadersForEmptySections;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /**
     * A partial rebind; by default the whole row is bound again.
     */
    public void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition,
                                 List<Object> payloads) {
        onBindViewHolder(holder, section, relativePosition, absolutePosition);
    }

    public int getHeaderViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        return VIEW_TYPE_ITEM;
    }

    public long getItemId(int section, int relativePosition, int absolutePosition) {
        return RecyclerView.NO_ID;
    }

    public void shouldShowHeadersForEmptySections(boolean show) {
        showHeadersForEmptySections = show;
    }

    private boolean hasHeader(int section) {
        return showHeadersForEmptySections || getItemCount(section) > 0;
    }

    /**
     * @return {section, position in the section (-1 for the header)} of the adapter position
     */
    public int[] getSectionIndexAndRelativePosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int header = hasHeader(section) ? 1 : 0;
            int size = header + getItemCount(section);
            if (position < start + size) {
                return new int[]{section, position - start - header};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    /**
     * @return the adapter position of the section's header row (where its first row would be, if it shows none)
     */
    public int getSectionHeaderPosition(int section) {
        int position = 0;
        for (int previous = 0; previous < section; previous++) {
            position += (hasHeader(previous) ? 1 : 0) + getItemCount(previous);
        }
        return position;
    }

    public boolean isHeader(int position) {
        return getSectionIndexAndRelativePosition(position)[1] == -1;
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += (hasHeader(section) ? 1 : 0) + getItemCount(section);
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        int[] location = getSectionIndexAndRelativePosition(position);
        return location[1] == -1
                ? getHeaderViewType(location[0])
                : getItemViewType(location[0], location[1], position);
    }

    @Override
    public long getItemId(int position) {
        int[] location = getSectionIndexAndRelativePosition(position);
        return getItemId(location[0], location[1], position);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        int[] location = getSectionIndexAndRelativePosition(position);
        if (location[1] == -1) {
            onBindHeaderViewHolder(holder, location[0]);
        } else {
            onBindViewHolder(holder, location[0], location[1], position);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        int[] location = getSectionIndexAndRelativePosition(position);
        if (location[1] == -1) {
            onBindHeaderViewHolder(holder, location[0]);
        } else if (payloads.isEmpty()) {
            onBindViewHolder(holder, location[0], location[1], position);
        } else {
            onBindViewHolder(holder, location[0], location[1], position, payloads);
        }
    }
}
