/*
 * Drives a horizontal RecyclerView of four indicator modules, giving each a name and a locked flag
 * from IndicatorUtils.isOrderValid and rendering it through IndicatorItemBinder. Taps go through
 * the adapter's click listener, which checks the order permission, updates the checked flags and
 * the two position fields, and reports to an IndicatorPickListener. Callers can change the same
 * module list and positions through selectByType, selectPosition, clearSelection and refreshLocks.
 * Each of these ends by refreshing the whole adapter.
 */
package org.veltarel.finance.quotes.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.indicator.item.IndicatorItemBinder;
import org.veltarel.finance.quotes.indicator.module.IndicatorModule;
import org.veltarel.finance.util.CommonUtils;

public class IndicatorPicker {

    private Context context;
    private RecyclerView recyclerView;
    private CommonRcvAdapter adapter;
    private List<IndicatorModule> modules;
    /**
     * Index of the checked module, or -1 when none is checked.
     */
    public int selectedPosition = -1;
    /**
     * Index of the most recently tapped or selected module; unlike selectedPosition, it is set
     * even when the tapped module is not permitted.
     */
    public int pendingPosition = -1;
    private IndicatorPickListener listener;

    public IndicatorPicker(Context context, RecyclerView rv_indicator_list) {
        recyclerView = rv_indicator_list;
        this.context = context;
        // Order matters: populateModules calls adapter.setData, so the adapter must exist first.
        setupRecyclerView();
        populateModules();
    }

    private void populateModules() {
        this.modules = new ArrayList<>();
        IndicatorModule indicatorModule = new IndicatorModule();
        indicatorModule.type = 0;
        indicatorModule.name = context.getResources().getString(R.string.ic_indicator_cg);
        indicatorModule.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), 0);
        modules.add(indicatorModule);


        IndicatorModule indicatorModule1 = new IndicatorModule();
        indicatorModule1.type = 1;
        indicatorModule1.name = context.getResources().getString(R.string.ic_indicator_bdsb);
        indicatorModule1.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), 1);
        modules.add(indicatorModule1);

        IndicatorModule indicatorModule2 = new IndicatorModule();
        indicatorModule2.type = 2;
        indicatorModule2.name = context.getResources().getString(R.string.ic_indicator_ytj);
        indicatorModule2.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), 0);
        modules.add(indicatorModule2);

        IndicatorModule indicatorModule3 = new IndicatorModule();
        indicatorModule3.type = 3;
        indicatorModule3.name = context.getResources().getString(R.string.ic_indicator_tld);
        indicatorModule3.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), 0);
        modules.add(indicatorModule3);
        adapter.setData(modules);
        adapter.notifyDataSetChanged();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a 4dp left gap, including the first one.
                outRect.left = CommonUtils.dpToPx(context, 4.0F);
            }
        });
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view) {
                int position = recyclerView.getChildAdapterPosition(view);
                // getChildAdapterPosition returns -1 for a view whose adapter position is unknown,
                // such as one being removed, so such taps are ignored.
                if (position < 0 || position >= modules.size()) {
                    return;
                }
                pendingPosition = position;
                // Tapping the already checked module deselects everything and reports
                // onLockedClick instead of onSelect.
                if (modules.get(position).checked) {
                    clearSelection();
                    if (listener != null) {
                        listener.onLockedClick();
                    }
                    return;
                }

                // The position is used as the type here, which holds because populateModules
                // assigns types 0 to 3 in list order.
                boolean permission = IndicatorUtils.isOrderValid(context, position);
                if (permission) {
                    modules.get(position).locked = false;
                    selectByType(position);
                }
                if (listener != null) {
                    // The listener hears both outcomes; limit is true when permission was refused
                    // and nothing was selected.
                    listener.onSelect(!permission, position);
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
    }

    /**
     * Matches on module.type rather than index: selectByType(2) checks the module with type 2 and
     * sets both positions to its index, while a type with no match unchecks all and leaves the
     * positions unchanged.
     */
    public void selectByType(int type) {
        for (int i = 0; i < modules.size(); i++) {
            IndicatorModule module = modules.get(i);
            if (module.type == type) {
                module.checked = true;
                selectedPosition = i;
                pendingPosition = i;
            } else {
                module.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        for (IndicatorModule module : modules) {
            module.checked = false;
            // Locks are recomputed so that a module unlocked by a tap returns to its permission
            // state.
            module.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), module.type);
        }
        pendingPosition = -1;
        selectedPosition = -1;
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onClear();
        }
    }

    /**
     * Negative input is returned unchanged; otherwise the position survives only if its order is
     * valid, so 1 stays 1 when permitted and becomes -1 when not.
     */
    public int resolveUnlockedPosition(int requestedPosition) {
        if (requestedPosition < 0) {
            return requestedPosition;
        }
        boolean permission = IndicatorUtils.isOrderValid(context, requestedPosition);
        return permission ? requestedPosition : -1;
    }

    public void refreshLocks() {
        for (IndicatorModule module : modules) {
            module.locked = !IndicatorUtils.isOrderValid(context.getApplicationContext(), module.type);
            if (module.locked) {
                // A module that lost permission is unchecked, but selectedPosition is not reset
                // here.
                module.checked = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        for (int i = 0; i < modules.size(); i++) {
            IndicatorModule module = modules.get(i);
            if (position == i) {
                // The chosen module is shown unlocked without a permission check.
                module.locked = false;
                module.checked = true;
                selectedPosition = i;
                pendingPosition = i;
            } else {
                module.checked = false;
            }
        }
        // These assignments make both positions equal the argument even when no index matches, so
        // selectPosition(-1) unchecks all and records -1.
        selectedPosition = position;
        pendingPosition = position;
        adapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setListener(IndicatorPickListener listener) {
        this.listener = listener;
    }

    private CommonRcvAdapter<IndicatorModule> createAdapter() {
        // modules is still null at this point; populateModules supplies the list later through
        // setData.
        return new CommonRcvAdapter<IndicatorModule>(modules) {
            @Override
            public AdapterItem createItem(Object type) {
                return new IndicatorItemBinder(context);
            }
        };
    }

    public interface IndicatorPickListener {
        /**
         * limit is true when the tapped module lacked permission; type carries the tapped
         * position.
         */
        void onSelect(boolean limit, int type);

        void onClear();

        void onLockedClick();
    }

}
