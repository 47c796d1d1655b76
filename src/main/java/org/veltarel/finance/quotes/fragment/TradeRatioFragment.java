/*
 * Shows a live list of trade records for one quote code: a first page requested with id "0", older
 * pages loaded by the id of the last row, and pushed records inserted at position 2, below two
 * leading non-record rows. The presenter reports back through showTradeRecords and
 * showDetailError, and updateQuote sets the code and the previous close used by the row delegate.
 * Pushed records pass through pendingRecords: while the list is at its top they are inserted one
 * at a time, each insert chained from the item animator's finish callback. Otherwise they wait
 * until returning to the top flushes them in one pass. The atTop and visible flags, kept by touch,
 * scroll and lifecycle callbacks, choose between these paths.
 */
package org.veltarel.finance.quotes.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.ellalix.log.LogUtil;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.adapter.TradeEmptyDelegate;
import org.veltarel.finance.quotes.adapter.TradeRecordDelegate;
import org.veltarel.finance.quotes.adapter.TradeRecordEmptyHandler;
import org.veltarel.finance.quotes.adapter.TradeRecordTitleDelegate;
import org.veltarel.finance.quotes.views.QuoteActionView;
import org.veltarel.finance.quotes.views.TradeDetailView;
import org.veltarel.finance.quotes.detail.module.TradePriceModel;
import org.veltarel.finance.quotes.detail.module.TradeRecordModule;
import org.veltarel.finance.quotes.presenter.TradeDetailPresenter;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.RecycleItemAnimator;

/**
 * @description 成交比例界面
 */
public class TradeRatioFragment extends BaseFragment implements QuoteActionView, TradeDetailView {
    /**
     * Filled by the generated binding when the view is created and set back to null by its unbind,
     * so they are null outside that span.
     */
    @BindView(R.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R.id.recycle)
    PullToRefreshRecycleView recycleView;
    @BindView(R.id.nest_empty)
    NetworkFailureLayout networkFailureLayout;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetworkfail;
    @BindView(R.id.tv_network_failure)
    TextView tvNetworkfial;
    @BindView(R.id.iv_network_failure)
    ImageView ttvNetworkfail;
    private CommonRcvAdapter<TradeRecordModule> adapter;
    private SimpleDateFormat timeFormat;//时间格式化
    private List<TradeRecordModule> records = new ArrayList<>();//成交记录集合
    private String quoteCode;//当前品种代码
    private String lastQuoteCode; //上一次的品种代码
    private QuotesBean.QuoteType quoteType;
    /**
     * Single delegate instance that createItem returns for every ordinary record row; it carries
     * the previous close taken from marginPrice.
     */
    private TradeRecordDelegate ratioAdapter;
    /**
     * Previous close derived in updateQuote; it stays 0.0 until a quote arrives, and initViews
     * passes on whatever value it holds by then.
     */
    private double marginPrice;
    /**
     * True while the first visible position is 2 or less; a fresh first page also forces it back
     * to true.
     */
    private boolean atTop = true;
    private final int insertIndex = 2;//成交明细列表插入位置(前面有两个别的类型item)
    /**
     * While inserts are chaining, the head of the queue is the record whose insert animation is
     * running; the animator listener polls it when that animation ends.
     */
    private Queue<TradeRecordModule> pendingRecords = new LinkedList<>();//推送过来的明细->放到队列里面
    /**
     * Written by setUserVisibleHint, onResume and onPause; when false, addRecord treats the list
     * as not at the top so pushes are queued.
     */
    private boolean visible = false;//是否可见

    /**
     * 成交比例页面
     */
    public static TradeRatioFragment newInstance(int quoteType) {
        // Only the value 1 is read back as STOCK, in initViews and getLayoutId; any other value
        // ends up as NORMAL.
        Bundle args = new Bundle();
        args.putInt("quoteType", quoteType);
        TradeRatioFragment fragment = new TradeRatioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TradeRatioFragment() {

    }

    @Override
    protected int getLayoutId() {
        // quoteType is assigned only in initViews and updateQuote; while it is still null the
        // arguments decide, with 1 meaning the stock layout.
        if (quoteType == QuotesBean.QuoteType.STOCK || (quoteType == null
                && getArguments() != null && getArguments().getInt("quoteType") == 1))
            return R.layout.fragment_trade_deal_stock;
        else
            return R.layout.fragment_trade_deal_ratio;
    }

    @Override
    public TradeDetailPresenter createPresenter() {
        return new TradeDetailPresenter(getContext().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {

        // The same formatter instance is handed to the record delegate for row times.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        quoteType = QuotesBean.QuoteType.NORMAL;
        Bundle args = getArguments();
        if (args != null) {
            if (args.getInt("quoteType") == 1) {
                quoteType = QuotesBean.QuoteType.STOCK;
            }
        }

        // Created before initRecycleView because that method hands the adapter the records list
        // and attaches it.
        adapter = createAdapter();

        initRecycleView();
        // createItem returns this field for record rows, so it has to be assigned before any
        // record row is bound.
        ratioAdapter = new TradeRecordDelegate(getContext(), timeFormat, quoteType);
        //成交比例相关，需要设置昨收
        ratioAdapter.setPrevClose(marginPrice);


        recycleView.setAdapter(adapter);
        setupListeners();
    }

    private void initRecycleView() {
        recycleView.setLoadMore(true);//设置加载更多
        recycleView.setRefresh(false);//不支持下拉刷新
        recycleView.setAutoLoadMore(true);//自动加载更多
        recycleView.initHeader();

        RecycleItemAnimator itemAnimator = new RecycleItemAnimator();
        // Chains pushed inserts: each finished insert at slot 2 polls its record off the queue
        // and, if more wait, inserts the next head. Example: pushes a, b, c arrive at the top; a
        // is inserted and queued, b and c only queued. When a finishes, poll leaves [b, c] and b
        // is inserted; when b finishes, c is inserted; when c finishes, the queue is empty and the
        // chain stops.
        itemAnimator.setListener(new RecycleItemAnimator.ItemFinishedListener() {
            @Override
            public void onItemFinished(int position) {

                LogUtil.debug("sampledevPosition", position);

                // Animations at any other position do not touch the queue.
                if (position != insertIndex)
                    return;

                //出队
                pendingRecords.poll();
                if (!atTop)
                    return;
                if (recycleView.isComputingLayout())
                    return;
                if (records.size() == 0) {
                    return;
                }
                if (pendingRecords == null || pendingRecords.size() <= 0) {
                    return;
                }
                // peek rather than poll leaves the record at the head until its own animation
                // finishes, when the next callback removes it.
                records.add(insertIndex, pendingRecords.peek());
                adapter.notifyItemInserted(insertIndex);
            }
        });
        //设置插入ItemAnimator
        itemAnimator.setAddDuration(50);//修改插入动画时间
        recycleView.setItemAnimator(itemAnimator);

        adapter.setData(records);
        recycleView.setAdapter(adapter);
    }

    private void setupListeners() {
        recycleView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {


            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // No first page yet means there is no id to page from.
                if (records.size() == 0)
                    return;
                //这里使用最后一条交易记录来请求数据
                TradeRecordModule lastRecord = records.get(records.size() - 1);
                //加载数据
                loadMore(lastRecord.id);

            }

            @Override
            public void onRefreshComplete() {

            }
        });


        recycleView.setInnerTouchListener(new PullToRefreshRecycleView.InnerTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                // Any touch marks the list as not at the top so pushes queue while the finger is
                // down; on release or cancel the real position is checked again.
                atTop = false;
                if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    updateTopState();
                }
            }
        });
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateTopState();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the parent's divider line in step with the scroll offset.
                updateParentScroll();
            }
        });

    }


    private CommonRcvAdapter<TradeRecordModule> createAdapter() {
        return new CommonRcvAdapter<TradeRecordModule>(records) {
            @Override
            public int getItemCount() {
                // Counts the records list directly, so every change to it must be followed by a
                // notify call.
                return records.size();
            }

            @Override
            public Object getDataType(TradeRecordModule bean) {
                //返回itemType
                return bean.detailKind;
            }

            @Override
            public AdapterItem createItem(Object type) {
                //根据不同类型创建不同的类
                int itemType = (int) type;
                if (itemType == 1) {//标题
                    return new TradeRecordTitleDelegate(getContext());
                } else if (itemType == 2) {//占位View
                    return new TradeEmptyDelegate();
                } else if (itemType == 3) {//无数据
                    return new TradeRecordEmptyHandler();
                }
                // Any detailKind other than 1, 2 or 3 is a record row, and all such rows share
                // this one delegate.
                return ratioAdapter;
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        //只是在用户真正可见的时候，进行数据加载，而不是在预加载的时候去获取数据
        if (isVisibleToUser && isAdded()) {
            refreshData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // A visible fragment refreshes only (requesting if empty), while a hidden one always
        // requests a fresh first page; either way it then counts as visible.
        if (visible) {
            refreshData();
        } else {
            requestData();
        }
        visible = true;
        updateParentScroll();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Being paused makes addRecord queue pushes instead of inserting them.
        if (visible) {
            visible = false;
        }
    }

    private void refreshData() {
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // With no records a full request is made; otherwise only the top state and the screen are
        // refreshed, without a network call.
        if (records == null || records.size() == 0)
            requestData();
        else {
            syncTopState();
        }
    }

    /**
     * 加载数据，首次请求使用0作为id
     */
    public void requestData() {
        // A null view means the views are not bound, so no request is made.
        if (llyNetworkfail == null) {
            return;
        }
        // A fresh first page replaces the list, so records queued against the old list are
        // dropped.
        if (pendingRecords != null)
            pendingRecords.clear();

        llyNetworkfail.setVisibility(View.GONE);
        ((TradeDetailPresenter) presenter).loadRealTimeQuote(quoteType, quoteCode, "0");
    }

    /**
     * 加载更多数据，从最后一条记录往前面加载
     */
    private void loadMore(String lastId) {
        ((TradeDetailPresenter) presenter).loadRealTimeQuote(quoteType, quoteCode, lastId);
    }

    /**
     * 设置当前品种代码，如果和之前代码不一致，则清除之前的成交记录
     *
     * @param quoteCode 品种代码
     */
    private void setQuoteCode(String quoteCode) {
        this.quoteCode = quoteCode;
        // Example: switching from code A to B clears the rows; a second call with A after A keeps
        // them.
        if (!TextUtils.equals(lastQuoteCode, this.quoteCode)) {
            records.clear();
            // A quote can arrive before initViews, when there is no adapter to notify yet.
            if (adapter != null)
                refreshAdapter();
        }
        lastQuoteCode = this.quoteCode;
    }


    /**
     * 处理报价信息，更新当前品种信息和昨收价
     */
    public void updateQuote(QuotesBean quotesBean) {
        if (quotesBean == null)
            return;
        // This type now takes precedence over the arguments in getLayoutId.
        quoteType = quotesBean.getQuoteType();
        //设置品种代码
        setQuoteCode(quotesBean.id);

        //计算昨收价
        marginPrice = quotesBean.getDoubleNowPrice() - quotesBean.getMarginDouble();
        if (ratioAdapter != null) {
            //成交比例相关，需要设置昨收
            ratioAdapter.setPrevClose(marginPrice);
            refreshAdapter();
        }
    }


    /**
     * 处理推送的成交明细，列表头部不可见时先放入队列
     */
    public void addRecord(TradeRecordModule record, QuotesBean quotes) {
        // Pushes are ignored until a first page has been shown.
        if (records == null || records.size() == 0)
            return;
        // A hidden list queues pushes; syncTopState flushes them once the list is shown again and
        // is at the top.
        if (!visible)
            atTop = false;

        //头部未显示的时候，将数据放入队列中
        if (!atTop) {
            pendingRecords.offer(record);
        } else {
            if (pendingRecords.size() == 0) {
                // The record is both inserted and queued, so the queue head stands for the row
                // being animated until the listener polls it.
                records.add(insertIndex, record);
                pendingRecords.offer(record);//入队
                adapter.notifyItemInserted(insertIndex);//该方法使插入item动画生效
            } else {
                pendingRecords.offer(record);
                //因为这里的队列非空，所以，后面加载队列数据即可。直接notifyItemChanged
                adapter.notifyItemChanged(insertIndex);
            }
        }
    }


    private void updateTopState() {

        if (recycleView == null)
            return;

        int firstPosition =
                ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
        // Positions 0 and 1 are the leading rows and 2 is the insert slot, so seeing any of them
        // counts as being at the top.
        if (firstPosition <= 2) {
            atTop = true;
            if (pendingRecords.size() > 1) {
                flushPending();
            }
        } else {
            atTop = false;
        }
    }

    private void refreshAdapter() {
        // Highlights are cleared before a full rebind so rows do not keep stale highlight state.
        ratioAdapter.clearHighlight();
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新当前数据用，主要是刷新界面并不更新数据
     */
    private void syncTopState() {
        // Same top check as updateTopState, plus a full repaint even when nothing was flushed;
        // refreshData uses it when records already exist.
        if (recycleView == null)
            return;

        int firstPosition =
                ((LinearLayoutManager) recycleView.getLayoutManager()).findFirstVisibleItemPosition();
        if (firstPosition <= 2) {
            atTop = true;
            if (pendingRecords.size() > 1) {
                flushPending();
            }
        } else {
            atTop = false;
        }

        refreshAdapter();
    }


    private void flushPending() {
        // Queue order is oldest first and each record goes in at slot 2, so the newest ends on
        // top. Example: [a, b, c] yields c, b, a from position 2 down. The contains check skips
        // records already in the list, such as one inserted directly.
        for (TradeRecordModule tradeRecordModule : pendingRecords) {
            if (!records.contains(tradeRecordModule)) {
                records.add(insertIndex, tradeRecordModule);
            }
        }
        // One full rebind replaces the per-item insert animations.
        refreshAdapter();
        // An empty queue makes the next animator callback stop without inserting.
        pendingRecords.clear();
    }


    /**
     * 展示成交比例数据，从获取初始数据接口和加载更多数据接口获取的数据都通过这边来展示
     */
    @Override
    public void showTradeRecords(List<TradeRecordModule> list, boolean isLoadMore) {
        // Example: a first page of 20 replaces whatever was shown; a later load-more page of 20 is
        // appended, giving 40 rows.
        if (!isLoadMore) {
            //非加载更多数据，重置数据
            records.clear();
            atTop = true;
        } else {
            // Ends the footer loading state before the new page is appended.
            recycleView.stopLoadMore();//加载完成
        }


        records.addAll(list);

        refreshAdapter();
        llyNetworkfail.setVisibility(View.GONE);
        recycleView.setVisibility(View.VISIBLE);

    }



    /**
     * 加载数据的错误回调
     */
    @Override
    public void showDetailError(String msg, boolean isLoadMore) {
        // A failed page load shows the footer failure, a failed first load shows the full-page
        // failure only when there are no rows, and otherwise a toast is shown and the existing
        // rows stay.
        if (isLoadMore) {
            recycleView.showLoadMoreFailed();
        } else {
            //初始加载失败的回调
            if (records.size() == 0) {
                llyNetworkfail.setVisibility(View.VISIBLE);
                btnNetWork.setVisibility(View.VISIBLE);
                // Retry repeats a full first-page request; the listener is set again on each
                // failure.
                btnNetWork.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestData();
                    }
                });
                tvNetworkfial.setText(R.string.public_network_fail);
                ttvNetworkfail.setImageResource(R.drawable.public_empty_ic_wifi);
            } else {
                CommonUtils.showToast(getContext(), msg);
            }
        }
    }

    @Override
    public void showDetailComplete() {

    }

    @Override
    public void showDetailLoading() {
        if (adapter.getData().isEmpty()) {
            networkFailureLayout.setStatus(1);
        }
    }


    @Override
    public void onActionSuccess() {
    }

    @Override
    public void onActionError(String msg) {
    }

    @Override
    public void showDetailEmpty() {

    }


    @Override
    public void showTradePrice(TradePriceModel tradePriceModule) {

    }

    @Override
    public void showTradePriceUpdate(TradePriceModel tradePriceModel) {

    }

    @Override
    public void onActionFailed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateParentScroll() {
        int position = 0;
        // Reads the top edge of the first child; with no children it stays 0.
        if (recycleView != null && recycleView.getChildCount() != 0) {
            position = recycleView.getChildAt(0).getTop();
        }
        if (!(getParentFragment() instanceof TradeDealDetailFragment)) {
            return;
        }
        // A top edge of 0 or more shows the parent's line and a negative one hides it; for
        // example, after scrolling the first child up by 30 pixels its top is -30, so the line is
        // hidden.
        if (position >= 0) {
            ((TradeDealDetailFragment) getParentFragment()).setLineVisible(true);
        } else {
            ((TradeDealDetailFragment) getParentFragment()).setLineVisible(false);
        }
    }
}
