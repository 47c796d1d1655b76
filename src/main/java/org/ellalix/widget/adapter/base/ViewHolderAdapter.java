/*
 * Binds a list to ListView rows through ViewHolder. getView picks the row's layout, either the
 * fixed layoutId or the delegate's choice for that position. It then reuses or inflates the row
 * with ViewHolder.get and hands the holder and item to convert. With a delegate, the view type
 * count and each row's type also come from it; without one, every row has type 0 of a single type.
 */
package org.ellalix.widget.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list: one row layout, or several chosen by an ItemViewDelegate.
 * Subclasses fill each row in convert.
 */
public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> dataList;
    private final int layoutId;
    private final ItemViewDelegate<T> delegate;

    public ViewHolderAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged; null becomes an empty list, so getCount returns 0.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        this.layoutId = layoutId;
        this.delegate = null;
    }

    public ViewHolderAdapter(Context context, List<T> dataList, ItemViewDelegate<T> delegate) {
        this.context = context;
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
        // 0 stands for no fixed layout; getView asks the delegate for a layout whenever a delegate
        // is set.
        this.layoutId = 0;
        this.delegate = delegate;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return delegate != null ? delegate.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView expects types from 0 to getViewTypeCount minus 1, so the delegate's types must
        // stay in that range.
        return delegate != null ? delegate.getItemViewType(position, getItem(position)) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int layout = delegate != null ? delegate.getLayoutId(position, item) : layoutId;
        // A null context falls back to the parent's, so rows can be inflated either way.
        ViewHolder holder = ViewHolder.get(context != null ? context : parent.getContext(), convertView, parent, layout);
        convert(position, holder, item);
        return holder.getConvertView();
    }

    public abstract void convert(int position, ViewHolder holder, T item);
}
