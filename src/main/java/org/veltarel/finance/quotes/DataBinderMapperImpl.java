/*
 * Resolves data-binding objects for the quotes module's layouts. A layout resource id is mapped to
 * a local code from 1 to 13, the root view's tag is checked against that layout's
 * 'layout/<name>_0' string, and the matching binding class is built. Layout ids not in the table
 * return null, which leaves them to other mappers such as the one listed by collectDependencies.
 * getLayoutId does the reverse lookup from tag string to layout id, and convertBrIdToString turns
 * a numeric binding id into its property name. All tables are filled once in static initializers
 * and are only read afterward.
 */
package org.veltarel.finance.quotes;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.quotes.databinding.ActivityQuotesHorizontaiListBindingImpl;
import org.veltarel.finance.quotes.databinding.FragmentAllCustomBindingImpl;
import org.veltarel.finance.quotes.databinding.FragmentCustomFeBindingImpl;
import org.veltarel.finance.quotes.databinding.FragmentInternalQuoteBindingImpl;
import org.veltarel.finance.quotes.databinding.FragmentInternationalQuoteBindingImpl;
import org.veltarel.finance.quotes.databinding.FragmentQuotePositionListBindingImpl;
import org.veltarel.finance.quotes.databinding.GridItemCustomQuoteDatabindingBindingImpl;
import org.veltarel.finance.quotes.databinding.ItemCustomFeBindingImpl;
import org.veltarel.finance.quotes.databinding.ItemLayoutInternalQuoteTypeBindingImpl;
import org.veltarel.finance.quotes.databinding.ItemLayoutInternationalContentBindingImpl;
import org.veltarel.finance.quotes.databinding.ItemLayoutInternationalTitleBindingImpl;
import org.veltarel.finance.quotes.databinding.ListItemCustomQuoteDatabindingBindingImpl;
import org.veltarel.finance.quotes.databinding.QuoteCommonStatusLayoutBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes run from 1 to 13 and must stay positive and distinct. SparseIntArray.get returns
     * 0 for a missing key, and getDataBinder reads 0 as not one of this module's layouts.
     */
    private static final int LAYOUT_ACTIVITYQUOTESHORIZONTAILIST = 1;

    private static final int LAYOUT_FRAGMENTALLCUSTOM = 2;

    private static final int LAYOUT_FRAGMENTCUSTOMFE = 3;

    private static final int LAYOUT_FRAGMENTINTERNALQUOTE = 4;

    private static final int LAYOUT_FRAGMENTINTERNATIONALQUOTE = 5;

    private static final int LAYOUT_FRAGMENTQUOTEPOSITIONLIST = 6;

    private static final int LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING = 7;

    private static final int LAYOUT_ITEMCUSTOMFE = 8;

    private static final int LAYOUT_ITEMLAYOUTINTERNALQUOTETYPE = 9;

    private static final int LAYOUT_ITEMLAYOUTINTERNATIONALCONTENT = 10;

    private static final int LAYOUT_ITEMLAYOUTINTERNATIONALTITLE = 11;

    private static final int LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING = 12;

    private static final int LAYOUT_QUOTECOMMONSTATUSLAYOUT = 13;

    /**
     * Keyed by R.layout id; the capacity of 13 matches the thirteen entries put in the static
     * block below.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(13);

    static {
        // Each put pairs a layout resource with its local code. A new layout needs an entry here,
        // a constant, a case in getDataBinder and a tag in LayoutTagIds; without the entry here,
        // its id maps to 0 and no binding is returned.
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.activity_quotes_horizontai_list, LAYOUT_ACTIVITYQUOTESHORIZONTAILIST);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.fragment_all_custom, LAYOUT_FRAGMENTALLCUSTOM);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.fragment_custom_fe, LAYOUT_FRAGMENTCUSTOMFE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.fragment_internal_quote, LAYOUT_FRAGMENTINTERNALQUOTE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.fragment_international_quote, LAYOUT_FRAGMENTINTERNATIONALQUOTE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.fragment_quote_position_list, LAYOUT_FRAGMENTQUOTEPOSITIONLIST);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.grid_item_custom_quote_databinding, LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.item_custom_fe, LAYOUT_ITEMCUSTOMFE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.item_layout_internal_quote_type, LAYOUT_ITEMLAYOUTINTERNALQUOTETYPE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.item_layout_international_content, LAYOUT_ITEMLAYOUTINTERNATIONALCONTENT);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.item_layout_international_title, LAYOUT_ITEMLAYOUTINTERNATIONALTITLE);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.list_item_custom_quote_databinding, LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING);
        layoutCodes.put(org.veltarel.finance.quotes.R.layout.quote_common_status_layout, LAYOUT_QUOTECOMMONSTATUSLAYOUT);
    }

    /**
     * Builds the binding for one inflated layout root. Example: layoutId R.layout.item_custom_fe
     * gives code 8, the root's tag must equal 'layout/item_custom_fe_0', and an
     * ItemCustomFeBindingImpl is returned.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A result of 0 means the id belongs to no layout in this table.
        int localizedLayoutId = layoutCodes.get(layoutId);
        // Unknown layouts skip the tag checks entirely and reach the null return, so a missing tag
        // is an error only for this module's layouts.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A null tag is rejected before the switch, since every case compares against a tag
            // string.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only its layout's '_0' tag. Any other value throws
            // IllegalArgumentException naming the layout and the tag received.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYQUOTESHORIZONTAILIST: {
                    // equals is called on the literal, so a tag that is not a String simply
                    // compares unequal and reaches the throw.
                    if ("layout/activity_quotes_horizontai_list_0".equals(tag)) {
                        return new ActivityQuotesHorizontaiListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_quotes_horizontai_list is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTALLCUSTOM: {
                    if ("layout/fragment_all_custom_0".equals(tag)) {
                        return new FragmentAllCustomBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_all_custom is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTCUSTOMFE: {
                    if ("layout/fragment_custom_fe_0".equals(tag)) {
                        return new FragmentCustomFeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_custom_fe is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINTERNALQUOTE: {
                    if ("layout/fragment_internal_quote_0".equals(tag)) {
                        return new FragmentInternalQuoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_internal_quote is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTINTERNATIONALQUOTE: {
                    if ("layout/fragment_international_quote_0".equals(tag)) {
                        return new FragmentInternationalQuoteBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_international_quote is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTQUOTEPOSITIONLIST: {
                    if ("layout/fragment_quote_position_list_0".equals(tag)) {
                        return new FragmentQuotePositionListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_quote_position_list is invalid. Received: " + tag);
                }
                case  LAYOUT_GRIDITEMCUSTOMQUOTEDATABINDING: {
                    if ("layout/grid_item_custom_quote_databinding_0".equals(tag)) {
                        return new GridItemCustomQuoteDatabindingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for grid_item_custom_quote_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCUSTOMFE: {
                    if ("layout/item_custom_fe_0".equals(tag)) {
                        return new ItemCustomFeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_custom_fe is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLAYOUTINTERNALQUOTETYPE: {
                    if ("layout/item_layout_internal_quote_type_0".equals(tag)) {
                        return new ItemLayoutInternalQuoteTypeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_layout_internal_quote_type is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLAYOUTINTERNATIONALCONTENT: {
                    if ("layout/item_layout_international_content_0".equals(tag)) {
                        return new ItemLayoutInternationalContentBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_layout_international_content is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMLAYOUTINTERNATIONALTITLE: {
                    if ("layout/item_layout_international_title_0".equals(tag)) {
                        return new ItemLayoutInternationalTitleBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_layout_international_title is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTITEMCUSTOMQUOTEDATABINDING: {
                    if ("layout/list_item_custom_quote_databinding_0".equals(tag)) {
                        return new ListItemCustomQuoteDatabindingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_item_custom_quote_databinding is invalid. Received: " + tag);
                }
                case  LAYOUT_QUOTECOMMONSTATUSLAYOUT: {
                    if ("layout/quote_common_status_layout_0".equals(tag)) {
                        return new QuoteCommonStatusLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for quote_common_status_layout is invalid. Received: " + tag);
                }
            }
        }
        // Every value stored in layoutCodes has a case above, so this return is reached only for
        // layout ids outside the table.
        return null;
    }

    /**
     * This variant takes several root views and reads the tag from the first. Its switch has no
     * cases, so it returns null for a null or empty array, for unknown layouts, and for known
     * layouts whose first view has a tag; a null tag on a known layout still throws.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // This guard keeps the views[0] access below from failing on null or empty input.
        if(views == null || views.length == 0) {
            return null;
        }
        // This is the same lookup as in the single-view method, and only this module's layouts
        // reach the tag check.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Maps a tag string back to its R.layout id through LayoutTagIds. It returns 0 for a null tag
     * or one not stored, for example 'layout/item_custom_fe_1', since only '_0' tags are in the
     * table.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutTagIds.layoutIdsByTag.get(tag);
        // Unboxing the null that HashMap.get returns for a missing key would throw
        // NullPointerException, so 0 is returned explicitly.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the property name for a numeric binding id, for example 8 gives 'quoteBean'. Any id
     * outside 0 to 41 yields null, because SparseArray.get returns null for a missing key.
     */
    @Override
    public String convertBrIdToString(int id) {
        String tmpVal = BrIdNames.brIdNames.get(id);
        return tmpVal;
    }

    /**
     * A new list with new mapper instances is built on every call, so callers may keep or change
     * it without affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the mappers added below. Each one resolves the bindings of one
        // dependency, so a data-binding module left out here cannot be found through this mapper.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Bindings handled by this dependency are found through its own tables, not the ones in
        // this class.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * This is the name table for binding ids. The ids run from 0 to 41 without gaps, matching the
     * capacity of 42.
     */
    private static class BrIdNames {
        private static final SparseArray<String> brIdNames = new SparseArray<String>(42);

        static {
            // Id 0 maps to '_all', the id data binding uses for a change notification that covers
            // every property.
            brIdNames.put(0, "_all");
            brIdNames.put(1, "dataListSize");
            brIdNames.put(2, "errorClick");
            brIdNames.put(3, "feModule");
            brIdNames.put(4, "fragmentState");
            brIdNames.put(5, "imageUrl");
            brIdNames.put(6, "ivPriceColor");
            brIdNames.put(7, "networkFailureLayoutVisible");
            brIdNames.put(8, "quoteBean");
            brIdNames.put(9, "tvBuyPrice1");
            brIdNames.put(10, "tvBuyPrice1Color");
            brIdNames.put(11, "tvBuyPrice2");
            brIdNames.put(12, "tvBuyPrice2Color");
            brIdNames.put(13, "tvBuyPrice3");
            brIdNames.put(14, "tvBuyPrice3Color");
            brIdNames.put(15, "tvFloat1Color");
            brIdNames.put(16, "tvFloat2Color");
            brIdNames.put(17, "tvFloat3Color");
            brIdNames.put(18, "tvKindName1");
            brIdNames.put(19, "tvKindName2");
            brIdNames.put(20, "tvKindName3");
            brIdNames.put(21, "tvMarginColor");
            brIdNames.put(22, "tvMarginPrice1");
            brIdNames.put(23, "tvMarginPrice1Color");
            brIdNames.put(24, "tvMarginPrice2");
            brIdNames.put(25, "tvMarginPrice2Color");
            brIdNames.put(26, "tvMarginPrice3");
            brIdNames.put(27, "tvMarginPrice3Color");
            brIdNames.put(28, "tvMarginPricePercent1");
            brIdNames.put(29, "tvMarginPricePercent1Color");
            brIdNames.put(30, "tvMarginPricePercent2");
            brIdNames.put(31, "tvMarginPricePercent2Color");
            brIdNames.put(32, "tvMarginPricePercent3");
            brIdNames.put(33, "tvMarginPricePercent3Color");
            brIdNames.put(34, "tv_kind");
            brIdNames.put(35, "tv_kind_name");
            brIdNames.put(36, "tv_margin");
            brIdNames.put(37, "tv_price");
            brIdNames.put(38, "typeBean");
            brIdNames.put(39, "uiStatus");
            brIdNames.put(40, "viewModel");
            brIdNames.put(41, "visible");
        }
    }

    /**
     * Holds one entry per layout, keyed by its '_0' tag string, with 13 entries matching the
     * capacity.
     */
    private static class LayoutTagIds {
        private static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(13);

        static {
            // These strings must equal the ones checked in getDataBinder. A mismatch would let
            // getLayoutId find a layout whose binding then rejects the same tag.
            layoutIdsByTag.put("layout/activity_quotes_horizontai_list_0", org.veltarel.finance.quotes.R.layout.activity_quotes_horizontai_list);
            layoutIdsByTag.put("layout/fragment_all_custom_0", org.veltarel.finance.quotes.R.layout.fragment_all_custom);
            layoutIdsByTag.put("layout/fragment_custom_fe_0", org.veltarel.finance.quotes.R.layout.fragment_custom_fe);
            layoutIdsByTag.put("layout/fragment_internal_quote_0", org.veltarel.finance.quotes.R.layout.fragment_internal_quote);
            layoutIdsByTag.put("layout/fragment_international_quote_0", org.veltarel.finance.quotes.R.layout.fragment_international_quote);
            layoutIdsByTag.put("layout/fragment_quote_position_list_0", org.veltarel.finance.quotes.R.layout.fragment_quote_position_list);
            layoutIdsByTag.put("layout/grid_item_custom_quote_databinding_0", org.veltarel.finance.quotes.R.layout.grid_item_custom_quote_databinding);
            layoutIdsByTag.put("layout/item_custom_fe_0", org.veltarel.finance.quotes.R.layout.item_custom_fe);
            layoutIdsByTag.put("layout/item_layout_internal_quote_type_0", org.veltarel.finance.quotes.R.layout.item_layout_internal_quote_type);
            layoutIdsByTag.put("layout/item_layout_international_content_0", org.veltarel.finance.quotes.R.layout.item_layout_international_content);
            layoutIdsByTag.put("layout/item_layout_international_title_0", org.veltarel.finance.quotes.R.layout.item_layout_international_title);
            layoutIdsByTag.put("layout/list_item_custom_quote_databinding_0", org.veltarel.finance.quotes.R.layout.list_item_custom_quote_databinding);
            layoutIdsByTag.put("layout/quote_common_status_layout_0", org.veltarel.finance.quotes.R.layout.quote_common_status_layout);
        }
    }
}
