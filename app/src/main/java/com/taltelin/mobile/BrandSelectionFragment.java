/*
 * Shows a screen of brand tiles split into installed and not-installed sections, rebuilding both
 * grids from the Banners enum when the view is created and again on every resume. A banner
 * qualifies when it is not UNKNOWN, not the current banner, and part of the family of stores. It
 * counts as installed when the package manager has a launch intent for its package. Tiles go into
 * horizontal rows whose tile count depends on screen width. Tapping a tile forwards its banner to
 * the hosting activity, which onAttach requires to implement BrandSelectionHost.
 */
package com.taltelin.mobile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taltelin.mobile.banner.Banners;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.ui.util.GUIUtil;
import com.taltelin.mobile.util.LayoutTypeSpecifications;

import java.util.ArrayList;

/**
 * Allows the user to select a different brand to launch
 */
public class BrandSelectionFragment extends AbstractFragment {

    /**
     * Hosting activity interface.
     */
    public interface BrandSelectionHost {
        /**
         * Called when a brand is selected for viewing.
         *
         * @param banner banner
         */
        void onBrandPressed(Banners banner);
    }

    /**
     * Set in onAttach; every tile's click handler calls it.
     */
    private BrandSelectionHost host;

    private LinearLayout llInstalled;
    private LinearLayout llNotInstalled;

    private TextView tvInstalled;
    private TextView tvNotInstalled;

    /**
     * Cleared at the start of each loadBanners call, so repeated resumes do not duplicate entries.
     */
    private ArrayList<Banners> installed = new ArrayList<>();
    private ArrayList<Banners> notInstalled = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Reloads so that a brand installed or removed while away appears in the right section.
        loadBanners();
    }

    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.brands_selection, container, false);
        configureFragmentView(view);

        return view;
    }

    @Override
    public void updateActionBar() {
        requireActivity().setTitle(R.string.action_bar_brands_selection_screen_description);
    }

    private void configureFragmentView(View view) {
        tvInstalled = view.findViewById(R.id.brands_installed_header);
        tvNotInstalled = view.findViewById(R.id.brands_not_installed_header);

        llInstalled = view.findViewById(R.id.brands_installed);
        llNotInstalled = view.findViewById(R.id.brands_not_installed);

        // First build of the grids; onResume builds them again, so the work runs twice when the
        // screen first appears.
        loadBanners();
    }

    private void loadBanners() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Columns are the screen width in dp divided by the tile width, 120 on small devices and
        // 175 otherwise; 360 dp small gives 3 and 800 dp large gives 4. Below 120 dp the result is
        // 0, and each row then holds a single tile.
        final int numColumns;
        if (LayoutTypeSpecifications.isThisDeviceSmall(getActivity())) {
            numColumns = GUIUtil.getWidthDp(getActivity()) / 120;
        } else {
            numColumns = GUIUtil.getWidthDp(getActivity()) / 175;
        }

        installed.clear();
        notInstalled.clear();

        for (final Banners banner : Banners.values()) {
            if (!banner.equals(Banners.UNKNOWN) && !banner.equals(getTaltelinContext().getBanner())
                    && banner.isFamilyOfStores()) {
                // Any exception from the package lookup is treated as not installed.
                try {
                    if (getActivity().getPackageManager().getLaunchIntentForPackage(banner.getPackageName()) != null) {
                        installed.add(banner);
                    } else {
                        notInstalled.add(banner);
                    }
                } catch (Exception exception) {
                    notInstalled.add(banner);
                }
            }
        }

        llInstalled.removeAllViews();
        llNotInstalled.removeAllViews();

        // The current banner's tile always comes first in the installed section, so this row
        // starts with one item already counted.
        LinearLayout newRow = makeNewRow();
        int itemsInNewRow = 1;
        addBrand(newRow,
                Banners.fromKey(getTaltelinContext().getBanner().getBannerKey()),
                inflater,
                true);
        tvInstalled.setVisibility(View.VISIBLE);
        for (Banners banner : installed) {
            // A full row is flushed before the next tile. With 3 columns, the current banner plus
            // installed A and B fill row one, and C starts row two.
            if (itemsInNewRow >= numColumns) {
                llInstalled.addView(newRow);
                newRow = makeNewRow();
                itemsInNewRow = 0;
            }

            addBrand(newRow, banner, inflater, true);
            itemsInNewRow++;
        }
        // The last row is always added, since it holds at least the current banner or a tile that
        // followed a flush.
        llInstalled.addView(newRow);

        if (notInstalled.size() > 0) {
            tvNotInstalled.setVisibility(View.VISIBLE);
        } else {
            tvNotInstalled.setVisibility(View.GONE);
        }

        // Not-installed rows start at zero. When the list is empty, an empty row is still added
        // and the header is hidden.
        newRow = makeNewRow();
        itemsInNewRow = 0;
        for (Banners banner : notInstalled) {
            if (itemsInNewRow >= numColumns) {
                llNotInstalled.addView(newRow);
                newRow = makeNewRow();
                itemsInNewRow = 0;
            }

            addBrand(newRow, banner, inflater, false);
            itemsInNewRow++;
        }
        llNotInstalled.addView(newRow);
    }

    private LinearLayout makeNewRow() {
        LinearLayout newRow = new LinearLayout(getActivity());
        newRow.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        newRow.setOrientation(LinearLayout.HORIZONTAL);
        return newRow;
    }

    private void addBrand(LinearLayout row, Banners banner, LayoutInflater li, boolean installed) {
        View v = li.inflate(R.layout.brand_tile, row, false);

        ImageView ivLogo = v.findViewById(R.id.brand_tile_logo);

        ivLogo.setImageResource(banner.getLogoResourceId());
        // Wording is "Open … app" for installed brands and "Download … app" otherwise.
        ivLogo.setContentDescription((installed ? "Open " : "Download ") + banner.getDisplayText() + " app");

        v.setOnClickListener((view) -> host.onBrandPressed(banner));

        row.addView(v);
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        try {
            // Rethrows with a message naming the activity, so a host that does not implement the
            // interface fails at attach time instead of on the first tap.
            host = (BrandSelectionHost) requireActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    requireActivity().toString()
                    + " needs to implement BrandSelectionHost");
        }
    }

    @NonNull
    @Override
    public String getAnalyticsFeatureName() {
        return "My Brand";
    }

    @NonNull
    @Override
    public String getAnalyticsPageName() {
        return "My Brand";
    }
}
