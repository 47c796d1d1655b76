/*
 * Shows the favourites returned by CollectPresenter.getCollectList in a list with no header. A
 * long press asks NewsDataManager to remove that id and also drops the item from the adapter's
 * data. The binder is created once and shared by all rows.
 */
package com.veltarel.news.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltarel.news.NewsDataManager;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectionBean;

import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;

/**
 * 本地缓存的收藏列表（未登录时），长按删除
 */
public class NewsCollectionCacheListFragment extends Fragment {

    private CommonRcvAdapter<NewsCollectionBean> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_fragment_collection_list, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final CollectDataItemBinder binder = new CollectDataItemBinder(getContext());
        // The listener reads adapter only when a press arrives, which is after adapter is assigned
        // below.
        binder.setLongClickListener(new CollectDataItemBinder.CollectDataLongClickListener() {
            @Override
            public void onItemLongClick(NewsCollectionBean bean) {
                NewsDataManager.getInstance().removeCollectNews(bean.getId());
                // Removing from the adapter's own list keeps the rows in step;
                // notifyDataSetChanged then redraws everything, since no position is tracked.
                adapter.getData().remove(bean);
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new CommonRcvAdapter<NewsCollectionBean>(new CollectPresenter(getContext().getApplicationContext()).getCollectList()) {
            @Override
            public AdapterItem createItem(Object type) {
                return binder;
            }
        };
        adapter.setHeaderEnabled(false);
        recyclerView.setAdapter(adapter);
        return root;
    }
}
