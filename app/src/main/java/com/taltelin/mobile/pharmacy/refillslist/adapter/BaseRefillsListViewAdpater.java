/*
 * Adapts a list of PrescriptionRefill objects to ListView rows inflated from the pharmacy refills
 * row layout. getView reuses or inflates a row, then getCellControls looks up that row's child
 * views and stores them in the shared protected fields, so those fields always point at the row
 * bound most recently. setDataSection fills those fields from one refill and builds a spoken
 * summary, so it must run after getCellControls has bound the same row. The count and the items
 * come straight from the list passed to the constructor, and isEnabled reports every position as
 * disabled.
 */
package com.taltelin.mobile.pharmacy.refillslist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taltelin.mobile.R;
import com.taltelin.mobile.pharmacy.domain.refills.PrescriptionRefill;
import com.taltelin.mobile.util.app.FormatUtil;

import java.text.NumberFormat;
import java.util.List;

/**
 * Base pharmacy refills list view adapter.
 */
public class BaseRefillsListViewAdpater extends ArrayAdapter<PrescriptionRefill> {

    /**
     * Child views of the row last passed to getCellControls; each getView call overwrites them, so
     * a subclass must use them before the next row is bound.
     */
    protected ViewGroup refillData;
    protected TextView prescriptionSectionHeaderTextView;
    protected LinearLayout prescriptionSectionHeaderLayout;
    protected ImageView addToCartImage;
    protected ImageView readyImage;
    protected ImageView inProgressImage;
    protected ImageView tooSoonImage;
    protected ImageView inReviewImage;
    protected ImageView expiredImage;
    protected TextView prescriptionName;
    protected TextView prescriptionNumber;
    protected TextView lastRefillDate;
    protected TextView refillPrice;
    protected LinearLayout layoutPrescriptionMessages;
    protected View sectionDivider;
    protected View itemDivider;
    /**
     * The list given to the constructor; getCount and getItem read it directly, so its size and
     * order define the rows.
     */
    List<PrescriptionRefill> refillsList;

    public BaseRefillsListViewAdpater(@NonNull Context context, int resource,
                                      @NonNull List<PrescriptionRefill> objects) {
        super(context, resource, objects);
        refillsList = objects;
    }

    @Override
    public int getCount() {
        return refillsList.size();
    }

    @Override
    public PrescriptionRefill getItem(int position) {
        // Throws IndexOutOfBoundsException when position is outside 0 to size minus one, as
        // List.get requires.
        return refillsList.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is and a new row is inflated only when the ListView offers
        // none; parent supplies the layout params, and attachToRoot is false because the ListView
        // attaches the row itself.
        View row = convertView;
        if (convertView == null) {
            row = LayoutInflater.from(getContext())
                    .inflate(R.layout.pharmacy_refills_listview_row, parent, false);
        }

        // Rebinds the shared view fields to this row, whether it was reused or newly inflated.
        getCellControls(row);

        return row;
    }

    private void getCellControls(View row) {

        refillData = row.findViewById(R.id.layout_pharmacy_refill_data);
        prescriptionSectionHeaderLayout = row.findViewById(R.id
                .textview_pharmacy_refills_section_header_layout);
        prescriptionSectionHeaderTextView = row
                .findViewById(R.id.textview_pharmacy_refills_section_header);
        addToCartImage = row
                .findViewById(R.id.imageview_pharmacy_add_prescription);
        readyImage = row.findViewById(R.id.imageview_pharmacy_ready);
        inProgressImage = row
                .findViewById(R.id.imageview_pharmacy_in_progress);
        tooSoonImage = row.findViewById(R.id.imageview_pharmacy_too_soon);
        inReviewImage = row.findViewById(R.id.imageview_pharmacy_review);
        expiredImage = row.findViewById(R.id.imageview_pharmacy_expired);
        prescriptionName = row
                .findViewById(R.id.textview_pharmacy_prescription_name);
        prescriptionNumber = row
                .findViewById(R.id.textview_pharmacy_prescription_number);
        lastRefillDate = row
                .findViewById(R.id.textview_pharmacy_last_refilled_date);
        refillPrice = row
                .findViewById(R.id.textview_pharmacy_refill_price);
        layoutPrescriptionMessages = row
                .findViewById(R.id.prescriptionsMessagesParentLayoutId);
        itemDivider = row.findViewById(R.id.pharmacy_item_divider);
        sectionDivider = row.findViewById(R.id.pharmacy_section_divider);
    }

    protected void setDataSection(
            PrescriptionRefill prescription) {
        // Currency formatting follows the default locale, so under a US locale a patient pay of 5
        // renders as $5.00.
        NumberFormat formatter = NumberFormat
                .getCurrencyInstance();

        // Builds a summary such as "DrugName Status. Prescription number N. Last filled D. Cost is
        // $5.00", and adds the cost sentence only when the price view is visible.
        StringBuilder builder = new StringBuilder();
        builder.append(prescription.getDrugName() + " " + prescription
                .getDisplayableRefillStatus() + ". ");
        builder.append("Prescription number " + FormatUtil
                .formatNumber(prescription.getPrescriptionNumber()) + ". ");
        builder.append("Last filled " + prescription
                .getLastFilledAccessibleDateString() + ". ");
        // Reads the visibility already set on the current row's price view, so any showing or
        // hiding of the price must happen before this call.
        if (refillPrice.getVisibility() == View.VISIBLE) {
            builder.append("Cost is " + formatter
                    .format(prescription.getPatientPay()));
        }

        // Set on the data container so that accessibility services announce this summary for it.
        refillData.setContentDescription(builder.toString());

        prescriptionName.setText(prescription.getDrugName());
        prescriptionNumber.setText("Rx: " + prescription
                .getPrescriptionNumber());
        lastRefillDate.setText("Last Filled: " + prescription
                .getLastFilledDateString());
        refillPrice.setText(formatter.format(prescription.getPatientPay()));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns false for every position, so the ListView treats no row as clickable or
        // selectable.
        return false;
    }
}
