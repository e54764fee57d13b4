/*
 * Shows the order's cart items, fee and tip in a vertical RecyclerView, as the view side of the
 * order-summary contract. Its settings come from the arguments Bundle filled by buildFragment, or
 * from saved state after recreation, and onCreate turns them into fields and builds the
 * OrderSummaryAdapter. Once the view exists, onViewCreated attaches the injected presenter with
 * modality, fee and tip, and onDestroyView detaches it. The contract methods pass incoming items,
 * fee and tip on to the adapter, and a tap on the summary opens a price disclaimer dialog.
 */
package com.taltelin.mobile.modifyorder.ordersummary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltelin.mobile.R;
import com.taltelin.mobile.cart.domain.CartItem;
import com.taltelin.mobile.checkout.domain.FeeAdjustment;
import com.taltelin.mobile.checkout.domain.TipAmountItem;
import com.taltelin.mobile.components.PriceDisclaimerDialog;
import com.taltelin.mobile.fragments.common.AbstractFragment;
import com.taltelin.mobile.modality.domain.Modality;
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity;

import java.util.List;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

/**
 * This fragment is to show the cart items as a part of checkout process.
 */
public class OrderSummaryFragment extends AbstractFragment implements OrderSummaryContract.View, OrderSummaryAdapter.OrderSummaryHost {

    /**
     * These keys are private to this fragment. The activity passes values through buildFragment
     * rather than through these constants, so the keys only need to match this class's own reads
     * and writes.
     */
    private static final String EXTRA_ORDER_DETAILS = "EXTRA_ORDER_DETAILS";
    private static final String EXTRA_DELIVERY_SELECTED = "EXTRA_DELIVERY_SELECTED";
    private static final String EXTRA_CHECKOUT_FEE = "EXTRA_CHECKOUT_FEE";
    private static final String EXTRA_CART_REVIEW = "EXTRA_CART_REVIEW";
    private static final String EXTRA_IS_MODIFY_ORDER = "EXTRA_IS_MODIFY_ORDER";
    private static final String EXTRA_TIP_AMOUNT = "EXTRA_TIP_AMOUNT";

    public static final String FRAGMENT_TAG = "orderSummaryFragment";
    private OrderSummaryAdapter mAdapter;
    private boolean mOrderDetails = false;
    private boolean mCartReview;

    private boolean mDelivery = false;
    private FeeAdjustment mFee;
    private TipAmountItem mTip;
    private Modality modality;

    @Inject
    OrderSummaryPresenter presenter;

    RecyclerView mRecyclerView;

    /**
     * modality must be non-null because persistIntoBundle is called on it. fee and tip may be
     * null, and they are then read back as null.
     */
    public static OrderSummaryFragment buildFragment(final boolean orderDetails,
                                                     final boolean deliverySelected, final FeeAdjustment fee, final boolean cartReview, final boolean isModifyOrder,  final Modality modality, final TipAmountItem tip) {
        final OrderSummaryFragment fragment = new OrderSummaryFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ORDER_DETAILS, orderDetails);
        bundle.putBoolean(EXTRA_DELIVERY_SELECTED, deliverySelected);
        bundle.putParcelable(EXTRA_CHECKOUT_FEE, fee);
        bundle.putBoolean(EXTRA_CART_REVIEW,  cartReview);
        bundle.putBoolean(EXTRA_IS_MODIFY_ORDER,  isModifyOrder);
        bundle.putParcelable(EXTRA_TIP_AMOUNT, tip);
        modality.persistIntoBundle(bundle);
        fragment.setArguments(bundle);

        return fragment;
    }

    @java.lang.Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments. If both are missing, the fields keep
        // their defaults and modality stays null.
        if (savedInstanceState != null) {
            mOrderDetails = savedInstanceState.getBoolean(EXTRA_ORDER_DETAILS);
            mDelivery = savedInstanceState.getBoolean(EXTRA_DELIVERY_SELECTED);
            mFee = savedInstanceState.getParcelable(EXTRA_CHECKOUT_FEE);
            mCartReview = savedInstanceState.getBoolean(EXTRA_CART_REVIEW, false);
            mTip = savedInstanceState.getParcelable(EXTRA_TIP_AMOUNT);

            modality = Modality.readFromBundle(savedInstanceState);
        } else if (getArguments() != null) {
            mOrderDetails = getArguments().getBoolean(EXTRA_ORDER_DETAILS);
            mDelivery = getArguments().getBoolean(EXTRA_DELIVERY_SELECTED);
            mFee = getArguments().getParcelable(EXTRA_CHECKOUT_FEE);
            mCartReview = getArguments().getBoolean(EXTRA_CART_REVIEW, false);
            mTip = getArguments().getParcelable(EXTRA_TIP_AMOUNT);

            modality = Modality.readFromBundle(getArguments());
        }
        // The adapter is built here rather than in onCreateView, so it outlives view recreation
        // and keeps its data. It is set up only from the order-details and delivery flags, and it
        // uses this fragment as its host for taps.
        mAdapter = new OrderSummaryAdapter(
                getTaltelinContext(),
                mOrderDetails,
                mDelivery,
                this);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned root
        // itself. setupRecyclerView relies on mAdapter already existing from onCreate.
        final View root = inflater.inflate(R.layout.cart_order_summary_fragment, container, false);
        mRecyclerView = root.findViewById(R.id.cart_summary_items);
        setupRecyclerView();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaches only once the view and the adapter are ready, because the presenter receives
        // this fragment as its view. mFee and mTip may be null when none were supplied.
        presenter.onAttach(this, modality, mFee, mTip);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with onAttach in onViewCreated; the presenter is released when the view goes away.
        presenter.onDetach();
    }

    @java.lang.Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes back the keys that onCreate reads from saved state, so the fragment's settings
        // survive recreation.
        outState.putBoolean(EXTRA_ORDER_DETAILS, mOrderDetails);
        outState.putBoolean(EXTRA_DELIVERY_SELECTED, mDelivery);
        outState.putBoolean(EXTRA_CART_REVIEW, mCartReview);
        outState.putParcelable(EXTRA_CHECKOUT_FEE, mFee);
        outState.putParcelable(EXTRA_TIP_AMOUNT, mTip);
        modality.persistIntoBundle(outState);
    }

    @Override
    public void displayCartItems(@NonNull List<CartItem> cartItems) {
        // The contract methods only forward to the adapter, which owns what the list shows.
        mAdapter.updateCartItems(cartItems);
    }

    @Override
    public void updateFee(double fee) {
        mAdapter.updateFee(fee);
    }

    @Override
    public void updateTip(TipAmountItem tipAmountItem) {
        mAdapter.updateTip(tipAmountItem);
    }

    @Override
    public String getAnalyticsPageName() {
        return null;
    }

    @Override
    public String getAnalyticsFeatureName() {
        return null;
    }

    private void setupRecyclerView() {
        // Vertical and not reversed, so rows appear top to bottom in adapter order.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void orderSummaryTapped() {
        // Host callback from OrderSummaryAdapter.OrderSummaryHost; it builds a new
        // PriceDisclaimerDialog on every tap.
        final PriceDisclaimerDialog priceDisclaimerDialog = new PriceDisclaimerDialog();
        priceDisclaimerDialog.setMListener(new PriceDisclaimerDialog.PriceDisclaimerDialogListener() {
            @Override
            public void onViewFaqsClick(@NotNull DialogFragment dialog) {
                // With a context, the FAQ detail screen for the pickup topic opens and the dialog
                // stays open. Without one, because the fragment is no longer attached, the dialog
                // is only dismissed.
                if (getContext() != null) {
                    getContext().startActivity(FaqDetailFragmentActivity.Companion.buildFaqDetailIntent(
                            getContext(),
                            getContext().getString(R.string.faq_topic_clicklist_pickup),"", true, null
                    ));
                }else{
                    dialog.dismiss();
                }
            }

            @Override
            public void onOkGotItClick(@NotNull DialogFragment dialog) {
                dialog.dismiss();
            }
        });
        // Shown through the parent fragment manager under a fixed tag, so it belongs to the same
        // manager as this fragment.
        priceDisclaimerDialog.show(getParentFragmentManager(), "PriceDisclaimerTagID");
    }
}
