/*
 * Shows the intelligent analysis for one quote code. It asks the presenter for data, and the
 * presenter answers through showAnalysis, hideAnalysis or showAnalysisError, which switch between
 * the content, empty and network-failure panels. A loaded result fills two lists, technical
 * indicators and moving averages, each with its own buy, neutral and sell tally. Both tallies are
 * then merged into one score that turns the pointer and picks the advice text and colour. Requests
 * go out on onResume, on each tab selection and on the retry button, always with the stored code;
 * initViews must run before any result arrives, since it caches the colours and builds the
 * adapters that share the fragment-owned item lists.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.SafeNumber;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.adapter.CommonAdapter;
import org.ellalix.widget.adapter.CommonHolder;
import org.ellalix.widget.adapter.ItemViewDelegate;
import org.ellalix.widget.button.round.RoundButton;
import org.ellalix.widget.pulltorefresh.StateNestedScrollView;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.presenter.IntelligentAnalysisPresenter;
import org.veltarel.finance.quotes.views.IntelligentAnalysisView;
import org.veltarel.finance.quotes.views.QuoteActionView;
import org.veltarel.finance.trade.modules.IntelligentAnalysisModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.AnalyseTabView;
import org.veltarel.finance.widget.NoScrollRecycleView;
import org.veltarel.finance.widget.RotationPointer;

/**
 * 行情智能分析Fragment
 */
public class QuotesAnalyseFragment extends BaseFragment<IntelligentAnalysisPresenter> implements IntelligentAnalysisView, QuoteActionView {


    @BindView(R.id.rc_analysis_technic)
    NoScrollRecycleView rcAnalysisTechnic;

    @BindView(R.id.rc_analysis_avg)
    NoScrollRecycleView rcAvg;

    @BindView(R.id.loading_tech)
    LoadingLayout loadingTech;
    @BindView(R.id.lly_network_failure)
    LinearLayout netWorkFailure;

    @BindView(R.id.iv_network_failure)
    ImageView ivNetWork;

    @BindView(R.id.btn_network_failure)
    Button btnFailure;

    @BindView(R.id.tv_network_failure)
    TextView tvNetwork;
    @BindView(R.id.pointer)
    RotationPointer pointer;

    @BindView(R.id.tabView)
    AnalyseTabView tabView;

    @BindView(R.id.rl_chart)
    RelativeLayout rlChart;

    @BindView(R.id.rl_content)
    RelativeLayout llContent;

    @BindView(R.id.tv_analyse_advice)
    RoundButton tvAdviceResult;

    @BindView(R.id.tv_table_tec_result)
    TextView tvTecResult;
    @BindView(R.id.tv_tec_buy_value)
    TextView tvTecBuy;
    @BindView(R.id.tv_tec_middle_value)
    TextView tvTecWait;
    @BindView(R.id.tv_tec_sell_value)
    TextView tvTecSell;

    @BindView(R.id.tv_table_avg_result)
    TextView tvAvgResult;

    @BindView(R.id.tv_avg_buy_value)
    TextView tvAvgBuy;
    @BindView(R.id.tv_avg_middle_value)
    TextView tvAvgWait;
    @BindView(R.id.tv_avg_sell_value)
    TextView tvAvgSell;

    @BindView(R.id.tv_update_time)
    TextView tvUpdateTime;

    @BindView(R.id.v_top_line)
    View v_topLine;

    /**
     * Theme colours are read once in initViews and cached here; the text colours tint the table
     * results and row advice, while the plain red, green and light values fill the advice button.
     */
    private int mainTextColor; //主题字体颜色
    private int redTextColor;  //主题 红色文字
    private int greenTextColor;  //主题 绿色文字

    private int greenColor;
    private int redColor;

    private int lightTextColor;

    /**
     * These labels are matched with equals in getResultColor and getAdviceColor, so the literals
     * returned by judgeText and the values returned by scoreToText must match them exactly.
     */
    public final String neutralText = "中立";
    public final String buyText = "买入";
    public final String sellText = "卖出";

    public final String strongBuyText = "强烈买入";
    public final String strongSellText = "强烈卖出";


    /**
     * View type ids returned by the delegates in initAdapters: a bean with isEmpty set gets
     * viewTypeEmpty and the no-data layout, and every other bean gets viewTypeItem.
     */
    public final int viewTypeItem = 0;
    public final int viewTypeEmpty = 1;
    @BindView(R.id.nestedScrollView)
    StateNestedScrollView scrollView;


    /**
     * Both lists are created once in the constructor and handed to the adapters; each adapter's
     * setItems clears and refills them in place rather than replacing them.
     */
    private List<IntelligentAnalysisModule.DataBean.ItemsBean> techItems;   //技术指标
    private List<IntelligentAnalysisModule.DataBean.MaBean> avgItems;	//均线

    TecAdapter techAdapter;
    AvgAdapter avgAdapter;
    /**
     * Empty until setStockCode is called; onResume, the retry button and tab selection all request
     * with whatever value it holds at that moment.
     */
    private String code = "";
    Handler handler;
    private String dataCode = "-1";  // 当前有数据的合约的code
    int tabIndex = 0;


    /**
     * The lists are made here, before any view exists, so initAdapters can pass these same
     * instances to the adapters.
     */
    public QuotesAnalyseFragment(){
        techItems = new ArrayList<>();
        avgItems = new ArrayList<>();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quotes_analyse;
    }

    @Override
    public IntelligentAnalysisPresenter createPresenter() {
        return new IntelligentAnalysisPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {

        // Every later row and result update uses the colour values cached at this point.
        redTextColor = SkinManager.getInstance().getColor(R.color.public_red_text_color);
        greenTextColor = SkinManager.getInstance().getColor(R.color.public_green_text_color);
        mainTextColor = SkinManager.getInstance().getColor(R.color.sk_main_text);

        redColor = SkinManager.getInstance().getColor(R.color.public_red_color);
        greenColor = SkinManager.getInstance().getColor(R.color.public_green_color);
        lightTextColor = SkinManager.getInstance().getColor(R.color.sk_light_text_color);

        handler = new Handler();

        // The adapters must exist before showAnalysis runs, because updateTecView and
        // updateAvgView call them directly.
        initListeners();
        initAdapters();
    }


    /**
     * @description 请求智能分析异常后，隐藏加载动画，显示无网络连接界面
     **/
    @Override
    public void showAnalysisError(String code, String msg) {
        // Error state: the content and update time are hidden, and the failure panel is shown with
        // the retry button, which re-requests through onViewClicked.
        tvUpdateTime.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        netWorkFailure.setVisibility(View.VISIBLE);
        btnFailure.setVisibility(View.VISIBLE);
        tvNetwork.setText(getResources().getString(R.string.public_network_fail));
        ivNetWork.setImageResource(R.drawable.public_empty_ic_wifi);
        loadingTech.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests again on each resume, so returning to the screen refreshes the analysis for the
        // stored code and the tab's current type.
        requestData(code, tabView.getCurType());
    }

    @Override
    public void onActionSuccess() {

    }

    @Override
    public void onActionFailed() {

    }

    @Override
    public void onActionError(String msg) {

    }

    /**
     * @description 请求网络数据
     **/
    public void requestData(String code, int type) {
        // The loading view is shown before the call, and each of the three presenter callbacks
        // hides it again.
        showLoading();
        presenter.loadIntelligentAnalysis(code, type);
    }


    public void setStockCode(String code) {
        // Only stores the code; no request is made until the next resume, tab selection or retry.
        this.code = code;
    }

    @OnClick({R.id.btn_network_failure})
    public void onViewClicked() {
        requestData(code, tabView.getCurType());
    }

    /**
     * @description 展示智能分析数据
     **/
    @Override
    public void showAnalysis(String code, IntelligentAnalysisModule.DataBean data) {
        dataCode = code;
        // Each update step checks data for null itself. A null data leaves both tables as they
        // were, shows "--" as the time, and makes the advice fall back to a zero score and neutral
        // text.
        updateTime(data);
        updateTecView(data);
        updateAvgView(data);
        updateAdvice(data);
        tvUpdateTime.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);
        netWorkFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.GONE);
    }

    /**
     * @description 无智能分析数据
     **/
    @Override
    public void hideAnalysis() {
        // The empty state differs from the error state in its icon and text, and it hides the
        // retry button, so the user cannot request again from here.
        tvUpdateTime.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        netWorkFailure.setVisibility(View.VISIBLE);
        ivNetWork.setImageResource(R.drawable.public_empty_ic_empty);
        tvNetwork.setText("暂无数据");
        btnFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.GONE);
    }


    private void initAdapters() {
        // The layout managers use the application context, while the adapters receive the
        // activity.
        LinearLayoutManager techManager = new LinearLayoutManager(getActivity().getApplicationContext());
        techManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcAnalysisTechnic.setLayoutManager(techManager);
        // Nested scrolling is turned off so that this list moves with the surrounding scroll view
        // instead of scrolling on its own.
        rcAnalysisTechnic.setNestedScrollingEnabled(false);
        rcAnalysisTechnic.setHasFixedSize(false);
        techAdapter = new TecAdapter(getActivity(), techItems, new ItemViewDelegate<IntelligentAnalysisModule.DataBean.ItemsBean>() {
            @Override
            public int getItemViewLayoutId(int viewType) {
                // Empty beans inflate the shared no-data layout, and convert leaves them untouched
                // because it only fills the item layout.
                if (viewType == viewTypeEmpty)
                    return R.layout.item_tec_indicator_nodata;
                return R.layout.item_tec_indicator;
            }

            @Override
            public int getItemViewType(int position, IntelligentAnalysisModule.DataBean.ItemsBean mTec) {
                if (mTec.isEmpty) {
                    return viewTypeEmpty;
                } else {
                    return viewTypeItem;
                }
            }
        });
        rcAnalysisTechnic.setAdapter(techAdapter);


        LinearLayoutManager avgManager = new LinearLayoutManager(getActivity().getApplicationContext());
        avgManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcAvg.setLayoutManager(avgManager);
        avgAdapter = new AvgAdapter(getActivity(), avgItems, new ItemViewDelegate<IntelligentAnalysisModule.DataBean.MaBean>() {
            @Override
            public int getItemViewLayoutId(int viewType) {
                if (viewType == viewTypeEmpty)
                    return R.layout.item_tec_indicator_nodata;
                return R.layout.item_avg_indicator;
            }

            @Override
            public int getItemViewType(int position, IntelligentAnalysisModule.DataBean.MaBean ma) {
                if (ma.isEmpty) {
                    return viewTypeEmpty;
                } else {
                    return viewTypeItem;
                }
            }
        });
        rcAvg.setAdapter(avgAdapter);
    }

    /**
     * Pattern passed to CommonUtils.formatTimeMillis; the GMT+8 suffix is appended afterwards as
     * fixed text.
     */
    String timeFormat = "yyyy年MM月dd日 HH:mm";

    /**
     * 更新时间展示
     **/
    private void updateTime(IntelligentAnalysisModule.DataBean data) {

        StringBuffer sf = new StringBuffer();
        sf.append("数据更新于：");
        // A null data or a time of zero or less shows "--" instead of a formatted time.
        if ((null != data) && (data.time > 0)) {
            sf.append(CommonUtils.formatTimeMillis(data.time, timeFormat));
            sf.append("(GMT+8:00)");
        } else {
            sf.append("--");
        }
        tvUpdateTime.setText(sf.toString());
    }

    /**
     * 技术面数据
     **/
    private void updateTecView(IntelligentAnalysisModule.DataBean data) {
        if (null != data) {
            // setItems ignores a null list, so the previous rows stay on screen while the tallies
            // below are still overwritten.
            techAdapter.setItems(data.items);
            techAdapter.notifyDataSetChanged();
            // Example: buy 5, neutral 3 and sell 2 give the buy label, which getResultColor
            // colours red.
            String result = judgeText(data.buyCount, data.waitCount, data.sellCount);
            tvTecResult.setText(result);
            tvTecResult.setTextColor(getResultColor(result));
            tvTecBuy.setText(data.buyCount + "");
            tvTecWait.setText(data.waitCount + "");
            tvTecSell.setText(data.sellCount + "");
        }
    }

    /**
     * 均线
     **/
    private void updateAvgView(IntelligentAnalysisModule.DataBean data) {
        // The whole moving-average block is skipped when data.ma is null, which leaves its rows
        // and tallies from the last result.
        if ((null != data) && (data.ma != null)) {
            avgAdapter.setItems(data.ma.list);
            avgAdapter.notifyDataSetChanged();
            String result = judgeText(data.ma.buyCount, data.ma.waitCount, data.ma.sellCount);

            tvAvgResult.setText(result);
            tvAvgResult.setTextColor(getResultColor(result));
            tvAvgBuy.setText(data.ma.buyCount + "");
            tvAvgWait.setText(data.ma.waitCount + "");
            tvAvgSell.setText(data.ma.sellCount + "");
        }
    }

    /**
     * Only the three table labels are checked, since judgeText never returns the strong labels;
     * anything unmatched falls back to the main text colour.
     */
    private int getResultColor(String result) {
        if (buyText.equals(result)) {
            return redTextColor;
        } else if (neutralText.equals(result)) {
            return mainTextColor;
        } else if (sellText.equals(result)) {
            return greenTextColor;
        }
        return mainTextColor;
    }

    /**
     * 汇总所有的数据，计算买入卖出和中性的总值
     **/
    private void updateAdvice(IntelligentAnalysisModule.DataBean data) {
        // Counts start at zero, so a null data gives a total of 0, a score of 0 and neutral
        // advice.
        int sellCount = 0, buyCount = 0, waitCount = 0;
        if (null != data) {
            buyCount = data.buyCount;
            waitCount = data.waitCount;
            sellCount = data.sellCount;
        }
        // Technical and moving-average tallies are summed. For example, technical 6/2/2
        // (buy/neutral/sell) plus average 4/2/4 gives buy 10, neutral 4 and sell 6, a total of 20.
        if ((null != data) && (data.ma != null)) {
            buyCount = buyCount + data.ma.buyCount;
            waitCount = waitCount + data.ma.waitCount;
            sellCount = sellCount + data.ma.sellCount;
        }
        int total = buyCount + sellCount + waitCount;
        // Continuing the example, calcScore returns (6 - 10) / 20 * 90 = -18, and scoreToText
        // still treats that as neutral because -18 is inclusive.
        float value = calcScore(buyCount, sellCount, total);
        // The pointer is animated to the same score that picks the advice text, so its position
        // and the label agree.
        pointer.animateTo(value);
        String result = scoreToText(value);
        tvAdviceResult.setText(result);
        // The button colour follows the advice label: both buy labels are red, both sell labels
        // are green, and neutral uses the light text colour.
        final int wColor = getAdviceColor(result);
        tvAdviceResult.setNormalColor(wColor);
    }


    private int getAdviceColor(String result) {
        if (buyText.equals(result) || strongBuyText.equals(result)) {
            return redColor;
        } else if (neutralText.equals(result)) {
            return lightTextColor;
        } else if (sellText.equals(result) || strongSellText.equals(result)) {
            return greenColor;
        }

        return lightTextColor;
    }


    /**
     * Ties are settled first: any tie for the top count, or all three counts equal, yields
     * neutral, and only a single strict maximum of buy or sell yields buy or sell. Example: buy 4,
     * sell 4 and neutral 1 give neutral, while buy 4, neutral 2 and sell 1 give buy.
     */
    private String judgeText(int buyCount, int waitCount, int sellCount) {
        if ((waitCount == buyCount && buyCount > sellCount)
                || (waitCount == sellCount && sellCount > buyCount)
                || (sellCount == buyCount && buyCount > waitCount) || (buyCount == sellCount && sellCount == waitCount))
            return "中立";
        else {
            if (buyCount > waitCount && buyCount > sellCount) {
                return "买入";
            } else if (waitCount > buyCount && waitCount > sellCount) {
                return "中立";
            } else if (sellCount > buyCount && sellCount > waitCount) {
                return "卖出";
            } else {
                return "中立";
            }
        }
    }

    /**
     * The score runs from -90 when every count is a buy to 90 when every count is a sell, so more
     * buys push it negative. Equal buy and sell counts, or no counts at all, return 0 before
     * dividing, so a total of 0 never divides.
     */
    private float calcScore(int buyCount, int sellCount, int total) {
        if (buyCount == sellCount || total == 0)
            return 0;
        return (sellCount - buyCount) * 1.0f / total * 90;
    }

    /**
     * 指标分析
     **/
    public class TecAdapter extends CommonAdapter<IntelligentAnalysisModule.DataBean.ItemsBean> {

        public TecAdapter(Context context, List<IntelligentAnalysisModule.DataBean.ItemsBean> techList, ItemViewDelegate<IntelligentAnalysisModule.DataBean.ItemsBean> itemViewDelegate) {
            super(context, techList, itemViewDelegate);
        }

        /**
         * Refills the fragment's techItems list; a null list is ignored and the old rows stay.
         */
        public void setItems(List<IntelligentAnalysisModule.DataBean.ItemsBean> data) {
            if (data != null) {
                techItems.clear();
                techItems.addAll(data);
            }
        }

        @Override
        public void convert(int position, CommonHolder holder, IntelligentAnalysisModule.DataBean.ItemsBean mTec) {
            // Rows inflated with the no-data layout are left as they are, and only real indicator
            // rows are filled.
            if (holder.layoutId == R.layout.item_tec_indicator) {
                TextView nameView = (TextView) holder.getView(R.id.tv_name);
                TextView valueView = (TextView) holder.getView(R.id.tv_value);

                String value = mTec.indexValue;
                // Numeric values are shown with two decimals, and text that is not numeric is
                // shown unchanged.
                if (SafeNumber.isNumeric(value)) {
                    value = CommonUtils.formatDecimal(SafeNumber.parseDoubleSafe(value), 2, false);
                    // A small negative value such as -0.004 can format as "-0.00", which is shown
                    // as "0.00" instead.
                    if (value.equals("-0.00")) {
                        value = "0.00";
                    }
                }
                TextView adviceView = (TextView) holder.getView(R.id.tv_advice);
                TextView chNameView = (TextView) holder.getView(R.id.tv_ch_name);

                nameView.setText(mTec.indexName);
                valueView.setText(value);
                chNameView.setText(mTec.desc);
                adviceView.setText(mTec.resultDesc);

                // A resultCode of 1 colours the advice red and -1 colours it green; 0 and any
                // other code use the main text colour.
                switch (mTec.resultCode) {
                    case 0:
                        adviceView.setTextColor(mainTextColor);
                        break;
                    case 1:
                        adviceView.setTextColor(redTextColor);
                        break;
                    case -1:
                        adviceView.setTextColor(greenTextColor);
                        break;
                    default:
                        adviceView.setTextColor(mainTextColor);
                        break;
                }
            }

        }
    }

    /**
     * 均线部分
     **/
    public class AvgAdapter extends CommonAdapter<IntelligentAnalysisModule.DataBean.MaBean> {

        public AvgAdapter(Context context, List<IntelligentAnalysisModule.DataBean.MaBean> techList, ItemViewDelegate<IntelligentAnalysisModule.DataBean.MaBean> itemViewDelegate) {
            super(context, techList, itemViewDelegate);
        }

        /**
         * Refills the fragment's avgItems list; a null list is ignored and the old rows stay.
         */
        public void setItems(List<IntelligentAnalysisModule.DataBean.MaBean> data) {
            if (data != null) {
                avgItems.clear();
                avgItems.addAll(data);
            }
        }

        @Override
        public void convert(int position, CommonHolder holder, IntelligentAnalysisModule.DataBean.MaBean ma) {
            // Only moving-average rows are filled, and their ma and advice strings are set as
            // given, without number formatting.
            if (holder.layoutId == R.layout.item_avg_indicator) {
                TextView nameView = (TextView) holder.getView(R.id.tv_name);
                TextView valueView = (TextView) holder.getView(R.id.tv_value);
                TextView adviceView = (TextView) holder.getView(R.id.tv_advice);

                nameView.setText(ma.name);
                valueView.setText(ma.ma);
                adviceView.setText(ma.advice);

                switch (ma.resultCode) {
                    case -1:
                        adviceView.setTextColor(greenTextColor);
                        break;
                    case 0:
                        adviceView.setTextColor(mainTextColor);
                        break;
                    case 1:
                        adviceView.setTextColor(redTextColor);
                        break;
                    default:
                        adviceView.setTextColor(mainTextColor);
                        break;
                }
            }
        }
    }



    private void initListeners() {

        // Choosing a tab requests data for that type at once, using the stored code.
        tabView.setOnItemClick(new AnalyseTabView.OnTypeSelectListener() {
            @Override
            public void onSelected(int type) {
                requestData(code, type);

            }
        });

        scrollView.setOnScrollListener(new StateNestedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(NestedScrollView nestedScrollView, int state) {

            }

            @Override
            public void onScrollChanged(NestedScrollView v, boolean isScrolledBottom, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The divider line appears only once the content has been scrolled down from the
                // top.
                if (scrollY <= 0) {
                    v_topLine.setVisibility(View.GONE);
                } else {
                    v_topLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * @description 显示加载中动画，隐藏无网的布局
     **/
    public void showLoading() {
        // Only the failure panel and the loading view change here; the content panel keeps its
        // last visibility.
        netWorkFailure.setVisibility(View.GONE);
        loadingTech.setVisibility(View.VISIBLE);
    }

    /***
     * 根据分值返回建议文字：
     *  0~18 长度的中立区域；
     *  18~54 长度的卖出区域；
     *  54~90 长度的强烈卖出区域；
     *  -18~0 长度的中立区域；
     *  -54~-18长度的买入区域；
     *  -90~-54长度的强烈买入区域；
     * @return String
     **/
    public String scoreToText(float value) {
        // Boundaries belong to the inner band: exactly 18 or -18 is neutral, exactly 54 is sell,
        // and exactly -54 is buy. Example: -27 falls in the buy band.
        if (value >= -18f && value <= 18) {
            return neutralText;
        } else if (value > 18f && value <= 54f) {
            return sellText;
        } else if (value > 54f) {
            return strongSellText;
        } else if (value < -18f && value >= -54f) {
            return buyText;
        } else if (value < -54f) {
            return strongBuyText;
        }
        // Reached only by a value that fails every comparison above, such as NaN, which is treated
        // as neutral.
        return neutralText;
    }


}
