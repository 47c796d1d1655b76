/*
 * Shows a quote's trade-volume list and its big-deal bubble chart as two sections that load
 * independently through a ChartPresenter. Each resume calls refreshData. That puts the list into
 * its loading state and asks the presenter for defer and volume data for stockCode. When
 * chartShown is set, it also asks for the big-deal data for the same code. The presenter answers
 * through the QuoteActionView and BigDealView callbacks: showDeferAndVolume refills volModules,
 * the list the adapter shares, and showBigDeal hands its model to a BigDealChartRenderer and keeps
 * it for the tips popup. The list callbacks and showBigDealError return early once lv_content is
 * null, which is how they tell that the views were unbound.
 */
package org.veltarel.finance.quotes.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.kingbi.corechart.charts.BubbleChart;
import com.kingbi.corechart.data.BubberEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.avatar.BigDealChartRenderer;
import org.veltarel.finance.bean.BBRBean;
import org.veltarel.finance.common.SettingData;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.R2;
import org.veltarel.finance.quotes.adapter.VolPercentDelegate;
import org.veltarel.finance.quotes.adapter.VolPercentDescDelegate;
import org.veltarel.finance.quotes.views.QuoteActionView;
import org.veltarel.finance.quotes.views.BigDealView;
import org.veltarel.finance.quotes.detail.module.PFTradeDeferAndVolModuleInfo;
import org.veltarel.finance.quotes.presenter.ChartPresenter;
import org.veltarel.finance.quotes.module.BigDealModel;
import org.veltarel.finance.quotes.module.VolPercentModule;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.BigDealMarkView;
import org.veltarel.finance.widget.NoScrollRecycleView;
import org.veltarel.finance.widget.ScrollViewIntercept;

public class TradeVolPercentFragment extends BaseFragment implements QuoteActionView, BigDealView{

    /**
     * Built once in initRecyclerView; its data is the volModules list itself, so refills only need
     * a notify.
     */
    private CommonRcvAdapter rcvAdapter;
    @BindView(R2.id.lv_content)
    NoScrollRecycleView lv_content;
    @BindView(R2.id.rl_bottom_vol)
    RelativeLayout rlBottom;
    @BindView(R2.id.tv_ico)
    TextView tvIco;
    @BindView(R2.id.iv_network_failure)
    ImageView ttv_network_failure;
    @BindView(R2.id.btn_network_failure)
    Button btn_network_failure;
    @BindView(R2.id.tv_network_failure)
    TextView tv_network_failure;
    @BindView(R2.id.lly_network_failure)
    LinearLayout lly_network_failure;
    @BindView(R2.id.loadingView)
    LoadingLayout loadingView;
    @BindView(R2.id.tv_bigDeal_tips)
    TextView tvBigDealTips;
    @BindView(R2.id.tv_vol_tips)
    TextView tvVolTips;
    @BindView(R2.id.mChart)
    BubbleChart mChart;
    @BindView(R2.id.tv_bigDeal_failure)
    TextView tvBigDealFailure;
    @BindView(R2.id.loading_bigDeal)
    RelativeLayout loadingBigDeal;
    @BindView(R2.id.bigDealMarkView)
    BigDealMarkView bigDealMarkView;
    @BindView(R2.id.scrollView)
    ScrollViewIntercept roundScrollView;
    @BindView(R2.id.rl_bigdeal_mark)
    RelativeLayout rlBigDealMark;
    @BindView(R2.id.view_red)
    View viewRed;
    @BindView(R2.id.view_green)
    View viewGreen;
    private BigDealModel bigDealModel;
    @BindView(R2.id.cons_chart)
    ConstraintLayout consChart;
    @BindView(R2.id.nest_parent)
    NestedScrollView nestParent;
    private PopupWindow bigDealTipsPopup;
    private PopupWindow volTipsPopup;

    /**
     * Passed to each item delegate when that delegate is first created; since the delegates are
     * cached, later changes to this field do not reach them.
     */
    public String dataType = "";

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    public Presenter createPresenter() {
        return createTradePresenter();
    }

    /**
     * The same list instance is given to the adapter and to VolPercentDelegate, so it is always
     * cleared and refilled in place and never replaced.
     */
    private ArrayList<VolPercentModule> volModules = new ArrayList<VolPercentModule>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_vol_percent;
    }

    /**
     * Application context taken in initViews and used for the toasts shown from the presenter
     * callbacks.
     */
    private Context context;

    @Override
    protected void initViews() {
        context = getActivity().getApplicationContext();
        // Must be created before initRecyclerView, because setupBubbleChart reads
        // bubbleChartHelper.chart to attach its listener.
        bubbleChartHelper  = new BigDealChartRenderer(getContext(),mChart);
        initRecyclerView();

    }
    private void initRecyclerView() {
        rcvAdapter = createAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv_content.setLayoutManager(linearLayoutManager);
        lv_content.setAdapter(rcvAdapter);
        rcvAdapter.setData(volModules);

        // Colours the failure and empty panel from the skin manager's card colour.
        lly_network_failure.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));

        setupBubbleChart();

        updateDotBackgrounds();
    }

    /** 更新红绿点的背景颜色（涨跌色） */
    private void updateDotBackgrounds() {
        // With the colour setting enabled, viewRed gets the red dot and viewGreen the green one;
        // otherwise the two drawables swap, so viewRed shows green.
        Drawable redDrawable;
        Drawable greenDrawable;
        if(SettingData.getInstance(getContext()).isColorEnabled()) {
            redDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_red);
            greenDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_green);
        } else {
            redDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_green);
            greenDrawable = cn.feng.skin.manager.loader.SkinManager.getInstance().getDrawable(R.drawable.cicle_bg_deal_red);
        }
        viewRed.setBackground(redDrawable);
        viewGreen.setBackground(greenDrawable);
    }

    public ChartPresenter createTradePresenter() {
        return new ChartPresenter(getActivity().getApplicationContext());
    }

    @Override
    @OnClick({R2.id.btn_network_failure, R2.id.tv_bigDeal_failure, R2.id.tv_bigDeal_tips, R2.id.tv_vol_tips})
    public void onClick(View view) {
       // The four ids here are the views that the view binding wires to this method; any other id
       // falls through and does nothing.
       if(view.getId() == R.id.btn_network_failure) {   // 重试
           retryLoad();
       }else if(view.getId() == R.id.tv_bigDeal_failure) {    // 重试
           loadBigDeal();
       }else if(view.getId() == R.id.tv_bigDeal_tips){     // 大单图说明tips
           // Each popup is inflated once and reused. The constructor's true makes it focusable,
           // and the transparent background together with outside touch lets a tap outside close
           // it.
           if(bigDealTipsPopup == null) {
               View view1 = LayoutInflater.from(getContext()).inflate(R.layout.bg_big_deal_tips, null);
               bigDealTipsPopup = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
               bigDealTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               bigDealTipsPopup.setOutsideTouchable(true);
               bigDealTipsPopup.setTouchable(true);
           }
           // Shown 6dp below its anchor. The tips text is filled only after showing, because
           // updateBigDealTips returns early unless the popup is on screen.
           bigDealTipsPopup.showAsDropDown(tvBigDealTips,0, CommonUtils.dpToPx(getContext(),6.0F));
           updateBigDealTips(bigDealModel);
       }else if (view.getId() == R.id.tv_vol_tips){ // 成交量说明tips
           if(volTipsPopup == null) {
               View volView = LayoutInflater.from(getContext()).inflate(R.layout.bg_vol_tips, null);
               volTipsPopup = new PopupWindow(volView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
               volTipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               volTipsPopup.setOutsideTouchable(true);
               volTipsPopup.setTouchable(true);
           }
           volTipsPopup.showAsDropDown(tvVolTips,0,CommonUtils.dpToPx(getContext(),6.0F));
       }
    }

    /** 延期持仓/成交量重试 */
    private void retryLoad() {
        // A null list view means the bindings were cleared, so no request is sent.
        if(lv_content == null) return;
        showLoadingState();
        ((ChartPresenter) presenter).loadDeferAndVol(stockCode);
    }

    /** 大单图重试 */
    private void loadBigDeal() {
        // Unlike retryLoad, this does not check that the views are still bound before using them.
        showBigDealLoading();
        ((ChartPresenter) presenter).loadBigDeal(stockCode);
    }

    /**
     * Read only in refreshData; while true, each resume shows the chart container and reloads it.
     */
    private boolean chartShown = true;
    /** 显示大单图 loading*/
    private void showBigDealLoading(){
        loadingBigDeal.setVisibility(View.VISIBLE);
        tvBigDealFailure.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
    }

    private BigDealChartRenderer  bubbleChartHelper;


    /** 点图的选中监听 */
    private void setupBubbleChart() {
        // Runs on each touch of the bubble chart with the entries under the finger and the side
        // the mark should take.
        bubbleChartHelper.chart.setOnBubberTouchListener(new BubbleChart.OnBubberTouchListener() {
            @Override
            public void onBubberTouch(List<BubberEntry> entry,boolean isRight) {
                if(roundScrollView!=null){
                    // Intercept is passed true only when more than one entry is touched, and false
                    // for zero or one.
                    if(entry.size()>1){
                        roundScrollView.setInterceptTouchEvent(true);
                    }else {
                        roundScrollView.setInterceptTouchEvent(false);
                    }
                }
                if(rlBigDealMark.getVisibility()==View.GONE){
                    rlBigDealMark.setVisibility(View.VISIBLE);
                }
                bigDealMarkView.setBigDealItem(entry);
                //动态调整位置和高度
                ConstraintLayout.LayoutParams params= (ConstraintLayout.LayoutParams) rlBigDealMark.getLayoutParams();
                // One entry sizes the mark to the mark view's own height plus 2dp; two or more get
                // a fixed 110dp box.
                if(entry.size()==1){
                    params.height = bigDealMarkView.getViewHeight()+ CommonUtils.dpToPx(getContext(),2.0F);
                }else {
                    params.height = CommonUtils.dpToPx(getContext(),110.0F);
                }

                // Aligns the mark's top with the top of the chart's content area.
                params.topMargin = (int) bubbleChartHelper.getChartContentRect().top;
                // isRight pins the mark's left to the chart content's left edge, otherwise its
                // right to mChart's right. The -1 is ConstraintLayout's unset value and clears the
                // opposite constraint, so only one side is ever anchored.
                if(isRight){
                    params.leftMargin = (int) bubbleChartHelper.getChartContentRect().left;
                    params.leftToLeft= R.id.cons_chart;
                    params.rightToRight =-1;
                }else {
                    params.rightToRight = R.id.mChart;
                    params.leftToLeft = -1;
                }
                rlBigDealMark.setLayoutParams(params);
            }

            @Override
            public void onTouchEnd() {
                // Null-checked because a touch can end after the bindings were cleared.
                if(rlBigDealMark!=null) rlBigDealMark.setVisibility(View.GONE);
            }
        });
    }



    @Override
    public void showDeferAndVolume(PFTradeDeferAndVolModuleInfo modInfo) {
        // Returns before touching any view once the view binding has nulled its fields.
        if(lv_content == null) return;    // fragment已被销毁
        if(modInfo!=null){
            // Only status 1000 counts as success; any other status shows the network error panel
            // with the server's desc as a toast.
            if(modInfo.status == 1000){
                // A null data block or an empty or null list goes to the empty state rather than
                // the error state.
                if(modInfo.data!=null && modInfo.data.bbrDataList!=null && modInfo.data.bbrDataList.size()>0){
                    // Cleared in place so the adapter and the cached delegate keep seeing the same
                    // list.
                    volModules.clear();
                    int len1 = modInfo.data.bbrDataList.size();
                    for(int i=0;i<len1;i++){
                        VolPercentModule module = new VolPercentModule();
                        BBRBean bbrBean = modInfo.data.bbrDataList.get(i);

                        // Type 0 selects VolPercentDelegate in createItem; every module built here
                        // has type 0.
                        module.type = 0;
                        module.bearNum = bbrBean.bearNum;
                        module.bullNum = bbrBean.bullNum;
                        module.name = bbrBean.name;
                        // iskd 0 gives seria 0 and iskd 1 gives seria 2; any other value leaves
                        // both fields as the module was constructed.
                        if(bbrBean.iskd == 0){
                            module.isKoudai = false;
                            module.seria = 0;
                        }else if(bbrBean.iskd == 1){
                            module.isKoudai = true;
                            module.seria = 2;
                        }
                        volModules.add(module);
                    }
                    //排序，口袋在正常合约之前
                    Collections.sort(volModules, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            // Larger seria sorts first, so an iskd 1 row (seria 2) lands before an
                            // iskd 0 row (seria 0). Collections.sort is stable, so rows with equal
                            // seria keep the server's order, and a pair with a null in it compares
                            // as equal.
                            VolPercentModule m1 = (VolPercentModule) o1;
                            VolPercentModule m2 = (VolPercentModule) o2;
                            if(m1 != null && m2!= null){
                                if(m1.seria < m2.seria){
                                    return 1;
                                }
                                if(m1.seria > m2.seria){
                                    return -1;
                                }
                            }
                            return 0;
                        }
                    });

                    // setData receives the same list instance; the notify that follows is what
                    // redraws the rows.
                    rcvAdapter.setData(volModules);
                    lv_content.setVisibility(View.VISIBLE);
                    rcvAdapter.notifyDataSetChanged();
                    rlBottom.setVisibility(View.VISIBLE);
                    lly_network_failure.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }else{
                    showEmptyState();
                }
            }else {
                showNetworkError();
                ToastUtils.show(context, modInfo.desc);
            }
        }else{
            // A null response is treated like a failed request and toasts the generic server
            // error.
            showNetworkError();
            ToastUtils.show(context,getResources().getString(R.string.tr_error_sever));
        }
    }

    /**
     * One delegate per item type, created on first use by createItem and shared by every row of
     * that type.
     */
    private VolPercentDelegate volListItem;
    private VolPercentDescDelegate volItem;

    /**
     * Left empty; the presenter's error message is not shown.
     */
    @Override
    public void onActionError(String message) {

    }

    @Override
    public void showBigDealError(VolleyError error) {
        // A big-deal failure switches the list section to its network error panel and leaves the
        // chart's own failure view as it was.
        if(lv_content == null) return;    // fragment已被销毁
        ToastUtils.show(context,getResources().getString(R.string.tr_error_sever));
        showNetworkError();
    }

    @Override
    public void showBigDeal(BigDealModel modInfo) {
        // Kept so that opening the tips popup later can fill it from the latest model.
        this.bigDealModel = modInfo;
        mChart.setVisibility(View.VISIBLE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.GONE);
        bubbleChartHelper.bindModel(modInfo);
        updateBigDealTips(modInfo);
        tvBigDealTips.setVisibility(View.VISIBLE);
    }


    /** 更新大宗商品提示tips的数据 */
    private void updateBigDealTips(BigDealModel bigDealModel) {
        // Runs only while the popup is showing, which is why both showBigDeal and the tips click
        // call it.
        if(bigDealTipsPopup == null || !bigDealTipsPopup.isShowing()){
            return;
        }
        final String DEFAULT_TEXT = "--";

        // For example, bigDealRange "50" with an empty baseName gives tv_rang "大于等于50手" and
        // tv_code_name "--"; a null model puts "--" in both.
        if(bigDealModel != null) {
            String bigDealRange = DEFAULT_TEXT;
            if(!TextUtils.isEmpty(bigDealModel.bigDealRange)) {
                bigDealRange = "大于等于" + bigDealModel.bigDealRange + "手";
            }
            String codeName = DEFAULT_TEXT;
            if(!TextUtils.isEmpty(bigDealModel.baseName)) {
                codeName = bigDealModel.baseName;
            }
            ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name)).setText(codeName);
            ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang)).setText(bigDealRange);
        } else {
            ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_code_name)).setText(DEFAULT_TEXT);
            ((TextView)bigDealTipsPopup.getContentView().findViewById(R.id.tv_rang)).setText(DEFAULT_TEXT);
        }
    }

    //无网络
    @Override
    public void hideBigDeal() {
        // The failure text is enabled so that tapping it reaches onClick and reloads the chart.
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        tvBigDealFailure.setEnabled(true); // 重试
        tvBigDealFailure.setText(getResources().getString(R.string.public_network_time_fail));
        tvBigDealTips.setVisibility(View.GONE);
    }

    //无数据
    @Override
    public void showBigDealEmpty() {
        // No data hides the whole chart container, not just the chart, and disables the failure
        // text so it cannot trigger a reload.
        consChart.setVisibility(View.GONE);
        mChart.setVisibility(View.GONE);
        loadingBigDeal.setVisibility(View.GONE);
        tvBigDealFailure.setVisibility(View.VISIBLE);
        tvBigDealFailure.setText("暂无数据");
        tvBigDealFailure.setEnabled(false); // 无法重试
        tvBigDealTips.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
       // Both sections reload on every resume, not only on the first one.
       refreshData();
    }
    /**
     * Sent as is in both requests, so it stays an empty string unless setStockCode ran before the
     * fragment resumed.
     */
    private String stockCode = "";

    /** Both sections load for this code on resume, so set it before the fragment resumes. */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    private void refreshData(){
        // Skips loading when the fragment is detached or its activity is closing.
        if(getActivity() == null || getActivity().isFinishing()) return;
        retryLoad();

        // The big-deal chart is part of the page, so it loads with the list on each resume.
        if(chartShown){
            consChart.setVisibility(View.VISIBLE);
            loadBigDeal();
        }else{
            consChart.setVisibility(View.GONE);
        }

    }


    public void showEmptyState() {
        // Has no bound-view check of its own; its only caller, showDeferAndVolume, checks first.
        volModules.clear();
        rcvAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText("暂无数据");
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_empty);
        // The retry button is hidden because there is nothing to retry on an empty result.
        btn_network_failure.setVisibility(View.GONE);
    }

    public void showLoadingState() {
        // Hides any failure panel so the spinner is the only state shown while loading.
        if(lv_content == null) return;
        lly_network_failure.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showNetworkError() {
        if(lv_content == null) return;
        volModules.clear();
        rcvAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        lly_network_failure.setVisibility(View.VISIBLE);
        tv_network_failure.setText(getResources().getString(R.string.public_network_fail));
        ttv_network_failure.setImageResource(R.drawable.public_empty_ic_wifi);
        // Unlike the empty state, the retry button is shown here and reloads the list through
        // onClick.
        btn_network_failure.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActionSuccess() {
        // After a successful action the list is scrolled back to its first row.
        if(lv_content != null){
            lv_content.scrollToPosition(0);
        }
    }

    /**
     * Left empty; a failed action changes nothing on screen.
     */
    @Override
    public void onActionFailed() {

    }

    private CommonRcvAdapter<VolPercentModule> createAdapter() {
        // Starts with null data; initRecyclerView supplies volModules through setData right after
        // creation.
        return new CommonRcvAdapter<VolPercentModule>(null) {


            @Override
            public Object getDataType(VolPercentModule data) {
                // The module's type is the key createItem receives for choosing a delegate.
                return data.type;
            }

            /** item 缓存后复用 */
            @Override
            public AdapterItem createItem(Object type) {
                // Any non-zero type gets the description delegate and type 0 gets the list
                // delegate; each delegate is built once and reused, with the dataType current at
                // that moment.
                int mType = (int) type;
                if(mType != 0) {
                    if(volItem==null) volItem = new VolPercentDescDelegate(getContext(),dataType);
                    return volItem;
                }

                if(volListItem==null)volListItem = new VolPercentDelegate(volModules,dataType);
                return volListItem;
            }
        };
    }


}
