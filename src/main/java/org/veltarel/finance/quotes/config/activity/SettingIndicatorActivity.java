/*
 * Shows a reorderable list of chart indicators, split into a main-chart section and a sub-chart
 * section, with a row of paid-indicator entries and a reset footer. loadIndicators reads both
 * lists from SharedPrefsCache and flattens them, with title and special rows, into one items list
 * that IndicatorAdapter renders by each bean's itemType. Drag moves swap entries in items and,
 * through IndicatorMoveListener, in the matching section list using stored offsets. Switch toggles
 * write isClosed straight onto the shared beans. onPause writes both section lists back to the
 * cache, so both order and on/off state persist.
 */
package org.veltarel.finance.quotes.config.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.veltarel.account.LoginRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.arouter.login.LoginHelper;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.bean.PayOrdersBean;
import org.veltarel.finance.cache.SharedPrefsCache;
import org.veltarel.finance.common.ServerUrls;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.quotes.R;
import com.veltarel.news.future.widget.helper.ItemTouchAdapter;
import com.veltarel.news.future.widget.helper.SimpleItemTouchHelperCallback;
import org.veltarel.finance.quotes.indicator.IndicatorUtils;
import org.veltarel.finance.util.CommonUtils;

/*
 * 技术指标设置
 */
public class SettingIndicatorActivity extends AbstractActivity {

    /**
     * Overwritten in onCreate with the current Configuration orientation before it is read.
     */
    private int orientation = 1;
    private RecyclerView recyclerView;
    private IndicatorAdapter adapter;
    private View divider;

    /**
     * Replaced in loadIndicators by the cached lists; these are the lists saved in onPause, so
     * every reorder must also be applied here.
     */
    private List<IndicatorCacheBean> mainIndicators = new ArrayList<>();
    private List<IndicatorCacheBean> subIndicators = new ArrayList<>();
    /**
     * Flattened adapter data: main title, optional pay row, main indicators, sub title, sub
     * indicators, reset footer. It holds the same bean objects as the two section lists, so an
     * isClosed change made through the adapter also shows up in the saved lists.
     */
    private List<IndicatorCacheBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Requests portrait on every API level except 26; on 26 the manifest or system orientation
        // is left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Read after the orientation request, so a landscape result here only occurs when the
        // request has not yet taken effect or was skipped on API 26.
        orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { //如果屏幕是横向的化
            setStatusBarColor(getResources().getColor(R.color.public_trans)); //修改状态栏为透明
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏
        }
        setContentView(R.layout.activity_setting_indicator);
        setSwipeBackEnable(false);
        // Order matters: initViews sets divider, which the scroll listener uses, and
        // loadIndicators must fill items before setupRecyclerView hands that same list to the
        // adapter.
        initViews();
        loadIndicators();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the detail and paid-indicator pages, so the
        // analytics event is sent each time and the list is rebound.
        reportDisplay();
    }

    private void initViews() {
        divider = findViewById(R.id.v_line);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds items in a fixed order and records where each section's indicators start, so drag
     * positions can be mapped back to section indexes.
     */
    private void loadIndicators() {
        mainIndicators = SharedPrefsCache.getInstance(getApplicationContext()).getMainIndicatorsCache();
        subIndicators = SharedPrefsCache.getInstance(getApplicationContext()).getDeputyIndicatorsCache();
        //主图指标
        IndicatorCacheBean header = new IndicatorCacheBean(-1, IndicatorAdapter.TYPE_TITLE);
        header.title = "主图指标";
        items.add(header);
        // With the hasPay extra set to true, the paid-indicator row is left out and main
        // indicators start at position 1; otherwise the pay row takes position 1 and they start at
        // 2.
        if (getIntent() != null && getIntent().getBooleanExtra("hasPay", false)) {
            indicatorOffset = 1;
        } else{
            items.add(new IndicatorCacheBean(-1, IndicatorAdapter.TYPE_PAY_INDICATOR)); //付费指标布局
            indicatorOffset = 2;
        }
        items.addAll(mainIndicators);

        //副图指标
        IndicatorCacheBean header2 = new IndicatorCacheBean(-1, IndicatorAdapter.TYPE_TITLE);
        header2.title = "副图指标";
        items.add(header2);
        // Skips the main indicators and the sub-chart title. Example: no hasPay, offset 2, three
        // main indicators at 2..4, title at 5, so sub indicators start at 2 + 3 + 1 = 6.
        subIndicatorOffset = indicatorOffset + mainIndicators.size() + 1;
        items.addAll(subIndicators);

        // The footer is always last, so sub-indicator positions run from subIndicatorOffset to
        // size - 2.
        items.add(new IndicatorCacheBean(-1, IndicatorAdapter.TYPE_REVERT_ALL));
    }

    /**
     * Both offsets are set only in loadIndicators and stay fixed afterwards; they are valid only
     * while the pay row and title rows keep their positions.
     */
    private int indicatorOffset;
    private int subIndicatorOffset;
    /**
     * Assigned after the adapter is built; the onStartDrag callback reads it later, at long-press
     * time, so it is non-null by then.
     */
    private ItemTouchHelper itemTouchHelper;

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rv_indicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The anonymous listener connects adapter drag events to this activity's state: it starts
        // drags through itemTouchHelper and mirrors swaps into the section lists.
        adapter = new IndicatorAdapter(items, this, new IndicatorMoveListener() {

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                itemTouchHelper.startDrag(viewHolder);
            }

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // The adapter has already swapped items before calling here, so the bean read at
                // fromPosition is the one that came from toPosition; its itemType selects which
                // section list to change.
                IndicatorCacheBean from = items.get(fromPosition);
                if (from.itemType == 0) {
                    // Converts flat positions to section indexes by subtracting the section's
                    // start offset. Example: offset 2, drag 3 to 4 swaps mainIndicators[1] and
                    // [2].
                    Collections.swap(mainIndicators, fromPosition - indicatorOffset, toPosition - indicatorOffset);
                } else {
                    Collections.swap(subIndicators, fromPosition - subIndicatorOffset, toPosition - subIndicatorOffset);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // SimpleItemTouchHelperCallback drives the adapter's ItemTouchAdapter methods; onItemMove
        // there is what keeps items and the section lists in step.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);

        //用Callback构造ItemTouchHelper
        itemTouchHelper = new ItemTouchHelper(callback);
        //调用ItemTouchHelper的attachToRecyclerView方法建立联系
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is true when the list is not at the top, so the divider
                // appears only once content has scrolled under the toolbar; it updates only when
                // the scroll state changes.
                if(SettingIndicatorActivity.this.recyclerView.canScrollVertically(-1)){
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Sends the same display event to both analytics SDKs, then rebinds every row so pay status
     * and indicator names reflect any change made on another page.
     */
    private void reportDisplay() {
        MobclickAgent.onEvent(getApplicationContext(), "display_cgzb_setting"); //友盟统计
        StatService.onEvent(getApplicationContext(), "display_cgzb_setting", "show"); //百度统计

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the section lists, not items, so title, pay and footer rows never reach the cache;
        // their order reflects every drag mirrored by the move listener.
        SharedPrefsCache.getInstance(getApplicationContext()).saveMainIndicatorsCache(mainIndicators);
        SharedPrefsCache.getInstance(getApplicationContext()).saveDeputyIndicatorsCache(subIndicators);
    }

    /**
     * Maps an indicator type code to its display label; codes without a case, such as 8, fall
     * through to the generic default label.
     */
    public static String getIndicatorName(int indicator) {
        switch (indicator) {
            case -1:
                return "不显示";
            case 0:
                return "VOL指标";
            case 1:
                return "MACD指标";
            case 2:
                return "KDJ指标";
            case 3:
                return "RSI指标";
            case 4:
                return "WR指标";
            case 5:
                return "VR指标";
            case 6:
                return "CCI指标";
            case 7:
                return "BIAS指标";
            case 9:
                return "DMA指标";
            case 10:
                return "TRIX指标";
            case 11:
                return "PSY指标";
            case 12:
                return "MTM指标";
            case 100:
                return "支撑压力指标";

            case 101:
                return "MA均线";
            case 102:
                return "BOLL布林带";
            case 103:
                return "MABOLL指标";
            case 104:
                return "ENV指标";
            case 105:
                return "SAR指标";
            case 106:
                return "BBI指标";
            default:
                return "指标";
        }
    }

    /**
     * Renders the flattened items list with one holder class per itemType and implements
     * ItemTouchAdapter so drags reorder rows in place. Click handlers are attached once in
     * onCreateViewHolder; per-item state is bound in onBindViewHolder.
     */
    public static class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements ItemTouchAdapter {
        /**
         * TYPE_DEFAULT and TYPE_SWITCH both use the indicator-row layout; the activity's move
         * listener treats only itemType 0 as a main-chart row.
         */
        private static final int TYPE_DEFAULT = 0;
        private static final int TYPE_SWITCH = 1;
        private static final int TYPE_TITLE = 2;
        private static final int TYPE_REVERT_ALL = 3;
        private static final int TYPE_PAY_INDICATOR = 4;

        private final List<IndicatorCacheBean> items;
        private final IndicatorMoveListener listener;
        private final Activity activity;

        /**
         * Kept as a field so the dialog's own button listener can dismiss it.
         */
        private AlertDialog dialog;

        /**
         * Stores the caller's list itself, so changes the activity makes to items are what this
         * adapter shows.
         */
        public IndicatorAdapter(List<IndicatorCacheBean> items, Activity activity, IndicatorMoveListener listener) {
            this.items = items;
            this.listener = listener;
            this.activity = activity;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Indicator rows get a single click listener that looks up its item only when clicked,
            // so it stays correct after drags move the holder.
            if (viewType == TYPE_DEFAULT || viewType == TYPE_SWITCH) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_setting, parent, false);
                final SettingHolder holder = new SettingHolder(view);
                // The position is read at click time with getAdapterPosition rather than captured
                // at creation, and the item's type is passed as the "type" extra to the detail
                // page.
                holder.goSettingText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //当点击此按钮，需要打开具体的指标详情
                        IndicatorCacheBean item = items.get(holder.getAdapterPosition());
                        int type = item.type;
                        Intent intent = new Intent(v.getContext(), SettingIndicatorDetailActivity.class);
                        intent.putExtra("type", type);
                        v.getContext().startActivity(intent);
                    }
                });
                return holder;
            } else if (viewType == TYPE_TITLE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_title, parent, false);
                return new TitleHolder(view);
            } else if (viewType == TYPE_PAY_INDICATOR) { //付费指标说明
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_indicator, parent, false);
                PayIndicatorHolder holder = new PayIndicatorHolder(view);
                holder.cgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each of the four pay entries checks login and phone binding first; when
                        // the check fails, that method has already routed the user, and nothing
                        // else happens here.
                        if (checkLoginAndPhone()) {
                            MobclickAgent.onEvent(activity.getApplicationContext(), "click_cgzb_setting");
                            StatService.onEvent(activity.getApplicationContext(), "click_cgzb_setting", "click");

                            // The target activity class is resolved through Router by its numeric
                            // key, and the page URL is passed as the "url" extra.
                            Intent web = new Intent(activity, (Class) Router.getInstance().getActivityClass(50331649));
                            // Adds a source tag and the current time in milliseconds as query
                            // parameters, so each launch yields a distinct URL.
                            web.putExtra("url",
                                    ServerUrls.cgIndicatorUrl + "?source=" + "setting" + "&time=" + System.currentTimeMillis());
                            activity.startActivity(web);
                        }
                    }
                });
                // Same flow as the first entry, with the x URL and the same analytics event name.
                holder.xLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLoginAndPhone()) {
                            MobclickAgent.onEvent(activity.getApplicationContext(), "click_cgzb_setting");
                            StatService.onEvent(activity.getApplicationContext(), "click_cgzb_setting", "click");

                            Intent web = new Intent(activity, (Class) Router.getInstance().getActivityClass(50331649));
                            web.putExtra("url",
                                    ServerUrls.xIndicatorUrl + "?source=" + "setting" + "&time=" + System.currentTimeMillis());
                            activity.startActivity(web);
                        }
                    }
                });
                // Same flow, with the ytj URL and its own analytics event.
                holder.ytjLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLoginAndPhone()) {
                            MobclickAgent.onEvent(activity.getApplicationContext(), "click_ytj_setting");
                            StatService.onEvent(activity.getApplicationContext(), "click_ytj_setting", "click");

                            Intent web = new Intent(activity, (Class) Router.getInstance().getActivityClass(50331649));
                            web.putExtra("url",
                                    ServerUrls.ytjIndicatorUrl + "?source=" + "setting" + "&time=" + System.currentTimeMillis());
                            activity.startActivity(web);
                        }
                    }
                });
                // Same flow, with the tld URL and its own analytics event.
                holder.tldLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (checkLoginAndPhone()) {
                            MobclickAgent.onEvent(activity.getApplicationContext(), "click_tld_setting");
                            StatService.onEvent(activity.getApplicationContext(), "click_tld_setting", "click");

                            Intent web = new Intent(activity, (Class) Router.getInstance().getActivityClass(50331649));
                            web.putExtra("url",
                                    ServerUrls.tldIndicatorUrl + "?source=" + "setting" + "&time=" + System.currentTimeMillis());
                            activity.startActivity(web);
                        }
                    }
                });
                return holder;
            } else if (viewType == TYPE_REVERT_ALL) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_bottom, parent, false);
                BottomHolder bottomHolder = new BottomHolder(view);
                // Reset writes fixed default parameters into Preferences, then closes the page;
                // the indicator order and on/off caches are not touched here.
                bottomHolder.resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //1. 先设置相应的默认参数
                        Preferences preferences = Preferences.getInstance(activity.getApplicationContext());
                        preferences.setMacdShortPeriod(12);
                        preferences.setMacdLongPeriod(26);
                        preferences.setMacdSignalPeriod(9);
                        preferences.setBollPeriodsCount(20);
                        preferences.setKdjPeriodsCount(9);
                        preferences.setKdjPeriodsCount2(3);
                        preferences.setKdjPeriodsCount3(3);
                        preferences.setRsiPeriodsCount1(7);
                        preferences.setRsiPeriodsCount2(14);

                        // Covers SMA slots 1 through 8: every period is set to 0 and only slots 1,
                        // 2 and 3 are left checked.
                        for (int i = 1; i < 9; i++) {
                            preferences.setSmaPeriodsCount(i, 0);
                            if (i == 1 || i == 2 || i == 3) {
                                preferences.setSmaChecked(i, true);
                            } else {
                                preferences.setSmaChecked(i, false);
                            }
                        }

                        preferences.setSarPeriodsCount(4);
                        preferences.setSarStep(2);
                        preferences.setSarMoveValue(20);

                        preferences.setEnvPeriodsCount(14);
                        preferences.setEnvPeriodsCount1(1);

                        preferences.setWrPeriodsCount(14);
                        preferences.setVrPeriodsCount(26);

                        preferences.setCciPeriodsCount(14);
                        preferences.setBiasPeriodsCount1(6);
                        preferences.setBiasPeriodsCount2(12);
                        preferences.setBiasPeriodsCount3(24);

                        preferences.setBbiPeriodsCount1(3);
                        preferences.setBbiPeriodsCount2(6);
                        preferences.setBbiPeriodsCount3(12);
                        preferences.setBbiPeriodsCount4(24);

                        preferences.setSupportIndicator(0);

                        preferences.setDmaSValue(10);
                        preferences.setDmaLValue(50);
                        preferences.setDmaMValue(10);

                        preferences.setTrixNValue(12);
                        preferences.setTrixMValue(20);

                        preferences.setPsyNValue(12);
                        preferences.setPsyMValue(6);

                        preferences.setMtmNValue(12);
                        preferences.setMtmMValue(6);

                        // Finishing triggers onPause, which still saves the current indicator
                        // lists as they are.
                        ToastUtils.show(activity, "重置成功");
                        activity.finish();
                    }
                });
                // Opens the same routed web activity with a fixed explanation URL and a title from
                // string resources, with no login check.
                bottomHolder.explainText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent web = new Intent(activity, (Class) Router.getInstance().getActivityClass(50331649));
                        web.putExtra("url", "https://activity.example/s/2017/K/list/index.html");
                        web.putExtra("title", activity.getResources().getString(R.string.target_explain_title));
                        activity.startActivity(web);
                    }
                });
                return bottomHolder;
            } else {
                // Any itemType outside the five constants falls back to a title row.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator_title, parent, false);
                return new TitleHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            // Every holder type binds from the same items entry; title rows use only its title,
            // and pay rows ignore the bean entirely.
            final IndicatorCacheBean item = items.get(position);
            if (holder instanceof SettingHolder) {
                SettingHolder settingHolder = (SettingHolder) holder;
                // The listener is removed before setChecked, so a recycled holder's previous
                // listener cannot write the new state into the bean it showed before.
                settingHolder.indicatorSwitch.setOnCheckedChangeListener(null);
                settingHolder.nameText.setText(getIndicatorName(item.type));
                // Types 101 and 1 get no switch; INVISIBLE keeps the row layout the same width as
                // rows that show one.
                if (item.type == 101 || item.type == 1) {
                    settingHolder.indicatorSwitch.setVisibility(View.INVISIBLE);
                } else {
                    settingHolder.indicatorSwitch.setVisibility(View.VISIBLE);
                    settingHolder.indicatorSwitch.setChecked(!item.isClosed);
                }

                // Types 103, 0 and -1 have no detail page, so the settings link is removed from
                // the layout.
                if (item.type == 103 || item.type == 0 || item.type == -1) {
                    settingHolder.goSettingText.setVisibility(View.GONE);
                } else {
                    settingHolder.goSettingText.setVisibility(View.VISIBLE);
                }
                settingHolder.indicatorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Writes to the bean that is shared with the section lists; nothing is
                        // saved until onPause.
                        item.isClosed = !isChecked;

                    }
                });
                // A long press on the handle, not the whole row, starts the drag through the
                // activity's ItemTouchHelper.
                settingHolder.dragHandle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        listener.onStartDrag(settingHolder);
                        return true;
                    }
                });

            } else if (holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.titleText.setText(item.title);
            } else if (holder instanceof PayIndicatorHolder) { //付费指标说明
                PayIndicatorHolder payHolder = (PayIndicatorHolder) holder;
                // Looks up the order for each paid indicator by index 0 to 3, into the cg, x, ytj
                // and tld beans in that order; each of the four blocks below uses the same
                // show/hide pattern.
                PayOrdersBean cgBean = IndicatorUtils.findPayOrder(activity.getApplicationContext(), 0);
                PayOrdersBean xBean = IndicatorUtils.findPayOrder(activity.getApplicationContext(), 1);
                PayOrdersBean ytjBean = IndicatorUtils.findPayOrder(activity.getApplicationContext(), 2);
                PayOrdersBean tldBean = IndicatorUtils.findPayOrder(activity.getApplicationContext(), 3);

                // With a valid order, the logo is hidden and the status tag, arrow and expiry date
                // are shown; otherwise the logo and a promotional line are shown and the tag and
                // arrow are hidden.
                if (IndicatorUtils.isOrderValid(cgBean)) {
                    //cg
                    payHolder.cgLogo.setVisibility(View.GONE);
                    payHolder.cgType.setVisibility(View.VISIBLE);
                    payHolder.cgRight.setVisibility(View.VISIBLE);

                    // isSourceTypeOne picks the trial background and label; any other valid order
                    // gets the monitoring style.
                    if (IndicatorUtils.isSourceTypeOne(cgBean)) {
                        payHolder.cgType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payHolder.cgType.setText("试用中");
                    } else {
                        payHolder.cgType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payHolder.cgType.setText("监测中");
                    }

                    // endTime is parsed with SafeNumber.parseLongSafe and formatted as a
                    // year-month-day date after the validity prefix.
                    payHolder.cgTime.setText("有效期至" +
                            CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(cgBean.endTime), "yyyy年MM月dd日"));
                } else {
                    //cg
                    payHolder.cgLogo.setVisibility(View.VISIBLE);
                    // Both the tag and arrow are set explicitly in each branch, because a recycled
                    // holder may still show the opposite state.
                    payHolder.cgType.setVisibility(View.GONE);
                    payHolder.cgRight.setVisibility(View.GONE);

                    payHolder.cgTime.setText("云帆独家\u3000趋势交易");
                }

                // Same pattern for the x order.
                if (IndicatorUtils.isOrderValid(xBean)) {
                    //x
                    payHolder.xLogo.setVisibility(View.GONE);
                    payHolder.xType.setVisibility(View.VISIBLE);
                    payHolder.xRight.setVisibility(View.VISIBLE);


                    if (IndicatorUtils.isSourceTypeOne(xBean)) {
                        payHolder.xType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payHolder.xType.setText("试用中");
                    } else {
                        payHolder.xType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payHolder.xType.setText("监测中");
                    }

                    payHolder.xTime.setText("有效期至" +
                            CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(xBean.endTime), "yyyy年MM月dd日"));
                } else {
                    //x
                    payHolder.xLogo.setVisibility(View.VISIBLE);
                    payHolder.xType.setVisibility(View.GONE);
                    payHolder.xRight.setVisibility(View.GONE);

                    payHolder.xTime.setText("全新趋势指标");
                }

                // Same pattern for the ytj order.
                if (IndicatorUtils.isOrderValid(ytjBean)) {
                    //ytj
                    payHolder.ytjLogo.setVisibility(View.GONE);
                    payHolder.ytjType.setVisibility(View.VISIBLE);
                    payHolder.ytjRight.setVisibility(View.VISIBLE);


                    if (IndicatorUtils.isSourceTypeOne(ytjBean)) {
                        payHolder.ytjType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payHolder.ytjType.setText("试用中");
                    } else {
                        payHolder.ytjType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payHolder.ytjType.setText("监测中");
                    }

                    payHolder.ytjTime.setText("有效期至" +
                            CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(ytjBean.endTime), "yyyy年MM月dd日"));
                } else {
                    //ytj
                    payHolder.ytjLogo.setVisibility(View.VISIBLE);
                    payHolder.ytjType.setVisibility(View.GONE);
                    payHolder.ytjRight.setVisibility(View.GONE);

                    payHolder.ytjTime.setText("云帆独家-趋势突破指标");
                }

                // Same pattern for the tld order.
                if (IndicatorUtils.isOrderValid(tldBean)) {
                    //tld
                    payHolder.tldLogo.setVisibility(View.GONE);
                    payHolder.tldType.setVisibility(View.VISIBLE);
                    payHolder.tldRight.setVisibility(View.VISIBLE);

                    if (IndicatorUtils.isSourceTypeOne(tldBean)) {
                        payHolder.tldType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_try));
                        payHolder.tldType.setText("试用中");
                    } else {
                        payHolder.tldType.setBackground(activity.getDrawable(R.drawable.bg_cg_type_jiance));
                        payHolder.tldType.setText("监测中");
                    }

                    payHolder.tldTime.setText("有效期至" +
                            CommonUtils.formatTimeMillis(SafeNumber.parseLongSafe(tldBean.endTime), "yyyy年MM月dd日"));
                } else {
                    //tld
                    payHolder.tldLogo.setVisibility(View.VISIBLE);
                    payHolder.tldType.setVisibility(View.GONE);
                    payHolder.tldRight.setVisibility(View.GONE);

                    payHolder.tldTime.setText("云帆独家-震荡掘金指标");
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The view type is the bean's itemType as stored, so each bean's itemType must be one of
         * the TYPE_ constants to get a matching layout.
         */
        @Override
        public int getItemViewType(int position) {
            IndicatorCacheBean item = items.get(position);
            return item.itemType;
        }

        @Override
        public void onItemRemove(int position) {

        }

        /**
         * Swaps the adjacent rows in items, animates the move, then lets the activity mirror the
         * swap into its section list; it always accepts the move.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            listener.onItemMove(fromPosition, toPosition);
            return true;
        }


        /**
         * Holds the four pay entries' views; each entry has a clickable container, logo, arrow,
         * status tag and time line.
         */
        static class PayIndicatorHolder extends RecyclerView.ViewHolder {
            private final ImageView cgLogo, cgRight, xLogo, xRight, ytjLogo, ytjRight, tldLogo, tldRight;
            private final TextView cgTime, cgType, ytjType, tldType, xTime, xType, ytjTime, tldTime;
            private final ConstraintLayout cgLayout, xLayout, ytjLayout, tldLayout;


            public PayIndicatorHolder(View itemView) {
                super(itemView);
                cgLayout = (ConstraintLayout) itemView.findViewById(R.id.cg_cons);
                xLayout = (ConstraintLayout) itemView.findViewById(R.id.x_cons);
                ytjLayout = (ConstraintLayout) itemView.findViewById(R.id.ytj_cons);
                tldLayout = (ConstraintLayout) itemView.findViewById(R.id.tld_cons);

                cgLogo = (ImageView) itemView.findViewById(R.id.cg_iv_logo);
                xLogo = (ImageView) itemView.findViewById(R.id.x_iv_logo);
                ytjLogo = (ImageView) itemView.findViewById(R.id.ytj_iv_logo);
                tldLogo = (ImageView) itemView.findViewById(R.id.tld_iv_logo);

                cgRight = (ImageView) itemView.findViewById(R.id.iv_cg_right);
                xRight = (ImageView) itemView.findViewById(R.id.iv_x_right);
                ytjRight = (ImageView) itemView.findViewById(R.id.iv_ytj_right);
                tldRight = (ImageView) itemView.findViewById(R.id.iv_tld_right);

                cgTime = (TextView) itemView.findViewById(R.id.cg_time);
                xTime = (TextView) itemView.findViewById(R.id.x_time);
                ytjTime = (TextView) itemView.findViewById(R.id.ytj_time);
                tldTime = (TextView) itemView.findViewById(R.id.tld_time);

                cgType = (TextView) itemView.findViewById(R.id.cg_type);
                xType = (TextView) itemView.findViewById(R.id.x_type);
                ytjType = (TextView) itemView.findViewById(R.id.ytj_type);
                tldType = (TextView) itemView.findViewById(R.id.tld_type);
            }
        }

        /**
         * Footer with the reset button and the explanation link.
         */
        static class BottomHolder extends RecyclerView.ViewHolder {
            private final Button resetButton;
            private final TextView explainText;

            public BottomHolder(View itemView) {
                super(itemView);
                resetButton = itemView.findViewById(R.id.btn_reset_all);
                explainText = itemView.findViewById(R.id.tv_target_explain);
            }
        }

        static class TitleHolder extends RecyclerView.ViewHolder {
            private final TextView titleText;

            public TitleHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_title);
            }
        }

        /**
         * Indicator row views: name, on/off switch, settings link and drag handle.
         */
        static class SettingHolder extends RecyclerView.ViewHolder {
            private final TextView nameText;
            private final Switch indicatorSwitch;
            private final TextView goSettingText;
            private final View dragHandle;

            public SettingHolder(View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_name);
                indicatorSwitch = itemView.findViewById(R.id.switch_indicator);
                goSettingText = itemView.findViewById(R.id.tv_go_setting);
                dragHandle = itemView.findViewById(R.id.iv_drag);
            }
        }

        /**
         * Returns true only when the stored user has a non-empty access token and a validated
         * phone. With no token it opens the sign-in page; with a token but no bound phone it shows
         * the bind dialog; both cases return false.
         */
        protected boolean checkLoginAndPhone() {
            String accessToken = UserData.getInstance(activity.getApplicationContext()).getUser().accessToken;
            if (!TextUtils.isEmpty(accessToken)) {
                if (UserData.getInstance(activity.getApplicationContext()).getUser().phoneValide) {
                    return true;
                } else {
                    showBindPhoneDialog("绑定手机号", "您还未绑定手机号，为了您的账户和交易安全，请先绑定手机号后再进行操作！");
                    return false;
                }
            } else {
                showLoginPage();
            }

            // Reached only from the missing-token branch, after the login page is opened.
            return false;
        }

        protected void showLoginPage() {
            LoginRouter.openSignActivity(activity, "", -1);
        }

        /**
         * The passed title is used as the third argument of showDialog, while the dialog's heading
         * comes from a string resource.
         */
        protected void showBindPhoneDialog(String title, String message) {
            // The assignment finishes before any click can happen, so the listener below can
            // safely read the dialog field.
            dialog = DialogBuilder.with(activity)
                    .showDialog(activity.getResources().getString(R.string.tr_bind_phone_title),
                            message, title,
                            activity.getResources().getString(R.string.tr_bind_phone_btnno),
                            new DialogBuilder.DialogClickListener() {
                                @Override
                                public void onClick(View v, AlertDialog dlg) {
                                    // Dismisses the stored dialog, then opens the login class only
                                    // when LoginHelper returns one.
                                    dialog.dismiss();
                                    Class loginClass = LoginHelper.getLoginClass();
                                    if (loginClass != null) {
                                        Intent intent = new Intent(activity, loginClass);
                                        activity.startActivity(intent);
                                    }
                                }
                            }, null);
        }

    }

    /**
     * Callback from IndicatorAdapter to its host: onStartDrag begins a drag for a long-pressed
     * row, and onItemMove reports a swap of two flat positions that the adapter has already
     * applied to items.
     */
    public interface IndicatorMoveListener {
        void onItemMove(int from, int to);
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

    }
}
