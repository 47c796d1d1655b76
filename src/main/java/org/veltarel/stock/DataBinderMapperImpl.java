/*
 * Creates data-binding objects for this module's layouts. A request arrives with a layout resource
 * id, and the static layoutIds table turns it into a local index from 1 to 34. getDataBinder then
 * checks the root view's tag against the exact string expected for that layout and builds the
 * matching binding class. getLayoutId runs the other way, turning such a tag back into a layout
 * resource id through InnerLayoutIdLookup, and convertBrIdToString turns numeric variable ids into
 * names through InnerBrLookup. Unknown layouts yield null or 0 rather than an exception, and
 * collectDependencies names one further mapper from the data-binding library.
 */
package org.veltarel.stock;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.veltarel.stock.databinding.FragmentNewStockCenterBindingImpl;
import org.veltarel.stock.databinding.FragmentStockCapitalHeatMapTabBindingImpl;
import org.veltarel.stock.databinding.FragmentStockDistinguishResultBindingImpl;
import org.veltarel.stock.databinding.FragmentStockHotPlateTabBindingImpl;
import org.veltarel.stock.databinding.FragmentStockHuShenBindingImpl;
import org.veltarel.stock.databinding.FragmentStockQuoteTransactionBindingImpl;
import org.veltarel.stock.databinding.FragmentStockRankCardBindingImpl;
import org.veltarel.stock.databinding.FragmentStockRankDetailBindingImpl;
import org.veltarel.stock.databinding.FragmentStockSelectPhotoBindingImpl;
import org.veltarel.stock.databinding.FragmentStockSingleTransactionBindingImpl;
import org.veltarel.stock.databinding.FragmentStockTransactionDetailBindingImpl;
import org.veltarel.stock.databinding.FragmentStockUpsAndDownsBindingImpl;
import org.veltarel.stock.databinding.ItemLayoutStockHushenCapitalBindingImpl;
import org.veltarel.stock.databinding.StockCapitalFragmentBindingImpl;
import org.veltarel.stock.databinding.StockCommonCardStatusLayoutBindingImpl;
import org.veltarel.stock.databinding.StockFragmentChangeChartBindingImpl;
import org.veltarel.stock.databinding.StockFragmentComponentBindingImpl;
import org.veltarel.stock.databinding.StockFragmentEnoughBindingImpl;
import org.veltarel.stock.databinding.StockFragmentHeatMapConceptsBindingImpl;
import org.veltarel.stock.databinding.StockFragmentHeatMapHomeListBindingImpl;
import org.veltarel.stock.databinding.StockFragmentHotBindingImpl;
import org.veltarel.stock.databinding.StockFragmentIndividualPlateBindingImpl;
import org.veltarel.stock.databinding.StockFragmentIpoCenterBindingImpl;
import org.veltarel.stock.databinding.StockFragmentIpoNoticeBindingImpl;
import org.veltarel.stock.databinding.StockFragmentIpoStayBindingImpl;
import org.veltarel.stock.databinding.StockFragmentIpoUpperBindingImpl;
import org.veltarel.stock.databinding.StockFragmentQuotesPlateBindingImpl;
import org.veltarel.stock.databinding.StockItemDetailStockTransactionBindingImpl;
import org.veltarel.stock.databinding.StockItemExponentLayoutBindingImpl;
import org.veltarel.stock.databinding.StockItemHotStockBindingImpl;
import org.veltarel.stock.databinding.StockItemHotStockQuoteBindingImpl;
import org.veltarel.stock.databinding.StockItemQuoteTransactionBindingImpl;
import org.veltarel.stock.databinding.StockItemRankTabLayoutBindingImpl;
import org.veltarel.stock.databinding.StockItemSingleTransactionBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout resource id handled here to a dense local index that the switch in
   * getDataBinder uses. The capacity of 34 equals the number of entries put in the static block.
   * No entry uses 0, because SparseIntArray.get returns 0 for a missing key, so 0 has to mean "not
   * a layout of this mapper".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(34);

  static {
    // Indexes run from 1 to 34 in alphabetical order of layout name, and each one must match the
    // case label that builds the binding for the same layout. Each layout here also needs a tag
    // entry in InnerLayoutIdLookup; without one, the layout would still bind when given its id,
    // but getLayoutId would return 0 for its tag.
    layoutIds.put(R.layout.fragment_new_stock_center, 1);
    layoutIds.put(R.layout.fragment_stock_capital_heat_map_tab, 2);
    layoutIds.put(R.layout.fragment_stock_distinguish_result, 3);
    layoutIds.put(R.layout.fragment_stock_hot_plate_tab, 4);
    layoutIds.put(R.layout.fragment_stock_hu_shen, 5);
    layoutIds.put(R.layout.fragment_stock_quote_transaction, 6);
    layoutIds.put(R.layout.fragment_stock_rank_card, 7);
    layoutIds.put(R.layout.fragment_stock_rank_detail, 8);
    layoutIds.put(R.layout.fragment_stock_select_photo, 9);
    layoutIds.put(R.layout.fragment_stock_single_transaction, 10);
    layoutIds.put(R.layout.fragment_stock_transaction_detail, 11);
    layoutIds.put(R.layout.fragment_stock_ups_and_downs, 12);
    layoutIds.put(R.layout.item_layout_stock_hushen_capital, 13);
    layoutIds.put(R.layout.stock_capital_fragment, 14);
    layoutIds.put(R.layout.stock_common_card_status_layout, 15);
    layoutIds.put(R.layout.stock_fragment_change_chart, 16);
    layoutIds.put(R.layout.stock_fragment_component, 17);
    layoutIds.put(R.layout.stock_fragment_enough, 18);
    layoutIds.put(R.layout.stock_fragment_heat_map_concepts, 19);
    layoutIds.put(R.layout.stock_fragment_heat_map_home_list, 20);
    layoutIds.put(R.layout.stock_fragment_hot, 21);
    layoutIds.put(R.layout.stock_fragment_individual_plate, 22);
    layoutIds.put(R.layout.stock_fragment_ipo_center, 23);
    layoutIds.put(R.layout.stock_fragment_ipo_notice, 24);
    layoutIds.put(R.layout.stock_fragment_ipo_stay, 25);
    layoutIds.put(R.layout.stock_fragment_ipo_upper, 26);
    layoutIds.put(R.layout.stock_fragment_quotes_plate, 27);
    layoutIds.put(R.layout.stock_item_detail_stock_transaction, 28);
    layoutIds.put(R.layout.stock_item_exponent_layout, 29);
    layoutIds.put(R.layout.stock_item_hot_stock, 30);
    layoutIds.put(R.layout.stock_item_hot_stock_quote, 31);
    layoutIds.put(R.layout.stock_item_quote_transaction, 32);
    layoutIds.put(R.layout.stock_item_rank_tab_layout, 33);
    layoutIds.put(R.layout.stock_item_single_transaction, 34);
  }

  /**
   * Turns a layout resource id and its inflated root view into a new binding object, or returns
   * null when the layout is not one of the 34 listed here; component is passed on unchanged to the
   * binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table gives 0 here, which skips the whole block and ends in a
    // null result instead of an exception.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong to this mapper, so views of
      // unrelated layouts may have no tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout id with an untagged root view is treated as a hard failure, since every
        // case below decides only by comparing the tag.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, made of "layout/", the layout name and "_0". The
      // comparison calls String.equals on the literal, so a tag that is not a String simply fails
      // it. Example: R.layout.stock_fragment_hot maps to 21, and case 21 builds
      // StockFragmentHotBindingImpl only when the tag is "layout/stock_fragment_hot_0".
      switch(localizedLayoutId) {
        case  1:
          if ("layout/fragment_new_stock_center_0".equals(tag)) {
            return new FragmentNewStockCenterBindingImpl(component, view);
          }
          // Every case either returns or throws, so no case falls through into the next one. The
          // message includes the received tag so the mismatching view can be identified.
          throw new IllegalArgumentException("The tag for fragment_new_stock_center is invalid. Received: " + tag);
        case  2:
          if ("layout/fragment_stock_capital_heat_map_tab_0".equals(tag)) {
            return new FragmentStockCapitalHeatMapTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_capital_heat_map_tab is invalid. Received: " + tag);
        case  3:
          if ("layout/fragment_stock_distinguish_result_0".equals(tag)) {
            return new FragmentStockDistinguishResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_distinguish_result is invalid. Received: " + tag);
        case  4:
          if ("layout/fragment_stock_hot_plate_tab_0".equals(tag)) {
            return new FragmentStockHotPlateTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_hot_plate_tab is invalid. Received: " + tag);
        case  5:
          if ("layout/fragment_stock_hu_shen_0".equals(tag)) {
            return new FragmentStockHuShenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_hu_shen is invalid. Received: " + tag);
        case  6:
          if ("layout/fragment_stock_quote_transaction_0".equals(tag)) {
            return new FragmentStockQuoteTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_quote_transaction is invalid. Received: " + tag);
        case  7:
          if ("layout/fragment_stock_rank_card_0".equals(tag)) {
            return new FragmentStockRankCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_rank_card is invalid. Received: " + tag);
        case  8:
          if ("layout/fragment_stock_rank_detail_0".equals(tag)) {
            return new FragmentStockRankDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_rank_detail is invalid. Received: " + tag);
        case  9:
          if ("layout/fragment_stock_select_photo_0".equals(tag)) {
            return new FragmentStockSelectPhotoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_select_photo is invalid. Received: " + tag);
        case  10:
          if ("layout/fragment_stock_single_transaction_0".equals(tag)) {
            return new FragmentStockSingleTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_single_transaction is invalid. Received: " + tag);
        case  11:
          if ("layout/fragment_stock_transaction_detail_0".equals(tag)) {
            return new FragmentStockTransactionDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_transaction_detail is invalid. Received: " + tag);
        case  12:
          if ("layout/fragment_stock_ups_and_downs_0".equals(tag)) {
            return new FragmentStockUpsAndDownsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stock_ups_and_downs is invalid. Received: " + tag);
        case  13:
          if ("layout/item_layout_stock_hushen_capital_0".equals(tag)) {
            return new ItemLayoutStockHushenCapitalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_stock_hushen_capital is invalid. Received: " + tag);
        case  14:
          if ("layout/stock_capital_fragment_0".equals(tag)) {
            return new StockCapitalFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_capital_fragment is invalid. Received: " + tag);
        case  15:
          if ("layout/stock_common_card_status_layout_0".equals(tag)) {
            return new StockCommonCardStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_common_card_status_layout is invalid. Received: " + tag);
        case  16:
          if ("layout/stock_fragment_change_chart_0".equals(tag)) {
            return new StockFragmentChangeChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_change_chart is invalid. Received: " + tag);
        case  17:
          if ("layout/stock_fragment_component_0".equals(tag)) {
            return new StockFragmentComponentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_component is invalid. Received: " + tag);
        case  18:
          if ("layout/stock_fragment_enough_0".equals(tag)) {
            return new StockFragmentEnoughBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_enough is invalid. Received: " + tag);
        case  19:
          if ("layout/stock_fragment_heat_map_concepts_0".equals(tag)) {
            return new StockFragmentHeatMapConceptsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_heat_map_concepts is invalid. Received: " + tag);
        case  20:
          if ("layout/stock_fragment_heat_map_home_list_0".equals(tag)) {
            return new StockFragmentHeatMapHomeListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_heat_map_home_list is invalid. Received: " + tag);
        case  21:
          if ("layout/stock_fragment_hot_0".equals(tag)) {
            return new StockFragmentHotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_hot is invalid. Received: " + tag);
        case  22:
          if ("layout/stock_fragment_individual_plate_0".equals(tag)) {
            return new StockFragmentIndividualPlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_individual_plate is invalid. Received: " + tag);
        case  23:
          if ("layout/stock_fragment_ipo_center_0".equals(tag)) {
            return new StockFragmentIpoCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_ipo_center is invalid. Received: " + tag);
        case  24:
          if ("layout/stock_fragment_ipo_notice_0".equals(tag)) {
            return new StockFragmentIpoNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_ipo_notice is invalid. Received: " + tag);
        case  25:
          if ("layout/stock_fragment_ipo_stay_0".equals(tag)) {
            return new StockFragmentIpoStayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_ipo_stay is invalid. Received: " + tag);
        case  26:
          if ("layout/stock_fragment_ipo_upper_0".equals(tag)) {
            return new StockFragmentIpoUpperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_ipo_upper is invalid. Received: " + tag);
        case  27:
          if ("layout/stock_fragment_quotes_plate_0".equals(tag)) {
            return new StockFragmentQuotesPlateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_fragment_quotes_plate is invalid. Received: " + tag);
        case  28:
          if ("layout/stock_item_detail_stock_transaction_0".equals(tag)) {
            return new StockItemDetailStockTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_detail_stock_transaction is invalid. Received: " + tag);
        case  29:
          if ("layout/stock_item_exponent_layout_0".equals(tag)) {
            return new StockItemExponentLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_exponent_layout is invalid. Received: " + tag);
        case  30:
          if ("layout/stock_item_hot_stock_0".equals(tag)) {
            return new StockItemHotStockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_hot_stock is invalid. Received: " + tag);
        case  31:
          if ("layout/stock_item_hot_stock_quote_0".equals(tag)) {
            return new StockItemHotStockQuoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_hot_stock_quote is invalid. Received: " + tag);
        case  32:
          if ("layout/stock_item_quote_transaction_0".equals(tag)) {
            return new StockItemQuoteTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_quote_transaction is invalid. Received: " + tag);
        case  33:
          if ("layout/stock_item_rank_tab_layout_0".equals(tag)) {
            return new StockItemRankTabLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_rank_tab_layout is invalid. Received: " + tag);
        // The last index, 34, is the highest value in layoutIds. A value put into layoutIds
        // without a case here would pass the tag check and then reach the final null return.
        case  34:
          if ("layout/stock_item_single_transaction_0".equals(tag)) {
            return new StockItemSingleTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stock_item_single_transaction is invalid. Received: " + tag);
      }
    }
    // Reached only for layout ids that are not in layoutIds; a null result means this mapper has
    // no binding for the layout.
    return null;
  }

  /**
   * Overload for a binding that spans several root views; only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing on an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] supplies the tag; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every layout in layoutIds a tagged first view still ends
      // in null. The only other outcome of this method is the exception for an untagged first
      // view.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching the map; 0 is also the result for any tag that is not
    // listed.
    if (tag == null) {
      return 0;
    }
    // This access is what first loads InnerLayoutIdLookup. Java initializes a nested class, and
    // runs its static block, on the first access to its static field, so the 34 tag entries are
    // built on the first call rather than together with this class.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a missing entry directly would throw
    // NullPointerException. Example: "layout/stock_item_hot_stock_0" returns
    // R.layout.stock_item_hot_stock, which getDataBinder maps to index 30.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 13, because SparseArray.get yields null for a missing
    // key. The first call here also runs InnerBrLookup's static block.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list with fresh mapper instances on every call. The capacity of 1 equals the
    // number of entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-id table read by convertBrIdToString. As a nested class, it is loaded
   * only when that method first reads sKeys.
   */
  private static class InnerBrLookup {
    /**
     * Keys are the consecutive ids 0 to 13, and the capacity of 14 equals their count. Id 0 is
     * named "_all", and every other id maps to exactly one variable name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "detailItemViewModel");
      sKeys.put(2, "errorClick");
      sKeys.put(3, "exchangeType");
      sKeys.put(4, "hotViewModel");
      sKeys.put(5, "huShenViewModel");
      sKeys.put(6, "isGone");
      sKeys.put(7, "maps");
      sKeys.put(8, "newStockModel");
      sKeys.put(9, "quoteViewModel");
      sKeys.put(10, "tabValue");
      sKeys.put(11, "transactionViewModel");
      sKeys.put(12, "uiStatus");
      sKeys.put(13, "upsAndDownsViewModel");
    }
  }

  /**
   * Holder for the tag-to-layout table, which only getLayoutId reads. Every tag here is the same
   * string that the matching case in getDataBinder compares against, so the two lists must change
   * together.
   */
  private static class InnerLayoutIdLookup {
    /**
     * An initial capacity of 34 gives a HashMap table of 64 buckets, with a resize threshold of 48
     * at the default load factor of 0.75, so the 34 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Values are the layout resource ids themselves, not the local indexes from layoutIds. That
      // way the result of getLayoutId is a key of layoutIds and can be passed to getDataBinder
      // unchanged.
      sKeys.put("layout/fragment_new_stock_center_0", org.veltarel.stock.R.layout.fragment_new_stock_center);
      sKeys.put("layout/fragment_stock_capital_heat_map_tab_0", org.veltarel.stock.R.layout.fragment_stock_capital_heat_map_tab);
      sKeys.put("layout/fragment_stock_distinguish_result_0", org.veltarel.stock.R.layout.fragment_stock_distinguish_result);
      sKeys.put("layout/fragment_stock_hot_plate_tab_0", org.veltarel.stock.R.layout.fragment_stock_hot_plate_tab);
      sKeys.put("layout/fragment_stock_hu_shen_0", org.veltarel.stock.R.layout.fragment_stock_hu_shen);
      sKeys.put("layout/fragment_stock_quote_transaction_0", org.veltarel.stock.R.layout.fragment_stock_quote_transaction);
      sKeys.put("layout/fragment_stock_rank_card_0", org.veltarel.stock.R.layout.fragment_stock_rank_card);
      sKeys.put("layout/fragment_stock_rank_detail_0", org.veltarel.stock.R.layout.fragment_stock_rank_detail);
      sKeys.put("layout/fragment_stock_select_photo_0", org.veltarel.stock.R.layout.fragment_stock_select_photo);
      sKeys.put("layout/fragment_stock_single_transaction_0", org.veltarel.stock.R.layout.fragment_stock_single_transaction);
      sKeys.put("layout/fragment_stock_transaction_detail_0", org.veltarel.stock.R.layout.fragment_stock_transaction_detail);
      sKeys.put("layout/fragment_stock_ups_and_downs_0", org.veltarel.stock.R.layout.fragment_stock_ups_and_downs);
      sKeys.put("layout/item_layout_stock_hushen_capital_0", org.veltarel.stock.R.layout.item_layout_stock_hushen_capital);
      sKeys.put("layout/stock_capital_fragment_0", org.veltarel.stock.R.layout.stock_capital_fragment);
      sKeys.put("layout/stock_common_card_status_layout_0", org.veltarel.stock.R.layout.stock_common_card_status_layout);
      sKeys.put("layout/stock_fragment_change_chart_0", org.veltarel.stock.R.layout.stock_fragment_change_chart);
      sKeys.put("layout/stock_fragment_component_0", org.veltarel.stock.R.layout.stock_fragment_component);
      sKeys.put("layout/stock_fragment_enough_0", org.veltarel.stock.R.layout.stock_fragment_enough);
      sKeys.put("layout/stock_fragment_heat_map_concepts_0", org.veltarel.stock.R.layout.stock_fragment_heat_map_concepts);
      sKeys.put("layout/stock_fragment_heat_map_home_list_0", org.veltarel.stock.R.layout.stock_fragment_heat_map_home_list);
      sKeys.put("layout/stock_fragment_hot_0", org.veltarel.stock.R.layout.stock_fragment_hot);
      sKeys.put("layout/stock_fragment_individual_plate_0", org.veltarel.stock.R.layout.stock_fragment_individual_plate);
      sKeys.put("layout/stock_fragment_ipo_center_0", org.veltarel.stock.R.layout.stock_fragment_ipo_center);
      sKeys.put("layout/stock_fragment_ipo_notice_0", org.veltarel.stock.R.layout.stock_fragment_ipo_notice);
      sKeys.put("layout/stock_fragment_ipo_stay_0", org.veltarel.stock.R.layout.stock_fragment_ipo_stay);
      sKeys.put("layout/stock_fragment_ipo_upper_0", org.veltarel.stock.R.layout.stock_fragment_ipo_upper);
      sKeys.put("layout/stock_fragment_quotes_plate_0", org.veltarel.stock.R.layout.stock_fragment_quotes_plate);
      sKeys.put("layout/stock_item_detail_stock_transaction_0", org.veltarel.stock.R.layout.stock_item_detail_stock_transaction);
      sKeys.put("layout/stock_item_exponent_layout_0", org.veltarel.stock.R.layout.stock_item_exponent_layout);
      sKeys.put("layout/stock_item_hot_stock_0", org.veltarel.stock.R.layout.stock_item_hot_stock);
      sKeys.put("layout/stock_item_hot_stock_quote_0", org.veltarel.stock.R.layout.stock_item_hot_stock_quote);
      sKeys.put("layout/stock_item_quote_transaction_0", org.veltarel.stock.R.layout.stock_item_quote_transaction);
      sKeys.put("layout/stock_item_rank_tab_layout_0", org.veltarel.stock.R.layout.stock_item_rank_tab_layout);
      // This is the last of the 34 entries; its layout has index 34 in layoutIds, which is the
      // highest case label in getDataBinder.
      sKeys.put("layout/stock_item_single_transaction_0", org.veltarel.stock.R.layout.stock_item_single_transaction);
    }
  }
}
