/*
 * Holds direct references to the views of the shipment header layout: a package's icon, title,
 * status date, shipping method and tracking link. The constructor looks each view up once, by id,
 * under the root. Because it is private, inflate and bind are the only ways to get a binding, and
 * inflate ends in bind. The fields are final, so one binding stays tied to one root view.
 */
package com.taltelin.mobile.mypurchases.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltelin.mobile.R;

/**
 * View binding of the my_purchases_details_shipment_header layout: a package's icon, title, status
 * date, shipping method and tracking link.
 */
public final class MyPurchasesDetailsShipmentHeaderBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView shipmentHeaderImage;

    @NonNull
    public final TextView shipmentHeader;

    @NonNull
    public final TextView shipmentSubheader;

    @NonNull
    public final TextView shipmentMethod;

    @NonNull
    public final TextView shipmentHeaderLinkText;

    @NonNull
    public final ImageView shipmentHeaderLinkImage;

    /**
     * Every lookup searches below rootView, so the binding suits any view inflated from this
     * layout, including a recycled one.
     */
    private MyPurchasesDetailsShipmentHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.shipmentHeaderImage = rootView.findViewById(R.id.shipment_header_image);
        this.shipmentHeader = rootView.findViewById(R.id.shipment_header);
        this.shipmentSubheader = rootView.findViewById(R.id.shipment_subheader);
        this.shipmentMethod = rootView.findViewById(R.id.shipment_method);
        this.shipmentHeaderLinkText = rootView.findViewById(R.id.shipment_header_link_text);
        this.shipmentHeaderLinkImage = rootView.findViewById(R.id.shipment_header_link_image);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MyPurchasesDetailsShipmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the parent only supplies layout params; the view
        // is added by hand afterwards when asked, and with a null parent it is never attached.
        View root = inflater.inflate(R.layout.my_purchases_details_shipment_header, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * For a view that is already inflated, such as an included layout.
     */
    @NonNull
    public static MyPurchasesDetailsShipmentHeaderBinding bind(@NonNull View rootView) {
        return new MyPurchasesDetailsShipmentHeaderBinding(rootView);
    }
}
