/*
 * Shows a form for adding or editing one indicator reminder for a quote, hosted in EmptyActivity
 * and opened through start or startEdit. Those methods pass qid, indicatorName, indicatorIndex
 * and, when editing, the bean as Intent extras. initViews reads the extras, wires the agreement
 * checkbox, two signal widgets and a three-column cycle grid, then asks IndicatorPresenter for
 * quote and indicator data, which come back through the IndicatorRemindView callbacks. The shared
 * cycleId field is read by the grid adapter to mark the chosen cycle and by click when submitting.
 * Success callbacks post a Marker on EventBus and finish the activity.
 */
package com.veltarel.convenience.ui.indicator_remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltarel.common.screen.ScreenMetrics;
import com.veltarel.convenience.R;
import com.veltarel.convenience.R2;
import com.veltarel.convenience.common.Marker;
import com.veltarel.convenience.model.IndicatorCycleBean;
import com.veltarel.convenience.model.IndicatorSignalTypeBean;
import com.veltarel.convenience.model.QueryIndicatorByQidModel;
import com.veltarel.convenience.model.indicator.IndicatorItemBeanAdapt;
import com.veltarel.convenience.model.indicator.SignalType;
import com.veltarel.convenience.presenter.IndicatorPresenter;
import com.veltarel.convenience.ui.ChooseQuoteFragment;
import com.veltarel.convenience.util.PriceColorUtil;
import com.veltarel.convenience.contract.IndicatorRemindView;
import com.veltarel.convenience.widget.RemindOpenNotifyWidget;
import com.veltarel.convenience.widget.RemindSingleWidget;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.ellalix.router.Router;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.NumberUtils;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.ellalix.widget.GkdCheckBox;
import org.ellalix.widget.LoadingLayout;
import org.ellalix.widget.button.round.RoundButton;
import org.veltarel.baseModule.mvp.BaseFragment;
import org.veltarel.baseModule.mvp.BaseView;
import org.veltarel.baseModule.mvp.Presenter;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.util.ActivityLauncher;
import org.veltarel.resource.GkdRadioButton;

/**
 * Acts as the presenter's view. The fragment is in edit mode when editBean is non-null and in add
 * mode otherwise, and most branches below switch on that.
 */
public class IndicatorRemindAddFragment extends BaseFragment implements IndicatorRemindView {
    @BindView(R2.id.public_tb_tv_title)
    TextView tv_title;
    @BindView(R2.id.tb_tv_content)
    TextView tv_titleContent;
    @BindView(R2.id.cb_user_agreement)
    GkdCheckBox checkBox;
    @BindView(R2.id.ll_content)
    LinearLayout ll_content;
    @BindView(R2.id.lly_network_failure)
    LinearLayout llyNetWork;
    @BindView(R2.id.llyt_loading)
    LoadingLayout llyt_loading;
    @BindView(R2.id.btn_submit)
    RoundButton btn_submit;
    @BindView(R2.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R2.id.remind_notify_widget)
    RemindOpenNotifyWidget remindOpenNotifyWidget;
    @BindView(R2.id.widget_indicator_type1)
    RemindSingleWidget remindSingleWidget1;
    @BindView(R2.id.widget_indicator_type2)
    RemindSingleWidget remindSingleWidget2;
    @BindView(R2.id.remind_type_name)
    TextView quoteNameTv;
    @BindView(R2.id.remind_buy)
    TextView remindBuy;
    @BindView(R2.id.remind_sell)
    TextView remindSell;
    @BindView(R2.id.icon_select)
    TextView iconSelect;
    @BindView(R2.id.line1)
    FrameLayout line;

    /**
     * Replaced in initViews by the "qid" extra and again in onActivityResult after a quote is
     * picked, so this initial value is used only if neither has run.
     */
    private String qid = "5";

    private IndicatorCycleAdapter cycleAdapter;
    private List<IndicatorCycleBean> cycleList = new ArrayList<>();
    /**
     * Selected cycle id. showIndicatorDetail seeds it from the edit bean or the model default,
     * grid taps overwrite it, and click sends it as a string.
     */
    private int cycleId = 0;
    private int indicatorIndex;
    /**
     * Non-null means edit mode. It sets the title, hides the quote selector icon, blocks quote
     * switching and picks updateIndicator over updateIndicatorSignals.
     */
    private IndicatorItemBeanAdapt editBean;
    private AlertDialog progressDialog;
    private String indicatorName = "";
    private Context appContext;
    private QuotesBean quote;
    /**
     * Index 0 feeds remindSingleWidget1 and index 1 feeds remindSingleWidget2. Any further entries
     * get no widget.
     */
    public List<IndicatorSignalTypeBean> signalTypes;


    @Override
    public Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Add-mode entry. No "editBean" extra is set, so initViews sees null. The request code lets
     * the caller receive the RESULT_OK that showEmptyState sets.
     */
    public static void start(Context ctx, String qid, String indicatorName, int indicatorIndex, int requestCode) {
        Intent intent = new Intent(ctx, EmptyActivity.class);
        intent.putExtra("qid", qid);
        intent.putExtra("indicatorName", indicatorName);
        intent.putExtra("indicatorIndex", indicatorIndex);
        ActivityLauncher.startFragmentAnimated(ctx,
                IndicatorRemindAddFragment.class.getName(), intent, true, requestCode);
    }

    /**
     * Edit-mode entry. Only indexes 3 to 6 map to a display name; any other index leaves the name
     * empty, so the title content and success toast show none. The qid comes from the bean.
     */
    public static void startEdit(Context ctx, int indicatorIndex, IndicatorItemBeanAdapt bean) {
        String indicatorName = "";
        if (indicatorIndex == 3) {
            indicatorName = "CG指标";
        } else if (indicatorIndex == 4) {
            indicatorName = "波段神兵";
        } else if (indicatorIndex == 5) {
            indicatorName = "倚天剑";
        } else if (indicatorIndex == 6) {
            indicatorName = "屠龙刀";
        }
        Intent intent = new Intent(ctx, EmptyActivity.class);
        intent.putExtra("qid", bean.getQid());
        intent.putExtra("indicatorName", indicatorName);
        intent.putExtra("indicatorIndex", indicatorIndex);
        // Passed as a Serializable extra and read back with getSerializableExtra in initViews.
        intent.putExtra("editBean", bean);
        // Launched without a request code, and hideLoading sets no result on edit success.
        ActivityLauncher.startFragment(ctx, IndicatorRemindAddFragment.class.getName(), intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.remind_fragment_indicator_remind_add;
    }

    /**
     * The presenter gets the application context rather than the activity.
     */
    public IndicatorPresenter newPresenter() {
        return new IndicatorPresenter(getActivity().getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The extras must be read before loadIndicatorData at the end, because that call uses qid
        // and indicatorIndex.
        appContext = getActivity().getApplicationContext();
        qid = getActivity().getIntent().getStringExtra("qid");
        editBean = (IndicatorItemBeanAdapt) getActivity().getIntent().getSerializableExtra("editBean");
        // Defaults to 0 when the extra is missing.
        indicatorIndex  = getActivity().getIntent().getIntExtra("indicatorIndex", 0);

        if (editBean == null) {
            tv_title.setText("添加提醒");
        } else {
            tv_title.setText("编辑提醒");
            iconSelect.setVisibility(View.GONE);
        }
        indicatorName = getActivity().getIntent().getStringExtra("indicatorName");
        tv_titleContent.setText(indicatorName);

        remindOpenNotifyWidget.bindLifecycle(getLifecycle());

        // One listener is shared by the agreement checkbox and both widgets, so any toggle
        // re-evaluates the submit button's alpha.
        checkBox.setOnCheckedChangeListener(checkedListener);

        remindSingleWidget1.setInputCheckedChangeListener(checkedListener);
        remindSingleWidget2.setInputCheckedChangeListener(checkedListener);
        // The adapter keeps a reference to cycleList, and showIndicatorDetail refills that same
        // list in place. Reassigning the field would detach the grid from new data.
        cycleAdapter = new IndicatorCycleAdapter(cycleList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cycleAdapter);
        recyclerView.setBackgroundColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_card_color));
        // The submit button starts dimmed. This is only visual: click still runs and enforces the
        // agreement itself.
        btn_submit.setAlphaAnimated(0.2f, true);

        loadIndicatorData();
    }

    /**
     * Two independent presenter requests run, and their results come back through the view
     * callbacks below. It is also called on retry and after a quote change.
     */
    private void loadIndicatorData() {
        showLoading();
        ((IndicatorPresenter)presenter).loadQuoteDetail(qid);
        ((IndicatorPresenter) presenter).loadIndicator(qid, indicatorIndex);
    }

    /**
     * Cycle precedence: the bean's cycle when editing, otherwise the model default, which in add
     * mode is replaced by the first listed cycle if the list lacks it. For example, a default of 7
     * with list ids 1, 2, 3 gives cycleId 1. When editing, the bean's cycle is kept even if
     * absent, and then no cell shows as checked.
     */
    @Override
    public void showIndicatorDetail(QueryIndicatorByQidModel model) {
        hideLoading2();
        ll_content.setVisibility(View.VISIBLE);
        if (editBean != null) {
            cycleId = editBean.getIntCycleId();
        } else {
            cycleId = model.reminderDefaultCycle;
        }

        this.signalTypes = model.signalType;
        // In edit mode only the widget whose signal id equals the bean's signalTypeId is shown,
        // checked by the bean's enable flag; the other is hidden and unchecked. Add mode shows and
        // checks both. The tag stores the signal id as an Integer for click to read back.
        if (signalTypes != null && signalTypes.size() > 0) {
            if (editBean != null) {
                if (NumberUtils.parseIntClean(editBean.getSignalTypeId()) == signalTypes.get(0).id) {
                    remindSingleWidget1.setVisibility(View.VISIBLE);
                    remindSingleWidget1.setText(signalTypes.get(0).name);
                    remindSingleWidget1.setChecked(editBean.isEnable());
                    remindSingleWidget1.setTag(signalTypes.get(0).id);
                } else {
                    remindSingleWidget1.setChecked(false);
                    remindSingleWidget1.setVisibility(View.GONE);
                }
            } else {
                remindSingleWidget1.setVisibility(View.VISIBLE);
                remindSingleWidget1.setText(signalTypes.get(0).name);
                remindSingleWidget1.setChecked(true);
                remindSingleWidget1.setTag(signalTypes.get(0).id);
            }
            // With only one signal type, widget2 and the separator are left exactly as they were.
            if (signalTypes.size() > 1) {
                // 多个信号之间的分隔线
                line.setVisibility(View.VISIBLE);
                if (editBean != null) {
                    if (NumberUtils.parseIntClean(editBean.getSignalTypeId()) == signalTypes.get(1).id) {
                        remindSingleWidget2.setVisibility(View.VISIBLE);
                        remindSingleWidget2.setText(signalTypes.get(1).name);
                        remindSingleWidget2.setChecked(editBean.isEnable());
                        remindSingleWidget2.setTag(signalTypes.get(1).id);
                    } else {
                        remindSingleWidget2.setChecked(false);
                        remindSingleWidget2.setVisibility(View.GONE);
                    }
                } else {
                    remindSingleWidget2.setVisibility(View.VISIBLE);
                    remindSingleWidget2.setText(signalTypes.get(1).name);
                    remindSingleWidget2.setChecked(true);
                    remindSingleWidget2.setTag(signalTypes.get(1).id);
                }
            }
        }

        // A null or empty cycle list leaves the previous list and cycleId untouched.
        if (model.cycleList != null && model.cycleList.size()> 0) {
            if (editBean == null) {
                if (!containsCycle(model.cycleList)) {
                    cycleId = model.cycleList.get(0).id;
                }
            }

            cycleList.clear();
            cycleList.addAll(model.cycleList);
            cycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan comparing each id with the field cycleId; the parameter shadows the cycleList
     * field.
     */
    private boolean containsCycle(List<IndicatorCycleBean> cycleList) {
        for (int i = 0; i < cycleList.size(); i++) {
            if (cycleList.get(i).id == cycleId) return true;
        }
        return false;
    }

    /**
     * Swaps the content for the network failure panel, whose retry button reloads through click.
     */
    @Override
    public void showError(String error) {
        ToastUtils.show(appContext, error);
        hideLoading2();
        ll_content.setVisibility(View.GONE);
        llyNetWork.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        llyt_loading.setVisibility(View.VISIBLE);
        llyNetWork.setVisibility(View.GONE);
    }

    /**
     * Only hides the loading layout. hideLoading is the separate edit-success callback.
     */
    private void hideLoading2() {
        if (llyt_loading.getVisibility() == View.VISIBLE) {
            llyt_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Created lazily once and reused. It cannot be cancelled by touch or back, so it stays up
     * until a result callback dismisses it.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogBuilder.with(getContext()).build();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * One handler for every bound view, dispatching on view id.
     */
    @OnClick({R2.id.public_tb_tv_icon1_left, R2.id.btn_network_failure, R2.id.tv_instructions, R2.id.btn_submit,
            R2.id.widget_indicator_type1, R2.id.widget_indicator_type2,
            R2.id.remind_select_type})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.public_tb_tv_icon1_left) {
            getActivity().finish();
        } else if (id == R.id.btn_network_failure) {
            // A netState of -1 is treated as offline: only a toast is shown and no request is
            // made.
            if (ScreenMetrics.netState == -1) {
                ToastUtils.show(appContext, "网络连接失败");
            } else {
                showLoading();
                loadIndicatorData();
            }
        } else if (id == R.id.remind_select_type) {
            // The quote cannot be changed in edit mode. Request code 1001 matches the check in
            // onActivityResult.
            if (editBean != null) return;
            //切换品种
            ChooseQuoteFragment.start(getContext(), String.valueOf(indicatorIndex), qid, 1001);
        } else if (id == R.id.tv_instructions) {
            // The target activity class comes from Router by a numeric key and is opened with url
            // and title extras.
            Class clazz = (Class) Router.getInstance().getActivityClass(50331649);
            Intent mIntent = new Intent(getContext(), clazz);
            mIntent.putExtra("url", "https://activity.reminder.example/s/h5/agreement/reminder/index.html");
            mIntent.putExtra("title", "消息提醒风险说明书");
            startActivity(mIntent);
        } else if (id == R.id.btn_submit) {
            //提交
            if (checkBox.isChecked()) {
                // The agreement checkbox gates every submit, whatever the button's alpha.
                if (editBean == null) {
                    // 添加判断
                    List<SignalType> indicatorSignalTypes = new ArrayList<>();

                    // Add mode sends nothing when no widget is checked. A checked widget with a
                    // null tag is skipped.
                    if (!remindSingleWidget1.isChecked() && !remindSingleWidget2.isChecked()) return;

                    if (remindSingleWidget1.isChecked()) {
                        Integer id1  = (Integer) remindSingleWidget1.getTag();
                        if (id1 != null) indicatorSignalTypes.add(new SignalType(id1.toString()));
                    }
                    if (remindSingleWidget2.isChecked()) {
                        Integer id2 = (Integer) remindSingleWidget2.getTag();
                        if (id2 != null) indicatorSignalTypes.add(new SignalType(id2.toString()));
                    }
                    // indicatorIndex is passed twice, once as an int and once as a string.
                    showProgressDialog();
                    ((IndicatorPresenter)presenter).updateIndicatorSignals(indicatorIndex, qid, String.valueOf(cycleId), String.valueOf(indicatorIndex), indicatorSignalTypes);
                }else {
                    // Edit mode reads whichever widget is visible. Whenever widget1 is hidden,
                    // widget2's checked state becomes enable.
                    boolean enable = false;
                    if (remindSingleWidget1.getVisibility() == View.VISIBLE) {
                        enable = remindSingleWidget1.isChecked();
                    } else {
                        enable = remindSingleWidget2.isChecked();
                    }
                    showProgressDialog();
                    ((IndicatorPresenter)presenter).updateIndicator(indicatorIndex, editBean.getId(), String.valueOf(cycleId), enable);
                }
            } else {
                ToastUtils.show(getContext(), "未同意相关协议，无法操作");
            }
        } else if (id == R.id.widget_indicator_type1) {
            // This branch only ever checks a widget; it never unchecks one.
            if (signalTypes != null && signalTypes.size() > 0) remindSingleWidget1.setChecked(true);
        } else if (id == R.id.widget_indicator_type2) {
            if (signalTypes != null && signalTypes.size() > 1) remindSingleWidget2.setChecked(true);
        }
    }

    /**
     * The button is bright when the agreement is checked and either a signal is checked or the
     * fragment is editing. For example, in add mode with the agreement on and both signals off,
     * alpha stays at 0.2.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener  = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            boolean selectSignal = checkBox.isChecked() && (remindSingleWidget1.isChecked() || remindSingleWidget2.isChecked() || editBean != null);
            if (selectSignal) {
                btn_submit.setAlphaAnimated(1.0f, true);
            } else {
                btn_submit.setAlphaAnimated(0.2f, true);
            }
        }
    };

    /**
     * On add success, RESULT_OK is set for the caller of start before finishing.
     */
    @Override
    public void showEmptyState() {
        // 添加成功
        EventBus.getDefault().post(new Marker());
        dismissProgressDialog();
        ToastUtils.show(appContext, indicatorName + "提醒设置成功");
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Shows the message and closes the dialog, but leaves the form open so the user can submit
     * again.
     */
    @Override
    public void showBaseName(String error) {
        dismissProgressDialog();
        ToastUtils.show(appContext, error);
    }

    /**
     * On edit success, the activity finishes without setting a result.
     */
    @Override
    public void hideLoading() {
        // 修改成功
        EventBus.getDefault().post(new Marker());
        dismissProgressDialog();
        ToastUtils.show(appContext, indicatorName + "提醒修改成功");
        getActivity().finish();
    }

    /**
     * Same handling as showBaseName: the dialog closes and the form stays open.
     */
    @Override
    public void showCycleName(String error) {
        dismissProgressDialog();
        ToastUtils.show(appContext, error);
    }

    /**
     * A null quote leaves the previous texts. Buy and sell colors come from comparing each price
     * with the last close or settlement price.
     */
    @Override
    public void showQuoteDetail(QuotesBean quote) {
        this.quote = quote;
        if (this.quote != null) {
            quoteNameTv.setText(this.quote.getName());
            remindBuy.setText(this.quote.getBuy());
            remindSell.setText(this.quote.getSell());

            int buyColor = PriceColorUtil.getPriceColor(this.quote.getBuy(), this.quote.getDoubleLastCloseOrSettlementPrice());
            remindBuy.setTextColor(buyColor);

            int sellColor = PriceColorUtil.getPriceColor(this.quote.getSell(), this.quote.getDoubleLastCloseOrSettlementPrice());
            remindSell.setTextColor(sellColor);
        }
    }

    /**
     * The error argument is ignored and a fixed toast is shown through the global AppContext.
     */
    @Override
    public void showIndicatorState(String error) {
        ToastUtils.show(AppContext.getContext(), "获取品种信息失败");
    }

    /**
     * An inner class that reads and writes the outer cycleId, so the grid behaves as a
     * single-choice group.
     */
    public class IndicatorCycleAdapter extends RecyclerView.Adapter {
        private List<IndicatorCycleBean> cycles;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CycleViewHolder viewHolder = (CycleViewHolder) holder;
            bindCycleItem(viewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public IndicatorCycleAdapter(List<IndicatorCycleBean> cycles) {
            this.cycles = cycles;
        }

        public CycleViewHolder  createItemHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.remind_item_indicator_cycle, parent, false);
            return new CycleViewHolder(view);
        }

        /**
         * Each row's checked state is derived from cycleId on every bind. A tap sets cycleId and
         * rebinds all rows. For example, with ids 1, 2, 3 and 1 selected, tapping 3 sets cycleId
         * to 3, checks row 3 and unchecks row 1.
         */
        public void bindCycleItem(@NonNull CycleViewHolder holder, int position) {
            IndicatorCycleBean cycle = cycles.get(position);

            holder.descView.setText(cycle.name);

            if (cycle.id == cycleId) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            // A fresh listener is attached on each bind and captures this position's cycle.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cycleId = cycle.id;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return cycles.size();
        }

        /**
         * Holds the radio button, label and clickable container of one cycle cell.
         */
        class CycleViewHolder extends RecyclerView.ViewHolder {
            GkdRadioButton checkBox;
            TextView descView;
            ConstraintLayout contentView;

            public CycleViewHolder(@NonNull View view) {
                super(view);
                checkBox = view.findViewById(R.id.checkbox);
                descView = view.findViewById(R.id.tv_desc);
                contentView = view.findViewById(R.id.item_content);
            }
        }
    }

    @Override
    protected BaseView getPresenterView() {
        return this;
    }

    /**
     * 1001 is the quote picker request. The new qid reloads both quote and indicator data, and
     * cycleId carries over unless the new list lacks it in add mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            qid = data.getStringExtra("qid");
            loadIndicatorData();
        }
    }
}
