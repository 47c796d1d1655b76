/*
 * Runs the quote search screen. It reads launch flags from the host activity's intent, shows
 * stored history words and hot words as tappable chips, and sends typed or tapped keywords to
 * ClusterSearchPresenter, which answers through the ClusterSearchView callbacks below. Results
 * fill a CommonRcvAdapter whose rows are all drawn by one shared SearchVarietyHolder. Load-more
 * reuses the current keyword with the page counter kept in this fragment. initViews must build the
 * list and holder before any search, because search() does nothing while the holder is null, and
 * every pause calls QuotesSync.syncQuotes.
 */
package org.veltarel.finance.quotes.list.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.FlowLayout;
import org.ellalix.widget.NetworkFailureLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.baseModule.swipebacklayout.StatusBarUtils;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.network.QuotesSync;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.list.adapter.SearchVarietyHolder;
import org.veltarel.finance.quotes.list.presenter.ClusterSearchPresenter;
import org.veltarel.finance.quotes.list.module.ClusterSearchMetalBean;
import org.veltarel.finance.quotes.list.view.ClusterSearchView;
import org.veltarel.resource.searchview.SearchActionView;
import com.veltarel.common.screen.ScreenMetrics;

/**
 * 搜索界面
 *
 */
public class QuoteSearchVarietyFragment extends BaseFragment implements ClusterSearchView {

    /**
     * These are static, so every instance shares them and onCreate overwrites them each time one
     * is created. Only fromPublish is reset to false before the intent is read, so when the intent
     * is null the other flags keep the values set by an earlier search screen.
     */
    public static boolean fromPublish, fromPortfolio, fromQuoteRemind, fromQuoteRemindForResult;
    public static String portfolioAccountId;

    @BindView(R.id.fl_history)
    FlowLayout flHistory;

    @BindView(R.id.fl_hot)
    FlowLayout flHot;

    @BindView(R.id.et_search)
    SearchActionView etSearch;

    @BindView(R.id.lv_search)
    PullToRefreshRecycleView mRecyclerView;

    @BindView(R.id.ll_words)
    LinearLayout llWords;

    @BindView(R.id.llyt_loading)
    LinearLayout llLoading;

    @BindView(R.id.lly_network_failure)
    LinearLayout llyNetWork;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;

    @BindView(R.id.tv_network_failure)
    TextView tvNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnNetWork;

    @BindView(R.id.tv_history)
    TextView tvHistory;

    @BindView(R.id.tv_hot)
    TextView tvHot;

    @BindView(R.id.rl_hot)
    RelativeLayout rlHot;

    @BindView(R.id.label_search)
    TextView labelSearch;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;


    /**
     * Looked up in initViews only to push the empty view down by a quarter of the height left
     * below the title bar.
     */
    private NetworkFailureLayout networkFailureLayout;
    private InputMethodManager inputMethodManager;
    private CommonRcvAdapter adapter;                        //adapter
    /**
     * Single row holder shared by every list row, created lazily in initRecyclerView or
     * createAdapter; search() runs only once it exists.
     */
    private SearchVarietyHolder searchWordAdapter;  //搜索关键字适配器
    /**
     * Overwritten in onCreate from the "custom_fe" extra, and becomes null when that extra is
     * absent; it is handed to each SearchVarietyHolder built here, and QuotesFeListFragment fills
     * it with its group name when it opens this screen.
     */
    public String customFe = "";

    /**
     * Rows accumulated across pages: replaced when page is 0 and appended to otherwise.
     */
    private List<ClusterSearchMetalBean> searchResults = new ArrayList<>();
    /**
     * Page index sent to the presenter; each new keyword resets it to 0, and showSearchResults
     * advances it only after a batch of 150 or more rows.
     */
    private int page = 0;
    /**
     * Last list from showRecentSearches; showSearchPanel(false) uses its size to decide whether
     * the hot section is shown.
     */
    private ArrayList<String> hotWords = new ArrayList<>();

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return buildPresenter();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromPublish = false;
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            fromPublish = intent.getBooleanExtra("isFromPublish", false);
            fromPortfolio = intent.getBooleanExtra("isFromPortfolio", false);
            fromQuoteRemind = intent.getBooleanExtra("isFromQuoteRemind", false);
            fromQuoteRemindForResult = intent.getBooleanExtra("isFromQuoteRemindForResult", false);
            portfolioAccountId = intent.getStringExtra("portfolioAccountId");
            // getStringExtra gives null when the extra is missing, replacing the "" default.
            customFe = intent.getStringExtra("custom_fe");
        }
    }

    @Override
    public void showRecentSearches(ArrayList<String> recentSearches) {
        // A null list becomes an empty one so that showSearchPanel can call size() on hotWords
        // later.
        hotWords = recentSearches != null ? recentSearches : new ArrayList<String>();
        // true selects hot-word mode: words keep their order and rlHot is shown or hidden with
        // them.
        fillFlowLayout(hotWords, flHot, tvHot, true);
    }

    @OnClick({R.id.tv_cancel_search, R.id.tv_clear, R.id.btn_network_failure})
    public void onclick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel_search) {
            getActivity().finish();
        } else if (id == R.id.tv_clear) {
            // Clears the stored words, then rereads them, so the history section is redrawn from
            // the now empty store and hidden.
            SharedPrefsCache.getInstance(getActivity().getApplicationContext()).clearSearchWords();
            showHistory(SharedPrefsCache.getInstance(getActivity().getApplicationContext()).getSearchWords());
        } else if (id == R.id.btn_network_failure) {
            // Retries with whatever is in the box, using clearHost true and the current page.
            search(true, etSearch.getText());
        }
    }

    /**
     * Shows only the loading panel and hides the word panel, failure panel, result list and result
     * label.
     */
    @Override
    public void showSearchEmpty() {
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        labelSearch.setVisibility(View.GONE);
    }

    /**
     * Shows the result list and its label and hides the loading and failure panels; the word panel
     * is left as it is.
     */
    @Override
    public void hideSearchResults() {
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        labelSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the shared failure panel into a network error with a visible retry button, whose click
     * reruns search(); the result list's visibility is not changed.
     */
    @Override
    public void showError(Throwable error) {
        //网络异常
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        tvNetWork.setText(getResources().getString(R.string.public_network_fail));
        btnNetWork.setVisibility(View.VISIBLE);
    }


    /**
     * Merges one batch into the accumulated rows: page 0 replaces them and later pages append. An
     * empty total shows the no-content panel. Otherwise the list is shown, load-more ends, and the
     * no-more footer appears once the count reaches sum. For example, with sum 200 a first batch
     * of 150 resets the footer and moves page to 1; a second batch of 50 brings the count to 200
     * and shows no-more.
     */
    @Override
    public void showSearchResults(List<ClusterSearchMetalBean> searchResults, int sum) {
        if (page == 0) {
            this.searchResults.clear();
            this.searchResults.addAll(searchResults);
        } else {
            this.searchResults.addAll(searchResults);
        }
        adapter.setData(this.searchResults);
        if (this.searchResults.size() <= 0) {
            showEmptyResult();
        } else {
            showSearchPanel(true);
            mRecyclerView.stopLoadMore();
            //已加载全部数据
            if (this.searchResults.size() >= sum) {
                mRecyclerView.showNoMore();
            } else {
                mRecyclerView.resetNoMoreData();
                mRecyclerView.resetNoMoreData();
            }
        }
        adapter.notifyDataSetChanged();
        // Jumps back to the top only for a first page, and only when rows are laid out, so a new
        // keyword does not open mid-list.
        if (page == 0 && mRecyclerView.getLayoutManager().getChildCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        // Here searchResults is the parameter, the batch just received, not the field; page moves
        // on only after a batch of at least 150 rows.
        if (searchResults.size() >= 150) {
            page++;
        }
    }

    /**
     * Reuses the failure panel as a no-results message with the search icon and no retry button,
     * hiding the list, label and word panel.
     */
    public void showEmptyResult() {
        labelSearch.setVisibility(View.GONE);
        llWords.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_search);
        tvNetWork.setText(getResources().getString(R.string.tr_search_no_content));
        btnNetWork.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * History uses rlHistory as its header and false as the mode, so its words are drawn in
     * reverse of their stored order.
     */
    public void showHistory(ArrayList<String> words) {
        fillFlowLayout(words, flHistory, rlHistory, false);
    }

    /**
     * Rebuilds one chip section. When needAssigning is true (hot words), the words keep their
     * order and rlHot follows them. When it is false (history), the order is reversed and rlHot
     * stays visible even when history is empty. Any non-empty fill also shows rlHot, and an
     * unbound layout returns at once.
     */
    private void fillFlowLayout(ArrayList<String> words, FlowLayout flowLayout, View labelHeader, boolean needAssigning) {
        if (flowLayout == null) {
            return;
        }
        if (words != null && words.size() > 0) {
            int count = words.size();
            flowLayout.setVisibility(View.VISIBLE);
            labelHeader.setVisibility(View.VISIBLE);
            if (needAssigning) {
                rlHot.setVisibility(View.VISIBLE);
            }
            // Old chips are removed first so that repeated fills do not stack duplicates.
            flowLayout.removeAllViews();
            if (needAssigning) {
                for (int i = 0; i < count; i++) {
                    addWordView(words.get(i), flowLayout);
                }
            } else {//历史记录 反序添加
                // For history ["a", "b", "c"] the chips read c, b, a.
                for (int i = count - 1; i >= 0; i--) {
                    addWordView(words.get(i), flowLayout);
                }
            }
            flowLayout.setVisibility(View.VISIBLE);
            labelHeader.setVisibility(View.VISIBLE);
            rlHot.setVisibility(View.VISIBLE);
        } else {
            flowLayout.setVisibility(View.GONE);
            labelHeader.setVisibility(View.GONE);
            if (needAssigning) {
                rlHot.setVisibility(View.GONE);
            } else {
                rlHot.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null words are skipped. Words shorter than three characters use item_quote_search_word and
     * longer ones item_quote_search_word_a, so "ab" takes the first layout and "abc" the second.
     */
    private void addWordView(String word, FlowLayout flowLayout) {
        if (word != null) {
            View child;
            if (word.length() < 3) {
                child = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word, null);
            } else {
                child = LayoutInflater.from(getActivity()).inflate(R.layout.item_quote_search_word_a, null);
            }

            TextView tv = (TextView) child.findViewById(R.id.tv_word);
            tv.setText(word);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onWordClick(view);
                }
            });

            // The chip background is fetched from the skin manager on each build rather than fixed
            // in the layout.
            tv.setBackground(cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.tr_home_bg_zixuan_new_item));
            flowLayout.addView(child);
        }
    }

    /**
     * 输入关键词
     *
     * @param view
     */
    private void onWordClick(View view) {
        // Resets page so the tapped word starts from the first page, puts the trimmed text in the
        // box and hides both chip sections; search() itself is not called here.
        page = 0;
        String word = ((TextView) view).getText().toString().trim();
        etSearch.setText(word);
        flHistory.setVisibility(View.GONE);
        flHot.setVisibility(View.GONE);
    }

    /**
     * Returns silently until searchWordAdapter exists. keyword must not be null, because its
     * length is used to place the cursor at the end. The box is rewritten only when its text
     * differs, so callers that pass the box's own text leave it untouched. The holder gets the
     * keyword before the presenter is asked for the current page.
     */
    private void search(boolean clearHost, String keyword) {
        if (searchWordAdapter != null) {
            if (!TextUtils.equals(keyword, etSearch.getText().toString())) {
                etSearch.setText(keyword);
            }

            etSearch.setSelection(keyword.length());
            searchWordAdapter.setKeyword(keyword);
            ((ClusterSearchPresenter) presenter).searchCluster(clearHost, keyword, page);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quote_search_variety;
    }

    public ClusterSearchPresenter buildPresenter() {
        return new ClusterSearchPresenter(getActivity().getApplicationContext());
    }

    /**
     * 初始化view
     */
    @Override
    protected void initViews() {
        // Runs first so that searchWordAdapter exists before any listener below can call search();
        // the hot-word reply arrives through showRecentSearches.
        initRecyclerView();
        ((ClusterSearchPresenter) presenter).loadHotWords();
        etSearch.setHint("代码/名称/简拼");
        etSearch.setOnSearchActionListener(new SearchActionView.SearchActionListener() {
            @Override
            public void onSearch(String keyword) {
                // An explicit search starts from page 0, and an empty keyword shows a toast
                // instead.
                page = 0;
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.show(getActivity().getApplicationContext(), "搜索内容不允许为空");
                } else {
                    search(true, keyword);
                }
            }

            @Override
            public void onFocusChange(boolean hasFocus) {
                if (hasFocus) {
                    showSearchPanel(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence text) {
                // Searches as the user types once the text is non-blank, sending the untrimmed
                // text from page 0.
                if (!TextUtils.isEmpty(text.toString().trim())) {
                    page = 0;
                    search(true, text.toString());
                }
            }
        });

        // Starts on the word panel with history loaded, then focuses the box and raises the
        // keyboard.
        showSearchPanel(false);
        showKeyboard();

        // The empty view's top margin is a quarter of the screen height left under the status bar
        // and the 36dp title. For example, on a 1920px screen with a 60px status bar and a 108px
        // title (36dp at density 3), the margin is (1920 − 168) × 0.25 = 438px.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext(), 20);
        //标题栏固定高度36dp
        int fixTitleHeight = ToastUtils.dpToPx(getContext(), 36.0F);
        int totalTitleHeight = statusBarHeight + fixTitleHeight;
        int scrollViewHeight = ScreenMetrics.screenHeight - totalTitleHeight;
        networkFailureLayout = (NetworkFailureLayout) rootView.findViewById(R.id.nest_empty);
        FrameLayout.LayoutParams fl_1 = (FrameLayout.LayoutParams) networkFailureLayout.getLayoutParams();
        fl_1.topMargin = (int) (scrollViewHeight * 0.25);
        networkFailureLayout.setLayoutParams(fl_1);
    }

    private void initRecyclerView() {
        // Starts with null data; rows arrive through adapter.setData in showSearchResults.
        adapter = createAdapter(null);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more reuses the trimmed box text with clearHost false and whatever page
                // showSearchResults left.
                search(false, etSearch.getText().toString().trim());
            }

            @Override
            public void onRefreshComplete() {

            }
        });
        // Pull-to-refresh is off, so the empty onRefresh is never needed, and load-more fires
        // automatically.
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefresh(false);
        mRecyclerView.initHeader();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);

        // Reused if createAdapter already made it, so a single holder instance serves the list.
        if (searchWordAdapter == null) {
            searchWordAdapter = new SearchVarietyHolder(getActivity(), customFe);
        }
        // When the holder reports an added quote, the whole list is redrawn.
        searchWordAdapter.setOnQuoteAddedListener(new SearchVarietyHolder.OnQuoteAddedListener() {
            @Override
            public void onQuoteAdded() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Every row type gets the same SearchVarietyHolder instance, so the keyword and listener set
     * on it apply to all rows.
     */
    private CommonRcvAdapter<ClusterSearchMetalBean> createAdapter(ArrayList<ClusterSearchMetalBean> data) {
        return new CommonRcvAdapter<ClusterSearchMetalBean>(data) {
            @Override
            public AdapterItem createItem(Object type) {
                if (searchWordAdapter == null) {
                    searchWordAdapter = new SearchVarietyHolder(getActivity(), customFe);
                }
                return searchWordAdapter;
            }
        };
    }

    /**
     * With true, shows the results and hides the word panel. With false, rebuilds the word panel
     * from stored history, shows the hot section only when hotWords has entries, and hides the
     * results, loading and failure views.
     */
    private void showSearchPanel(boolean hasFocus) {
        if (hasFocus) {
            //当点击搜索后
            mRecyclerView.setVisibility(View.VISIBLE);
            labelSearch.setVisibility(View.VISIBLE);
            llWords.setVisibility(View.GONE);
        } else {
            //点击输入框时默认状况为有历史记录的状态
            etSearch.setLeftIconVisibility(true);
            showHistory(SharedPrefsCache.getInstance(getActivity().getApplicationContext()).getSearchWords());
            if (hotWords.size() > 0) {
                tvHot.setVisibility(View.VISIBLE);
                rlHot.setVisibility(View.VISIBLE);
                flHot.setVisibility(View.VISIBLE);
            } else {
                tvHot.setVisibility(View.GONE);
                rlHot.setVisibility(View.GONE);
                flHot.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.GONE);
            labelSearch.setVisibility(View.GONE);
            llWords.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.GONE);
        }
    }


    private void showKeyboard() {
        // Pan mode moves the window rather than resizing it when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // After 100 ms the box is focused and the keyboard toggled, unless by then the fragment is
        // detached or its activity is gone or finishing.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }
                etSearch.requestFocus();
                inputMethodManager.toggleSoftInputFromWindow(etSearch.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }


    @Override
    public void onRetry() {
        // A retry from the base class closes the screen rather than reloading.
        super.onRetry();
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the existing rows each time the screen returns to the front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause calls QuotesSync.syncQuotes with the application context.
        QuotesSync.syncQuotes(getContext().getApplicationContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
