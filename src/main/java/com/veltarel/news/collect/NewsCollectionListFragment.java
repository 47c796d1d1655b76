/*
 * Loads server favourites page by page through CollectPresenter, which answers through the
 * NewsCollectView callbacks. load records whether a request is a refresh, and onDataLoaded uses
 * that flag to replace or extend items, which the adapter shows directly. A long press asks the
 * presenter to remove that news id. The row is dropped only when the removal succeeds. The
 * presenter is attached in onCreateView and detached in onDestroyView.
 */
package com.veltarel.news.collect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.veltarel.news.NewsCallback;
import com.veltarel.news.R;
import com.veltarel.news.model.NewsCollectBean;
import com.veltarel.news.model.NewsCollectData;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.common.data.UserData;

/**
 * 服务器上的收藏列表（登录后）：下拉刷新、上拉按最后一条的 id 分页，长按删除
 */
public class NewsCollectionListFragment extends Fragment implements NewsCollectView {

    private PullToRefreshRecycleView recyclerView;
    private CommonRcvAdapter<NewsCollectBean> adapter;
    /**
     * The adapter is built on this same list, so changing it and then calling notifyDataSetChanged
     * updates the rows.
     */
    private final List<NewsCollectBean> items = new ArrayList<>();
    private CollectPresenter presenter;
    /**
     * Written by load and read by onDataLoaded; a single flag, so with overlapping loads the last
     * request's kind wins.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.news_fragment_collection_list, container, false);
        presenter = new CollectPresenter(getContext().getApplicationContext());
        presenter.attachView(this);
        recyclerView = root.findViewById(R.id.rv_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final CollectBeanItemBinder binder = new CollectBeanItemBinder(getContext());
        binder.setLongClickListener(new CollectBeanItemBinder.CollectBeanLongClickListener() {
            @Override
            public void onItemLongClick(final NewsCollectBean bean) {
                // Rows are removed only in onSuccess, so a failed removal leaves the list
                // unchanged and shows the server message.
                presenter.removeCollect(token(), bean.getNewsId(), new NewsCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        items.remove(bean);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
            }
        });
        adapter = new CommonRcvAdapter<NewsCollectBean>(items) {
            @Override
            public AdapterItem createItem(Object type) {
                return binder;
            }
        };
        recyclerView.setRefresh(true);
        recyclerView.setLoadMore(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.SimpleRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }

            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        // Fetches the first page at once, as a refresh with an empty last id.
        load(true);
        return root;
    }

    private String token() {
        return UserData.getInstance(getContext()).getAccessToken();
    }

    private void load(boolean refresh) {
        refreshing = refresh;
        // A refresh or an empty list sends an empty id; otherwise the last row's newsId is the
        // cursor. Example: items ending in id "42" with refresh false send "42".
        String lastId = refresh || items.isEmpty() ? "" : items.get(items.size() - 1).getNewsId();
        presenter.loadCollectPage(token(), lastId);
    }

    @Override
    public void onDataLoaded(NewsCollectData data) {
        if (refreshing) {
            // Only a refresh discards old rows; a load-more appends.
            items.clear();
        }
        if (data.getNewsList() != null) {
            items.addAll(data.getNewsList());
        }
        adapter.notifyDataSetChanged();
        recyclerView.stopRefresh();
        recyclerView.stopLoadMore();
        // Fewer than 10 rows, or a null list, counts as the last page. Example: a page of 7 shows
        // no-more, while a full page of 10 keeps load-more available.
        if (data.getNewsList() == null || data.getNewsList().size() < 10) {
            recyclerView.showNoMore();
        }
    }

    @Override
    public void onLoadError(String error) {
        // An error ends both the refresh and the load-more states before the message is shown.
        recyclerView.stopRefresh(false);
        recyclerView.showLoadMoreFailed();
        ToastUtils.show(getContext(), error);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
    }
}
