/*
 * Lays out one RecyclerView list in this order: an optional header row, an optional loading row
 * (bottomView), the data rows and an optional footer row. The extra rows get view types -100, -102
 * and -101, and the data rows get types from ViewTypeManager keyed on getDataType. The
 * RecyclerView callbacks forward to createItemHolder, bindViewHolder, attachItem and recycleItem.
 * getItemViewType leaves the row's data type in currentItemData, and createItemHolder and
 * bindViewHolder read whatever value the latest getItemViewType call left there. Subclasses supply
 * createItem, which builds the AdapterItem that inflates and fills each data row.
 */
package org.ellalix.widget.pulltorefreshrecycleview.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewFooter;
import org.ellalix.widget.pulltorefreshrecycleview.RecycleViewHeader;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.ellalix.widget.pulltorefreshrecycleview.impl.IAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.ItemClickListener;
import org.ellalix.widget.pulltorefreshrecycleview.impl.RecyclableItem;
import org.ellalix.widget.pulltorefreshrecycleview.manager.ViewTypeManager;

public abstract class CommonRcvAdapter<T> extends RecyclerView.Adapter implements IAdapter<T> {

    /**
     * header 数量
     */
    public int headerCount = 1;
    /**
     * footer 数量
     */
    public int footerCount = 1;
    protected Context context;

    /**
     * 当前item的类型数据
     */
    private Object currentItemData;
    /**
     * 数据源集合
     */
    protected List<T> dataList;
    /**
     * 记录当前索引
     */
    private int lastPosition;

    /**
     * When set, takes one extra row right after the header slot and counts toward
     * getHeaderItemCount.
     */
    private View bottomView;
    /**
     * Height of the first data row bound while it already had a nonzero height; stays 0 until
     * then.
     */
    public int itemHeight;

    private boolean headerEnabled;    // 标记是否启用HeaderView
    private boolean footerEnabled;    // 标记是否启用FooterView

    private ViewTypeManager viewTypeManager;

    private RecycleViewFooter footer;
    private RecycleViewHeader header;
    RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Set to this in the constructor; isFooterPosition reads getItemCount through it.
     */
    private RecyclerView.Adapter selfAdapter;
    private ItemClickListener itemClickListener;

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(((RcvAdapterItem) holder), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachItem(((RcvAdapterItem) holder));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleItem(((RcvAdapterItem) holder));
    }

    public CommonRcvAdapter(List<T> dataList) {
        // A null list is replaced with an empty one so counting works; setData can still store
        // null, which getItemCount turns into 0 rows.
        this.dataList = dataList != null ? dataList : new ArrayList<>();
        viewTypeManager = new ViewTypeManager();
        selfAdapter = this;
    }

    public void setFooter(RecycleViewFooter footer) {
        this.footer = footer;
    }

    public void setHeader(RecycleViewHeader header) {
        this.header = header;
    }

    public void setHeaderEnabled(boolean b) {
        headerEnabled = b;
        // headerCount follows the flag, 1 or 0; setFooterEnabled does not touch footerCount, which
        // stays 1.
        if (headerEnabled)
            headerCount = 1;
        else headerCount = 0;
    }

    public void setFooterEnabled(boolean b) {
        footerEnabled = b;
    }

    public boolean isHeaderPosition(int position) {
        // The bound is footerCount, which starts at 1 and is not changed in this class, so only
        // position 0 can be the header.
        return headerEnabled && headerCount != 0 && position < footerCount;
    }

    public boolean isFooterPosition(int position) {
        // The footer is always the last row, getItemCount() - 1; e.g. with 6 rows it is position
        // 5.
        return footerEnabled && footerCount != 0 && position >= selfAdapter.getItemCount() - 1;
    }

    /**
     * The loading view sits right after the header slot. With the header disabled, it lands at
     * position 0.
     */
    public boolean isLoadingPosition(int position) {
        return bottomView != null && position == (headerEnabled ? 1 : 0);
    }

    public int getExtraItemCount() {
        // Extra rows around the data: the header and loading rows, plus footerCount when the
        // footer is on.
        int add = getHeaderItemCount();
        if (footerEnabled)
            add += footerCount;
        return add;
    }

    public int getHeaderItemCount() {
        // Number of rows before the first data row; a data index is the position minus this value.
        int add = headerEnabled ? 1 : 0;
        if (bottomView != null)
            add += 1;
        return add;
    }

    /**
     * 获取需要展示的item数量
     */
    @Override
    public int getItemCount() {
        // Example: with header, loading view and footer all on and 3 items, there are 3 + 2 + 1 =
        // 6 rows: 0 header, 1 loading, 2 to 4 data (indexes 0 to 2), 5 footer.
        return dataList == null ? 0 : dataList.size() + getExtraItemCount();
    }

    /**
     * 默认设置数据集合
     */
    public void setData(List<T> data) {
        this.dataList = data;
    }

    /**
     * 默认获取集合数据
     */
    public List<T> getData() {
        return dataList;
    }

    /**
     * 由子类根据对应的dataList的索引或item数据类型确定item类型值
     */
    @Deprecated
    public int getItemViewType(int position) {
        // Records the position and, for data rows, the item's data type; createItemHolder and
        // bindViewHolder use currentItemData afterwards.
        lastPosition = position;
        // -100: header, -101: footer, -102: 底部加载布局
        if (isHeaderPosition(position))
            return -100;

        if (isFooterPosition(position) && footerEnabled)
            return -101;

        if (isLoadingPosition(position))
            return -102;

        // Positions outside the data range leave currentItemData as an earlier call set it.
        if (position - getHeaderItemCount() < dataList.size()
                && (position - getHeaderItemCount() >= 0))
            currentItemData = getDataType(dataList.get(position - getHeaderItemCount()));
        return viewTypeManager.getViewType(currentItemData);
    }


    /**
     * 由子类根据数据返回对应的item类型<br />
     * 默认实现：return -104
     */
    public Object getDataType(T item) {
        // Returning the same value for every item puts all data rows in one view type unless a
        // subclass overrides this.
        return -104;
    }

    /**
     * 根据指定的view类型创建对应的ViewHolder
     */
    public RcvAdapterItem createItemHolder(ViewGroup parent, int viewType) {
        LogUtil.debug("onCreateViewHolder--->" + viewType);
        RcvAdapterItem viewHolder;
        // The extra rows reuse the single header, footer and bottomView instances, so setHeader,
        // setFooter or setBottomView must be called before those types are requested; each gets
        // fresh RecyclerView params of full width and wrapped height.
        if (viewType == -100) {
            itemLayoutParams = new
                    RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(itemLayoutParams);
            viewHolder = new RcvAdapterItem(header);
        } else if (viewType == -101) {
            itemLayoutParams = new
                    RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(itemLayoutParams);
            viewHolder = new RcvAdapterItem(footer);
        } else if (viewType == -102) {
            itemLayoutParams = new
                    RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomView.setLayoutParams(itemLayoutParams);
            viewHolder = new RcvAdapterItem(bottomView);
        } else {
            // Builds the data row for the type that the latest getItemViewType call stored in
            // currentItemData.
            AdapterItem item = createItem(currentItemData);
            viewHolder = new RcvAdapterItem(parent.getContext(), parent, item);
            // Clicks on a data row's root view go to itemClickListener when one is set; header,
            // footer and loading rows get no listeners.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v);
                }
            });
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemLongClick(v);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
        return viewHolder;
    }

    /**
     * 给指定的item实例初始化数据 <br />
     */
    public void bindViewHolder(RcvAdapterItem holder, int position) {
        LogUtil.debug("onBindViewHolder--->" + holder);
        if (holder != null) {
            // Header, footer and loading rows have nothing to bind.
            if (!isHeaderPosition(position) && !isFooterPosition(position) && !isLoadingPosition(position)) {
                // getHeight is 0 before the row has been laid out, so the value keeps being read
                // until a nonzero height is seen.
                if (itemHeight == 0)
                    itemHeight = holder.itemView.getHeight();
                // Only data rows built by createItemHolder carry an adapterItem; the index is
                // shifted by the rows before the data.
                if ((holder.adapterItem != null) && position - getHeaderItemCount() < dataList.size()) {
                    holder.adapterItem.handleData(
                            holder, getConvertedData(dataList.get(position - getHeaderItemCount()), currentItemData),
                            position);
                }
            }
        }
    }

    /**
     * 瀑布流布局中header、footer和底部加载布局占满整行
     */
    public void attachItem(RcvAdapterItem holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered grids need this: there the header, footer and loading rows are stretched
        // across all spans.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            int position = holder.getLayoutPosition();
            // Each getItemViewType call here also overwrites lastPosition and possibly
            // currentItemData.
            if (getItemViewType(position) == -100 ||
                    getItemViewType(position) == -101 ||
                    getItemViewType(position) == -102) {
                p.setFullSpan(true);
            }
        }
    }

    public void recycleItem(CommonRcvAdapter.RcvAdapterItem holder) {
        if (holder.adapterItem instanceof RecyclableItem) {
            // Exceptions from onRecycled are printed and swallowed so the base recycling still
            // runs.
            try {
                ((RecyclableItem) holder.adapterItem).onRecycled(holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * 子类实现，对传入的data进行转换
     */
    @Override
    public Object getConvertedData(T data, Object itemData) {
        return data;
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so an item's id changes when rows are inserted or
        // moved before it.
        return position;
    }


    /**
     * 列表项的ViewHolder，持有对应的AdapterItem并缓存子view
     */
    public static class RcvAdapterItem extends RecyclerView.ViewHolder {

        /**
         * Null for header, footer and loading rows, which use the single-view constructor.
         */
        public AdapterItem adapterItem;

        /**
         * Cache of findViewById results keyed by view id; a lookup that finds nothing stores null
         * and is tried again next time.
         */
        private SparseArray<View> viewCache = new SparseArray<>();
        private View rootView;
        boolean enabled = true;

        /**
         * 创建AdapterItem<br>
         * Adapter对象通过该方法创建对应类型的item
         */
        RcvAdapterItem(Context context, ViewGroup parent, AdapterItem adapterItem) {
            // Inflates the item's layout using parent for layout params but without attaching it,
            // then lets the item find its views and set them up.
            super(LayoutInflater.from(context).inflate(adapterItem.getLayoutId(), parent, false));
            this.adapterItem = adapterItem;
            adapterItem.bindView(itemView);
            this.adapterItem.setViews();
            rootView = itemView;
        }

        /**
         * Leaves rootView null, so getView on these rows always returns null.
         */
        RcvAdapterItem(View itemView) {
            super(itemView);
        }


        public <T extends View> T getView(int id) {
            View view = viewCache.get(id);
            if (view == null && rootView != null) {
                view = rootView.findViewById(id);
                viewCache.put(id, view);
            }
            // The cast is unchecked; asking for the wrong view type fails with a
            // ClassCastException where the result is assigned.
            return (T) view;
        }

        /**
         * 设置文本内容
         */
        public void setText(int viewId, String text) {
            // Missing views are skipped silently here and in the other null-checked setters.
            TextView v = getView(viewId);
            if (v != null) {
                v.setText(text);
            }
        }

        /**
         * 设置可视状态
         */
        public void setVisibility(int viewId, int visibility) {
            View view = getView(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }

        /**
         * 设置item的点击监听
         */
        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }

        }

        /**
         * 设置item的长按监听
         */
        public void setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnLongClickListener(listener);
            }
        }

        /**
         * 设置背景
         */
        public void setBackgroundRes(int viewId, int backgroundResId) {
            // This and setBackgroundColor have no null check, so the id must resolve to a view.
            View view = getView(viewId);
            view.setBackgroundResource(backgroundResId);
        }

        /**
         * 设置背景颜色
         */
        public void setBackgroundColor(int viewId, int color) {
            View view = getView(viewId);
            view.setBackgroundColor(color);
        }

        public void setTextColor(int viewId, int color) {
            TextView v = getView(viewId);
            if (v == null)
                return;
            v.setTextColor(color);
        }

    }
}
