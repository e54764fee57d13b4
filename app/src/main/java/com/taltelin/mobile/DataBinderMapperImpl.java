/*
 * Resolves Android data-binding requests for this module's layouts by turning a layout resource id
 * and the root view's tag into the matching binding class. getDataBinder first maps the resource
 * id to a small internal constant, then checks that the view's tag is exactly the expected
 * "layout/<name>_0" string before constructing the binding. getLayoutId runs the reverse direction
 * from tag string to resource id, and convertBrIdToString turns numeric binding-variable ids into
 * their names. The lookup tables are static and filled once when their class initializes.
 * collectDependencies names the mappers of other modules so that layouts not listed here can be
 * resolved elsewhere.
 */
package com.taltelin.mobile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taltelin.mobile.databinding.BestCustomerConnectScanCodeFragmentBindingImpl;
import com.taltelin.mobile.databinding.FragmentVendorInboxBindingImpl;
import com.taltelin.mobile.databinding.FulfillmentSummaryPendingBindingImpl;
import com.taltelin.mobile.databinding.LeaveCommentsFragmentBindingImpl;
import com.taltelin.mobile.databinding.MyPurchasesCostSummaryBindingImpl;
import com.taltelin.mobile.databinding.MyPurchasesDetailsFulfillmentSummaryBindingImpl;
import com.taltelin.mobile.databinding.MyPurchasesListBaseItemBindingImpl;
import com.taltelin.mobile.databinding.MyPurchasesListPendingItemBindingImpl;
import com.taltelin.mobile.databinding.MyPurchasesRefundSummaryBindingImpl;
import com.taltelin.mobile.databinding.ScanHistoryItemBindingImpl;
import com.taltelin.mobile.databinding.TipRateFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal constants start at 1 because SparseIntArray.get returns 0 for an absent key, so 0
   * must stay free to mean "layout not handled by this mapper".
   */
  private static final int LAYOUT_BESTCUSTOMERCONNECTSCANCODEFRAGMENT = 1;

  private static final int LAYOUT_FRAGMENTVENDORINBOX = 2;

  private static final int LAYOUT_FULFILLMENTSUMMARYPENDING = 3;

  private static final int LAYOUT_LEAVECOMMENTSFRAGMENT = 4;

  private static final int LAYOUT_MYPURCHASESCOSTSUMMARY = 5;

  private static final int LAYOUT_MYPURCHASESDETAILSFULFILLMENTSUMMARY = 6;

  private static final int LAYOUT_MYPURCHASESLISTBASEITEM = 7;

  private static final int LAYOUT_MYPURCHASESLISTPENDINGITEM = 8;

  private static final int LAYOUT_MYPURCHASESREFUNDSUMMARY = 9;

  private static final int LAYOUT_SCANHISTORYITEM = 10;

  private static final int LAYOUT_TIPRATEFRAGMENT = 11;

  /**
   * Keys are R.layout resource ids and values are the constants 1 to 11 above; the initial
   * capacity matches the eleven entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    // Each layout listed here also needs a case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup; adding it to only one of the three leaves the others unable to resolve
    // it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.best_customer_connect_scan_code_fragment, LAYOUT_BESTCUSTOMERCONNECTSCANCODEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.fragment_vendor_inbox, LAYOUT_FRAGMENTVENDORINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.fulfillment_summary_pending, LAYOUT_FULFILLMENTSUMMARYPENDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.leave_comments_fragment, LAYOUT_LEAVECOMMENTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.my_purchases_cost_summary, LAYOUT_MYPURCHASESCOSTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.my_purchases_details_fulfillment_summary, LAYOUT_MYPURCHASESDETAILSFULFILLMENTSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.my_purchases_list_base_item, LAYOUT_MYPURCHASESLISTBASEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.my_purchases_list_pending_item, LAYOUT_MYPURCHASESLISTPENDINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.my_purchases_refund_summary, LAYOUT_MYPURCHASESREFUNDSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.scan_history_item, LAYOUT_SCANHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.taltelin.mobile.R.layout.tip_rate_fragment, LAYOUT_TIPRATEFRAGMENT);
  }

  /**
   * Single-root-view binding: returns a new binding for a known layout, null for an unknown one,
   * and throws when the layout is known but the tag is missing or different.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table yields 0 here, which skips the whole block and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked before the switch, so a known layout whose root view has no tag fails
      // with a RuntimeException instead of an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Example: layoutId R.layout.tip_rate_fragment maps to 11, so the LAYOUT_TIPRATEFRAGMENT
      // case runs; a tag of "layout/tip_rate_fragment_0" builds a TipRateFragmentBindingImpl, and
      // any other tag text throws.
      switch(localizedLayoutId) {
        case  LAYOUT_BESTCUSTOMERCONNECTSCANCODEFRAGMENT: {
          // Calling equals on the literal rather than on the tag keeps the comparison working for
          // any tag object type, and a non-String tag simply fails the match.
          if ("layout/best_customer_connect_scan_code_fragment_0".equals(tag)) {
            return new BestCustomerConnectScanCodeFragmentBindingImpl(component, view);
          }
          // The exception message includes the received tag so a mismatched layout or view can be
          // identified from the log.
          throw new IllegalArgumentException("The tag for best_customer_connect_scan_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVENDORINBOX: {
          if ("layout/fragment_vendor_inbox_0".equals(tag)) {
            return new FragmentVendorInboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vendor_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_FULFILLMENTSUMMARYPENDING: {
          if ("layout/fulfillment_summary_pending_0".equals(tag)) {
            return new FulfillmentSummaryPendingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fulfillment_summary_pending is invalid. Received: " + tag);
        }
        case  LAYOUT_LEAVECOMMENTSFRAGMENT: {
          if ("layout/leave_comments_fragment_0".equals(tag)) {
            return new LeaveCommentsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for leave_comments_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPURCHASESCOSTSUMMARY: {
          if ("layout/my_purchases_cost_summary_0".equals(tag)) {
            return new MyPurchasesCostSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_purchases_cost_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPURCHASESDETAILSFULFILLMENTSUMMARY: {
          if ("layout/my_purchases_details_fulfillment_summary_0".equals(tag)) {
            return new MyPurchasesDetailsFulfillmentSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_purchases_details_fulfillment_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPURCHASESLISTBASEITEM: {
          if ("layout/my_purchases_list_base_item_0".equals(tag)) {
            return new MyPurchasesListBaseItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_purchases_list_base_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPURCHASESLISTPENDINGITEM: {
          if ("layout/my_purchases_list_pending_item_0".equals(tag)) {
            return new MyPurchasesListPendingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_purchases_list_pending_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MYPURCHASESREFUNDSUMMARY: {
          if ("layout/my_purchases_refund_summary_0".equals(tag)) {
            return new MyPurchasesRefundSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_purchases_refund_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANHISTORYITEM: {
          if ("layout/scan_history_item_0".equals(tag)) {
            return new ScanHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for scan_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TIPRATEFRAGMENT: {
          if ("layout/tip_rate_fragment_0".equals(tag)) {
            return new TipRateFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tip_rate_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the id; it is also reached when a lookup constant
    // has no matching case.
    return null;
  }

  /**
   * Multi-root variant: it rejects a null or empty array, looks up the id and checks that the
   * first view carries a tag, and returns null on every path after that.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The lookup uses the same table as the single-view overload, so an unknown id gives 0 and
    // skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps a root-view tag string back to its R.layout id, or to 0 when the tag is null or not one
   * of the eleven listed strings.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown key, so the explicit null check is needed before
    // unboxing to int.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the binding-variable name for a numeric id, for example 9 gives "tipRateData";
   * SparseArray.get yields null for any id without an entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * The four mappers are created fresh on each call; the list capacity of 4 matches the four
   * additions.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.taltelin.design.DataBinderMapperImpl());
    result.add(new com.taltelin.mobile.core.DataBinderMapperImpl());
    result.add(new com.taltelin.mobile.ui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the table is built only when convertBrIdToString first touches sKeys,
   * following Java's class-initialization rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0 is the "_all" entry, and ids 1 to 13 follow in alphabetical order of the variable
      // names.
      sKeys.put(0, "_all");
      sKeys.put(1, "fulfillmentSummary");
      sKeys.put(2, "header");
      sKeys.put(3, "onCLick");
      sKeys.put(4, "subheader");
      sKeys.put(5, "subtotal");
      sKeys.put(6, "subtotalTitle");
      sKeys.put(7, "tax");
      sKeys.put(8, "taxTitle");
      sKeys.put(9, "tipRateData");
      sKeys.put(10, "total");
      sKeys.put(11, "totalTitle");
      sKeys.put(12, "vendorInboxData");
      sKeys.put(13, "viewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table used by getLayoutId; its eleven tag strings must match
   * exactly the literals compared in getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/best_customer_connect_scan_code_fragment_0", com.taltelin.mobile.R.layout.best_customer_connect_scan_code_fragment);
      sKeys.put("layout/fragment_vendor_inbox_0", com.taltelin.mobile.R.layout.fragment_vendor_inbox);
      sKeys.put("layout/fulfillment_summary_pending_0", com.taltelin.mobile.R.layout.fulfillment_summary_pending);
      sKeys.put("layout/leave_comments_fragment_0", com.taltelin.mobile.R.layout.leave_comments_fragment);
      sKeys.put("layout/my_purchases_cost_summary_0", com.taltelin.mobile.R.layout.my_purchases_cost_summary);
      sKeys.put("layout/my_purchases_details_fulfillment_summary_0", com.taltelin.mobile.R.layout.my_purchases_details_fulfillment_summary);
      sKeys.put("layout/my_purchases_list_base_item_0", com.taltelin.mobile.R.layout.my_purchases_list_base_item);
      sKeys.put("layout/my_purchases_list_pending_item_0", com.taltelin.mobile.R.layout.my_purchases_list_pending_item);
      sKeys.put("layout/my_purchases_refund_summary_0", com.taltelin.mobile.R.layout.my_purchases_refund_summary);
      sKeys.put("layout/scan_history_item_0", com.taltelin.mobile.R.layout.scan_history_item);
      sKeys.put("layout/tip_rate_fragment_0", com.taltelin.mobile.R.layout.tip_rate_fragment);
    }
  }
}
