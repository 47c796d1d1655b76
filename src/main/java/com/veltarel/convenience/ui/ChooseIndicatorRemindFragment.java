/*
 * Lists the indicators available for a quote and lets the user pick one to set a reminder on.
 * initViews reads qid from the hosting activity's intent, sets up a pull-to-refresh list and asks
 * the presenter for indicators; showIndicators and showError then switch between the list, an
 * empty view and a network-failure view. Tapping a row opens the add screen with request code 100
 * if PurchaseChecker finds a valid order for its code, and otherwise shows a purchase dialog. A
 * RESULT_OK from that screen posts the chosen code on EventBus and closes the activity.
 */
package com.veltarel.convenience.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.convenience.R;
import com.veltarel.convenience.R2;
import com.veltarel.convenience.contract.ChooseIndicatorView;
import com.veltarel.convenience.common.StringHolder;
import com.veltarel.convenience.model.ChooseIndicatorModel;
import com.veltarel.convenience.presenter.ChooseIndicatorPresenter;
import com.veltarel.convenience.ui.indicator_remind.IndicatorRemindAddFragment;
import com.veltarel.convenience.util.PurchaseChecker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.pulltorefreshrecycleview.PullToRefreshRecycleView;
import org.ellalix.widget.pulltorefreshrecycleview.adapter.CommonRcvAdapter;
import org.ellalix.widget.pulltorefreshrecycleview.impl.AdapterItem;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.util.ActivityLauncher;

public class ChooseIndicatorRemindFragment extends BaseFragment implements ChooseIndicatorView {
    @BindView(R2.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R2.id.recyclerView)
    PullToRefreshRecycleView mRecyclerView;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.btn_network_failure)
    Button btnNetWork;
    @BindView(R2.id.tv_network_failure)
    TextView tvNetWork;
    @BindView(R2.id.iv_network_failure)
    ImageView ivNetWor;

    /**
     * Application context, set in initViews and used for toasts, analytics events and row image
     * loading.
     */
    private Context context;
    private CommonRcvAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so that the
     * adapter keeps seeing the same instance.
     */
    private List<ChooseIndicatorModel> indicatorList = new ArrayList<>();
    private String qid = "";
    /**
     * Code of the indicator whose add screen was opened last, posted on EventBus once that screen
     * returns RESULT_OK.
     */
    private String selectedCode = "";

    @Override
    protected int getLayoutId() {
        return R.layout.remind_fragment_choose_indicator_remind;
    }

    @Override
    public ChooseIndicatorPresenter createPresenter() {
        // The presenter is built with the application context, not the activity.
        return new ChooseIndicatorPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    @Override
    protected void initViews() {

        context = getActivity().getApplicationContext();
        // qid comes from the extra that launch() puts on the intent; it is null if the activity
        // was started without that extra.
        qid = getActivity().getIntent().getStringExtra("qid");
        setupRecyclerView();

        loadIndicators();
    }

    /**
     * Used for the first load, for pull-to-refresh and for the retry button, each time with the
     * qid read in initViews.
     */
    private void loadIndicators(){
        ((ChooseIndicatorPresenter) presenter).loadIndicatorList(qid);
    }

    private void setupRecyclerView() {
        adapter = createAdapter(indicatorList);
        mRecyclerView.setLFRecyclerViewListener(new PullToRefreshRecycleView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadIndicators();
            }
            @Override
            public void onLoadMore() {

            }
            @Override
            public void onRefreshComplete() {

            }
        });

        // Only pull-to-refresh is enabled; load-more is off, which is why onLoadMore is empty.
        mRecyclerView.setLoadMore(false);
        mRecyclerView.setRefresh(true);
        mRecyclerView.initHeader();
        mRecyclerView.setAutoLoadMore(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showIndicators(List<ChooseIndicatorModel> list) {
        hideLoading();

        if (mRecyclerView.getVisibility() != View.VISIBLE){
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // Ends a pull-to-refresh as successful on every result, including an empty one.
        mRecyclerView.stopRefresh(true);

        // An empty or null result returns before the clear, so indicatorList keeps its earlier
        // rows while the empty view is shown.
        if (list == null || list.size() == 0) {
            showEmptyView();
            return;
        }
        // Contents are replaced in place rather than by assigning a new list, because the adapter
        // holds this same list.
        indicatorList.clear();
        indicatorList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(context, msg);

        hideLoading();

        // With rows already shown, an error only ends the refresh as failed and keeps the list;
        // with no rows, the failure view replaces the list and shows the retry button.
        if (indicatorList.size() > 0) {
            mRecyclerView.stopRefresh(false);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            llyNetWork.setVisibility(View.VISIBLE);

            ivNetWor.setImageResource(R.drawable.public_empty_ic_wifi);
            tvNetWork.setText(getResources().getString(R.string.public_network_fail));
            btnNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reuses the failure layout with empty text and icon, and hides the retry button.
     */
    private void showEmptyView(){
        mRecyclerView.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
        tvNetWork.setText(getResources().getString(R.string.tr_network_null));
        ivNetWor.setImageResource(R.drawable.public_empty_ic_empty);
        btnNetWork.setVisibility(View.GONE);
    }

    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        // Also hides the failure layout so it is not shown alongside the loading layout; the retry
        // click calls this just before reloading.
        llyNetWork.setVisibility(View.GONE);
    }

    private void hideLoading() {
        if (llyt_loading.getVisibility() == View.VISIBLE){
            llyt_loading.setVisibility(View.GONE);
        }
    }

    private CommonRcvAdapter<ChooseIndicatorModel> createAdapter(List<ChooseIndicatorModel> data){
        return new CommonRcvAdapter<ChooseIndicatorModel>(data){
            @Override
            public AdapterItem createItem(Object type) {
                // Every row uses the same holder, whatever the item type. The fragment's context: the
                // adapter's own (unset) field of that name would hide it.
                return  new IndicatorItemHolder(ChooseIndicatorRemindFragment.this.context);
            }
        };
    }

    /**
     * Holds the last purchase dialog; the click listener dismisses it through this field because
     * the listener's own dialog parameter hides the name.
     */
    AlertDialog dialog;
    private void showPurchaseDialog(String name,final String code){
        // Title, message and button text are fixed strings, and the indicator name is inserted
        // into the message.
        dialog = DialogBuilder.with(getActivity()).showAlertDialog("\u63d0\u793a", "\u8bf7\u5148\u8d2d\u4e70" + name + "\uff0c\u624d\u80fd\u8bbe\u7f6e\u6b64\u63d0\u9192", "\u53bb\u8d2d\u4e70", new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick(View view, AlertDialog dialog) {
                // web page activity registered in the router
                Class mClass = (Class) Router.getInstance().getActivityClass(50331649);
                Intent intent = new Intent(getContext(), mClass);
                // The indicator code picks the page: bdzb, cgzb2 and ytzb each have their own URL
                // and any other code gets the knife target URL. Only bdzb and cgzb2 also log a
                // click event to Umeng and Baidu analytics. Each URL carries the current time in
                // milliseconds, so it differs on every open.
                if (TextUtils.equals(code, "bdzb")){
                    MobclickAgent.onEvent(context, "click_bdzb_remind");
                StatService.onEvent(context, "click_bdzb_remind","click");
                intent.putExtra("url", ServerUrls.tradeStrategyWavesUrl + "?time=" + System.currentTimeMillis());
                } else if (TextUtils.equals(code, "cgzb2")){
                    MobclickAgent.onEvent(context, "click_cgzb_remind");
                    StatService.onEvent(context, "click_cgzb_remind","click");
                    intent.putExtra("url", ServerUrls.tradeStrategy2Url + "?time=" + System.currentTimeMillis());
                }else if (TextUtils.equals(code,"ytzb")){
                    intent.putExtra("url", ServerUrls.swordTargetUrl + "?time=" + System.currentTimeMillis());
                }else{
                    intent.putExtra("url", ServerUrls.knifeTargetUrl + "?time=" + System.currentTimeMillis());
                }
                startActivity(intent);
                ChooseIndicatorRemindFragment.this.dialog.dismiss();
                onLazyLoad();
            }
        });
    }

    /**
     * Row holder for one indicator; every row uses this type, and it reads the fragment's qid and
     * writes its selectedCode.
     */
    class IndicatorItemHolder implements AdapterItem<ChooseIndicatorModel> {
        private Context context;

        public IndicatorItemHolder(Context context) {
            this.context = context;
        }

        @Override
        public int getLayoutId() {
            return R.layout.remind_item_choose_indicator;
        }

        @Override
        public void bindView(View convertView) {

        }

        @Override
        public void handleData(Object attachedObject, final ChooseIndicatorModel data, int position) {

            // attachedObject is the adapter's own row wrapper, used here to set the name, find the
            // logo view and attach the click listener.
            CommonRcvAdapter.RcvAdapterItem rcvAdapterItem = (CommonRcvAdapter.RcvAdapterItem) attachedObject;
            rcvAdapterItem.setText(R.id.tv_indicator_name, data.name);
            // Glide is given the application context, so these image loads follow the
            // application's lifecycle rather than this fragment's.
            com.bumptech.glide.Glide.with(context).load(data.pictureUrl).into((ImageView) rcvAdapterItem.getView(R.id.imv_indicator_logo));
            rcvAdapterItem.setOnClickListener(R.id.rl_choose_indicator, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Purchase is checked when the row is tapped, not when it is bound, so an
                    // order that expires while the list is open leads to the purchase dialog on
                    // the next tap.
                    if (PurchaseChecker.isPurchased(context,data.code)){
                        // Request code 100 must match the check in onActivityResult. selectedCode
                        // is set after the start call, which is still before any result can
                        // arrive, since the result is delivered later.
                        IndicatorRemindAddFragment.start(getActivity(), qid, data.name,data.id,100);
                        selectedCode = data.code;
                    } else {
                        showPurchaseDialog(data.name,data.code);
                    }
                }
            });
        }

        @Override
        public void setViews() {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the screen started with code 100 posts the code and closes the
        // activity; a cancel leaves the picker open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            EventBus.getDefault().post(new StringHolder(selectedCode));
            getActivity().finish();
        }
    }

    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.btn_network_failure})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();

        } else if (id == R.id.btn_network_failure) {
            // When ScreenMetrics.netState is -1, only a toast is shown and no reload starts.
            if (ScreenMetrics.netState == -1) {
                ToastUtils.show(context, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                return;
            }

            // showLoading also hides the failure layout; showIndicators or showError hides the
            // loading layout again when the reload answers.
            showLoading();
            loadIndicators();
        }
    }

    public static void launch(Context context,String qid){
        // The fragment is hosted in EmptyActivity by its class name, with qid passed as an intent
        // extra that initViews reads back.
        Intent intent = new Intent(context, EmptyActivity.class);
        intent.putExtra("qid",qid);
        ActivityLauncher.startFragment(context, ChooseIndicatorRemindFragment.class.getName(), intent);
    }
}
