/*
 * Maps this module's layout resources to their data-binding classes for the androidx data-binding
 * runtime. A static table turns each layout resource id into a local number from 1 to 10.
 * getDataBinder switches on that number and checks the view's tag before building the matching
 * binding. Two more tables convert layout tags back to resource ids and binding-variable ids to
 * their names. collectDependencies adds the mappers of other modules, so their layouts can also be
 * resolved.
 */
package com.veltarel.convenience;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltarel.convenience.databinding.RemindAddStockFragmentBindingImpl;
import com.veltarel.convenience.databinding.RemindIndicatorChildItemBindingImpl;
import com.veltarel.convenience.databinding.RemindIndicatorFragmentRemindHomeBindingImpl;
import com.veltarel.convenience.databinding.RemindIndicatorTitleItemBindingImpl;
import com.veltarel.convenience.databinding.RemindQuoteAddFragmentBindingImpl;
import com.veltarel.convenience.databinding.RemindQuoteChildItemBindingImpl;
import com.veltarel.convenience.databinding.RemindQuoteHomeFragmentBindingImpl;
import com.veltarel.convenience.databinding.RemindQuoteListFragmentBindingImpl;
import com.veltarel.convenience.databinding.RemindStatusLayoutBindingImpl;
import com.veltarel.convenience.databinding.RemindTitleItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each LAYOUT_ constant is a local index starting at 1, so 0 can mean "not one of ours".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_REMINDADDSTOCKFRAGMENT = 1;

  private static final int LAYOUT_REMINDINDICATORCHILDITEM = 2;

  private static final int LAYOUT_REMINDINDICATORFRAGMENTREMINDHOME = 3;

  private static final int LAYOUT_REMINDINDICATORTITLEITEM = 4;

  private static final int LAYOUT_REMINDQUOTEADDFRAGMENT = 5;

  private static final int LAYOUT_REMINDQUOTECHILDITEM = 6;

  private static final int LAYOUT_REMINDQUOTEHOMEFRAGMENT = 7;

  private static final int LAYOUT_REMINDQUOTELISTFRAGMENT = 8;

  private static final int LAYOUT_REMINDSTATUSLAYOUT = 9;

  private static final int LAYOUT_REMINDTITLEITEM = 10;

  /**
   * Sized for the ten layouts below. It holds this module's layout resource ids and nothing else.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Registers each layout's resource id under its local index; getDataBinder relies on every
    // case in its switch having an entry here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_add_stock_fragment, LAYOUT_REMINDADDSTOCKFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_indicator_child_item, LAYOUT_REMINDINDICATORCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_indicator_fragment_remind_home, LAYOUT_REMINDINDICATORFRAGMENTREMINDHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_indicator_title_item, LAYOUT_REMINDINDICATORTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_quote_add_fragment, LAYOUT_REMINDQUOTEADDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_quote_child_item, LAYOUT_REMINDQUOTECHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_quote_home_fragment, LAYOUT_REMINDQUOTEHOMEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_quote_list_fragment, LAYOUT_REMINDQUOTELISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_status_layout, LAYOUT_REMINDSTATUSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.remind_title_item, LAYOUT_REMINDTITLEITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, so a layout from another module gives 0 and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The runtime marks the root of a bound layout with a tag, so a view with no tag cannot be
      // checked against the layout and is rejected.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_REMINDADDSTOCKFRAGMENT: {
          // The tag must equal the layout's name under "layout/" with the "_0" suffix. For
          // example, a root tagged "layout/remind_title_item_0" passed with the add-stock layout
          // id throws instead of building the wrong binding.
          if ("layout/remind_add_stock_fragment_0".equals(tag)) {
            return new RemindAddStockFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_add_stock_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDINDICATORCHILDITEM: {
          if ("layout/remind_indicator_child_item_0".equals(tag)) {
            return new RemindIndicatorChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_indicator_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDINDICATORFRAGMENTREMINDHOME: {
          if ("layout/remind_indicator_fragment_remind_home_0".equals(tag)) {
            return new RemindIndicatorFragmentRemindHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_indicator_fragment_remind_home is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDINDICATORTITLEITEM: {
          if ("layout/remind_indicator_title_item_0".equals(tag)) {
            return new RemindIndicatorTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_indicator_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDQUOTEADDFRAGMENT: {
          if ("layout/remind_quote_add_fragment_0".equals(tag)) {
            return new RemindQuoteAddFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_quote_add_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDQUOTECHILDITEM: {
          if ("layout/remind_quote_child_item_0".equals(tag)) {
            return new RemindQuoteChildItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_quote_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDQUOTEHOMEFRAGMENT: {
          if ("layout/remind_quote_home_fragment_0".equals(tag)) {
            return new RemindQuoteHomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_quote_home_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDQUOTELISTFRAGMENT: {
          if ("layout/remind_quote_list_fragment_0".equals(tag)) {
            return new RemindQuoteListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_quote_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDSTATUSLAYOUT: {
          if ("layout/remind_status_layout_0".equals(tag)) {
            return new RemindStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_REMINDTITLEITEM: {
          if ("layout/remind_title_item_0".equals(tag)) {
            return new RemindTitleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for remind_title_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, so the runtime can try
    // another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Handles layouts whose bound roots span several views; an empty or null array yields null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only when the layout id is one of this module's
      // ids.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a tagged, registered layout also ends in null here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag yields 0, just as an unknown tag does, so callers need only check for 0.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder. For example, "layout/remind_status_layout_0"
    // returns R.layout.remind_status_layout.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for ids not in InnerBrLookup, so id 9 or above gives null,
    // while id 3 gives "item".
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers of modules that are not in the tree are left out.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // The base-adapters mapper covers the library's own binding variables. The next two cover
    // layouts from the chart and red-point modules.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.kingbi.corechart.DataBinderMapperImpl());
    result.add(new org.veltarel.redpoint.DataBinderMapperImpl());
    return result;
  }

  /**
   * Lazy holder: the table is built on the first convertBrIdToString call, not when the mapper
   * loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      // Id 0 is "_all", the name for every variable at once. The rest are the variable names used
      // in this module's layouts, sorted alphabetically.
      sKeys.put(0, "_all");
      sKeys.put(1, "clickProxy");
      sKeys.put(2, "errorClick");
      sKeys.put(3, "item");
      sKeys.put(4, "mp");
      sKeys.put(5, "name");
      sKeys.put(6, "price");
      sKeys.put(7, "quote");
      sKeys.put(8, "uiStatus");
    }
  }

  /**
   * Keyed by the same tag strings that getDataBinder compares against, so both places must change
   * together when a layout is renamed.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/remind_add_stock_fragment_0", R.layout.remind_add_stock_fragment);
      sKeys.put("layout/remind_indicator_child_item_0", R.layout.remind_indicator_child_item);
      sKeys.put("layout/remind_indicator_fragment_remind_home_0", R.layout.remind_indicator_fragment_remind_home);
      sKeys.put("layout/remind_indicator_title_item_0", R.layout.remind_indicator_title_item);
      sKeys.put("layout/remind_quote_add_fragment_0", R.layout.remind_quote_add_fragment);
      sKeys.put("layout/remind_quote_child_item_0", R.layout.remind_quote_child_item);
      sKeys.put("layout/remind_quote_home_fragment_0", R.layout.remind_quote_home_fragment);
      sKeys.put("layout/remind_quote_list_fragment_0", R.layout.remind_quote_list_fragment);
      sKeys.put("layout/remind_status_layout_0", R.layout.remind_status_layout);
      sKeys.put("layout/remind_title_item_0", R.layout.remind_title_item);
    }
  }
}
