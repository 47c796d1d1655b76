/*
 * Edits and stores the settings of one chart indicator, picked by the integer "type" extra, in the
 * shared Preferences store. onCreate binds the common views and then calls setupIndicator.
 * setupIndicator sets the title and row labels, loads the stored values into the inputs with
 * matching hints, hides rows the type does not use, and fills the color legend list. Every
 * registered click goes to onClick. There the OK button checks the visible inputs against per-type
 * ranges and writes them only when all pass, and the reset button writes fixed defaults and
 * closes. The support-pressure boxes act as a one-choice group, and the toolbar right text opens
 * an explanation page. indicatorType is read once and drives both setup and click handling, so
 * views bound in only one setup branch (the MA rows and the support-pressure boxes) are used only
 * by the click branches for that same type.
 */
package org.veltarel.finance.quotes.config.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.router.Router;
import org.ellalix.toast.SafeNumber;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.activity.AbstractActivity;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.ItemIndicatorMaView;

/**
 * Settings screen for one indicator at a time. It passes itself to setOnClickListener and
 * overrides onClick with a super call, so the base activity supplies the View.OnClickListener side
 * that this class builds on.
 */
public class SettingIndicatorDetailActivity extends AbstractActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Indicator code from the "type" extra, 0 when the extra is absent. Codes with a case here are
     * 1-7, 9-12, 100-102 and 104-106. Any other value, including 0, reaches the empty default
     * branch in setup and in the OK handler, while reset's default branch still closes the screen.
     */
    private int indicatorType;
    /**
     * Up to four numeric fields shared by every type. What each one means changes per type and is
     * shown by the label in the same row, so input1 is MACD's S period but BOLL's only period.
     */
    private EditText input1, input2, input3, input4;
    /**
     * Row captions, one per input row. label4 is given text only for BBI, the only type that shows
     * the fourth row.
     */
    private TextView label1, label2, label3, label4;

    /**
     * Values stored for the support-pressure choice. setupIndicator turns the stored value into
     * one checked box, and the OK branch turns the checked box back into a value. A stored value
     * outside 0-5 matches no case and leaves every box unchecked.
     */
    public static final int SUPPORT_INDICATOR_CLASSIC = 0;
    public static final int SUPPORT_INDICATOR_Fibonacci = 1;
    public static final int SUPPORT_INDICATOR_Woodie = 2;
    public static final int SUPPORT_INDICATOR_Camilla = 3;
    public static final int SUPPORT_INDICATOR_Denmark = 4;
    public static final int SUPPORT_INDICATOR_WUZHISHAN = 5;
    /**
     * K 线类型
     */
    public static final int SUPPORT_TYPE_K = 0;
    /**
     * 分时类型
     */
    public static final int SUPPORT_TYPE_DAY = 1;

    /**
     * Shared settings store, read in setupIndicator and written by the OK and reset branches. Each
     * indicator parameter has its own getter and setter pair, and the MA rows are read by index
     * 1-8.
     */
    Preferences preferences;
    private TextView titleView, rightTextView, descView;
    private Button okButton, resetButton;
    private LinearLayout indicatorLayout1, indicatorLayout2, indicatorLayout3;
    private LinearLayout quotasLayout;
    private LinearLayout maLayout, otherLayout;
    private ConstraintLayout supportLayout;
    private ListView quotaList;
    /**
     * Holds the same list object as indicatorItems, not a copy. So the clear and add calls in
     * setupIndicator, followed by notifyDataSetChanged, change what quotaList shows.
     */
    private IndicatorAdapter adapter;
    /**
     * Legend entries for the current type, in display order. The list is empty for RSI, BIAS, MA,
     * support-pressure and any unknown type.
     */
    private List<IndicatorItem> indicatorItems = new ArrayList<>();
    /**
     * Bound only in the type 100 branch of setupIndicator and null for every other type. The click
     * branches that use them are only reachable for type 100, because their listeners and the type
     * 100 OK/reset cases are tied to the same indicatorType.
     */
    private CheckBox classicCheck, fibonacciCheck, woodieCheck, camillaCheck, denmarkCheck, wuzhishanCheck;
    /**
     * Explanation-page intent, built in setupIndicator for every type and launched when the
     * toolbar right text is tapped.
     */
    private Intent intent;

    // 均线相关控件
    private ItemIndicatorMaView maView1, maView2, maView3, maView4, maView5, maView6, maView7, maView8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every API level except exactly API 26 (Build.VERSION_CODES.O).
        // On that level the orientation request is skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Created before the layout is inflated and attached to quotaList further down. At this
        // point indicatorItems is still empty, so the list starts with zero rows until
        // setupIndicator fills it.
        adapter = new IndicatorAdapter(this, indicatorItems);
        // Reads the orientation in force at creation time. In landscape the status bar is made
        // transparent and the window gets full-screen flags before the content view is set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStatusBarColor(getResources().getColor(R.color.public_trans));
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Uses the application context, so the store does not hold a reference to this activity.
        preferences = Preferences.getInstance(getApplicationContext());
        setContentView(R.layout.activity_setting_indicator_detail);
        setSwipeBackEnable(false);
        // Must be read before setupIndicator, since every branch there depends on it.
        indicatorType = getIntent().getIntExtra("type", 0);
        titleView = (TextView) findViewById(R.id.public_tb_tv_title);
        rightTextView = (TextView) findViewById(R.id.public_tb_tv_right);
        descView = (TextView) findViewById(R.id.tv_indicator_desc);
        maLayout = (LinearLayout) findViewById(R.id.ll_ma);
        // The four row containers reuse child ids, so each label and input is looked up inside its
        // own row. The labels use tv1-tv4, but every row's input shares the id m_trade_et_input,
        // so a plain findViewById on the activity would not tell the inputs apart.
        label1 = (TextView) findViewById(R.id.lin_indicator_1).findViewById(R.id.tv1);
        label2 = (TextView) findViewById(R.id.lin_indicator_2).findViewById(R.id.tv2);
        label3 = (TextView) findViewById(R.id.lin_indicator_3).findViewById(R.id.tv3);
        label4 = (TextView) findViewById(R.id.lin_indicator_4).findViewById(R.id.tv4);
        input1 = (EditText) findViewById(R.id.lin_indicator_1).findViewById(R.id.m_trade_et_input);
        // Number input class without the signed or decimal flags, so the keyboard offers digits
        // only. This matches the whole, positive ranges isInputValid checks.
        input1.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置只能输入数字
        input2 = (EditText) findViewById(R.id.lin_indicator_2).findViewById(R.id.m_trade_et_input);
        input2.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置只能输入数字
        input3 = (EditText) findViewById(R.id.lin_indicator_3).findViewById(R.id.m_trade_et_input);
        input3.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置只能输入数字
        input4 = (EditText) findViewById(R.id.lin_indicator_4).findViewById(R.id.m_trade_et_input);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other_indicator);
        supportLayout = (ConstraintLayout) findViewById(R.id.ll_support);
        input4.setInputType(InputType.TYPE_CLASS_NUMBER);// 设置只能输入数字
        indicatorLayout1 = (LinearLayout) findViewById(R.id.lin_indicator_1);
        indicatorLayout2 = (LinearLayout) findViewById(R.id.lin_indicator_2);
        indicatorLayout3 = (LinearLayout) findViewById(R.id.lin_indicator_3);
        quotasLayout = (LinearLayout) findViewById(R.id.lin_quotas);
        okButton = (Button) findViewById(R.id.btn_ok);
        quotaList = (ListView) findViewById(R.id.lv_quotas);
        // From here the ListView draws one legend row per item through IndicatorAdapter.getView.
        quotaList.setAdapter(adapter);
        // OK, reset and the toolbar right text all go to this activity's onClick. The left toolbar
        // icon has its own listener that only closes the screen without saving.
        okButton.setOnClickListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        findViewById(R.id.public_tb_tv_icon1_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs after every shared view field above is bound, because setupIndicator writes into
        // them and registers more listeners. Moving this call earlier would hit null views.
        setupIndicator();
        // Only the first three inputs get the larger text size. It is applied after setupIndicator
        // has loaded their text.
        input1.setTextSize(18);
        input2.setTextSize(18);
        input3.setTextSize(18);

    }

    private void setupIndicator() {
        // Looks up an activity class by a fixed router id. A null result falls back to
        // EmptyActivity, so intent is assigned on both paths and the right-text click never starts
        // a null intent.
        Class<?> activityClass = (Class<?>) Router.getInstance().getActivityClass(50331649);
        if (activityClass == null) {// 没有则跳转空载页
            intent = new Intent(this, EmptyActivity.class);
        } else {
            intent = new Intent(this, activityClass);
        }
        // The title extra is added for every type. The url extra is added only by the cases that
        // set one: DMA, TRIX, PSY and MTM add none and hide the right text instead.
        intent.putExtra("title", getResources().getString(R.string.target_explain_title));
        // The legend block is shown by default. RSI, BIAS and MA hide it afterwards; RSI and BIAS
        // show fixed color markers in its place.
        quotasLayout.setVisibility(View.VISIBLE);
        // Cleared before any case adds entries, so the list holds only the current type's legend.
        indicatorItems.clear();
        // SAR's description is set before the switch. Only BBI sets its own description inside its
        // case, and every other type keeps the layout's text.
        if (indicatorType == 105) {
            descView.setText("止损点（K线附属指标）");
        }
        switch (indicatorType) {
            // Three periods S, L and M. The hints 1-40, 1-100 and 1-60 repeat the bounds checked
            // in the OK branch, so a range change must be made in both places.
            case 1:// MACD
                titleView.setText("MACD指标");
                label1.setText("S");
                label2.setText("L");
                label3.setText("M");
                input1.setText(preferences.getMacdShortPeriod() + "");
                // Moves the cursor to the end of the loaded value. For example, a stored 12
                // becomes the text "12" and the selection index 2.
                input1.setSelection((preferences.getMacdShortPeriod() + "").length());
                input2.setText(preferences.getMacdLongPeriod() + "");
                input3.setText(preferences.getMacdSignalPeriod() + "");
                input1.setHint("1-40");
                input2.setHint("1-100");
                input3.setHint("1-60");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/macd/index.html");

                // Each legend entry pairs a marker drawable with a label. Entries are shown in the
                // order they are added, here MACD, DIF, DEA.
                final IndicatorItem item1 = new IndicatorItem();
                item1.drawableRes = R.drawable.shape_round_macd;
                item1.label = "MACD";
                indicatorItems.add(item1);

                final IndicatorItem item2 = new IndicatorItem();
                item2.drawableRes = R.drawable.shape_round_dif;
                item2.label = "DIF";
                indicatorItems.add(item2);

                final IndicatorItem item3 = new IndicatorItem();
                item3.drawableRes = R.drawable.shape_round_dea;
                item3.label = "DEA";
                indicatorItems.add(item3);
                // Tells the ListView the list changed, so it reads the new count of three and
                // draws the rows.
                adapter.notifyDataSetChanged();
                break;
            case 105:
                // SAR uses three inputs: period count N, STEP and MVALUE, with hints 1-100, 1-20
                // and 1-50 that match its OK checks.
                titleView.setText("SAR指标");
                label1.setText("N");
                label2.setText("STEP");
                label3.setText("MVALUE");
                input1.setText(preferences.getSarPeriodsCount() + "");
                input1.setSelection((preferences.getSarPeriodsCount() + "").length());
                input2.setText(preferences.getSarStep() + "");
                input3.setText(preferences.getSarMoveValue() + "");
                input1.setHint("1-100");
                input2.setHint("1-20");
                input3.setHint("1-50");
                intent.putExtra("url", "https://activity.quotes.example/m/indication/sar.html");

                final IndicatorItem itemy = new IndicatorItem();
                itemy.drawableRes = R.drawable.shape_round_sar;
                itemy.label = "SAR";
                indicatorItems.add(itemy);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // KDJ takes N plus two smoothing values M1 and M2. The M hints start at 2,
                // matching the 2-40 bound in the OK branch, while N accepts 1-100.
                titleView.setText("KDJ随机指标");
                label1.setText("N");
                label2.setText("M1");
                label3.setText("M2");
                input1.setHint("1-100");

                input1.setText(preferences.getKdjPeriodsCount() + "");
                input1.setSelection((preferences.getKdjPeriodsCount() + "").length());
                input2.setText(preferences.getKdjPeriodsCount2() + "");
                input2.setHint("2-40");
                input3.setText(preferences.getKdjPeriodsCount3() + "");
                input3.setHint("2-40");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/kdj/index.html");
                final IndicatorItem item4 = new IndicatorItem();
                item4.drawableRes = R.drawable.shape_round_dif;
                item4.label = "K";
                indicatorItems.add(item4);

                final IndicatorItem item5 = new IndicatorItem();
                item5.drawableRes = R.drawable.shape_round_dea;
                item5.label = "D";
                indicatorItems.add(item5);

                final IndicatorItem item6 = new IndicatorItem();
                item6.drawableRes = R.drawable.shape_round_j;
                item6.label = "J";
                indicatorItems.add(item6);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                // RSI uses two inputs. The third row and the divider above it are hidden, and the
                // legend list is replaced by two fixed markers, v_quota1 and v_quota2, given their
                // own drawables.
                titleView.setText("RSI强弱指标");
                label1.setText("RSI1");
                label2.setText("RSI2");
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText(preferences.getRsiPeriodsCount1() + "");
                input1.setSelection((preferences.getRsiPeriodsCount1() + "").length());
                input2.setText(preferences.getRsiPeriodsCount2() + "");
                input1.setHint("1-100");
                input2.setHint("1-100");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/rsi/index.html");

                quotasLayout.setVisibility(View.GONE);
                break;
            case 102:
                // BOLL has one input. Rows 2 and 3 and both dividers are hidden, and the 5-300
                // hint matches its OK check.
                titleView.setText("BOLL布林带");
                label1.setText("BOLL");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(preferences.getBollPeriodsCount() + "");
                input1.setSelection((preferences.getBollPeriodsCount() + "").length());
                input1.setHint("5-300");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/boll/index.html");

                final IndicatorItem item61 = new IndicatorItem();
                item61.drawableRes = R.drawable.shape_round_up;
                item61.label = "UP";
                indicatorItems.add(item61);

                final IndicatorItem item62 = new IndicatorItem();
                item62.drawableRes = R.drawable.shape_round_mid;
                item62.label = "MID";
                indicatorItems.add(item62);

                final IndicatorItem item63 = new IndicatorItem();
                item63.drawableRes = R.drawable.shape_round_low;
                item63.label = "LOW";
                indicatorItems.add(item63);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                // WR follows the single-input pattern of BOLL, with range 2-100 and one legend
                // entry.
                titleView.setText("WR指标");
                label1.setText("WR");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(preferences.getWrPeriodsCount() + "");
                input1.setSelection((preferences.getWrPeriodsCount() + "").length());
                input1.setHint("2-100");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/wr/index.html");
                final IndicatorItem item7 = new IndicatorItem();
                item7.drawableRes = R.drawable.shape_round_dif;
                item7.label = "WR";
                indicatorItems.add(item7);
                adapter.notifyDataSetChanged();
                break;
            case 104:
                // ENV uses two inputs, N1 (2-100) and N2 (1-10), with the third row hidden. The
                // legend shows the upper and lower envelope labels.
                titleView.setText("ENV指标");
                label1.setText("N1");
                label2.setText("N2");
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                input1.setText(preferences.getEnvPeriodsCount() + "");
                input2.setText(preferences.getEnvPeriodsCount1() + "");
                input1.setSelection((preferences.getEnvPeriodsCount() + "").length());
                input1.setHint("2-100");
                input2.setHint("1-10");
                intent.putExtra("url", "https://activity.quotes.example/m/indication/env.html");
                final IndicatorItem item8 = new IndicatorItem();
                item8.drawableRes = R.drawable.shape_round_dif;
                item8.label = "EnvUp";
                indicatorItems.add(item8);

                final IndicatorItem item9 = new IndicatorItem();
                item9.drawableRes = R.drawable.shape_round_dea;
                item9.label = "EnvLow";
                indicatorItems.add(item9);
                adapter.notifyDataSetChanged();

                break;
            case 7:
                // BIAS uses three periods, each 1-100. The legend list is hidden and three fixed
                // markers, v_quota1 to v_quota3, are shown in its place.
                titleView.setText("BIAS指标");
                label1.setText("BIAS1");
                label2.setText("BIAS2");
                label3.setText("BIAS3");
                input1.setHint("1-100");
                input1.setText(preferences.getBiasPeriodsCount1() + "");
                input1.setSelection((preferences.getBiasPeriodsCount1() + "").length());
                input2.setText(preferences.getBiasPeriodsCount2() + "");
                input2.setHint("1-100");
                input3.setText(preferences.getBiasPeriodsCount3() + "");
                input3.setHint("1-100");
                intent.putExtra("url", "https://activity.quotes.example/m/indication/bias.html");
                quotasLayout.setVisibility(View.GONE);

                findViewById(R.id.v_quota1).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota2).setVisibility(View.VISIBLE);
                findViewById(R.id.v_quota3).setVisibility(View.VISIBLE);

                findViewById(R.id.v_quota1).setBackground(getResources().getDrawable(R.drawable.shape_round_rs1));
                findViewById(R.id.v_quota2).setBackground(getResources().getDrawable(R.drawable.shape_round_dif));
                findViewById(R.id.v_quota3).setBackground(getResources().getDrawable(R.drawable.shape_round_bias));
                break;
            case 106:
                // BBI is the only type that shows the fourth row and its divider, ll_viewline3.
                // The fixed markers are hidden and the legend list is shown explicitly with a
                // single BBI entry.
                descView.setText("多空指标线");
                titleView.setText("BBI指标");
                label1.setText("M1");
                label2.setText("M2");
                label3.setText("M3");
                label4.setText("M4");
                findViewById(R.id.ll_viewline3).setVisibility(View.VISIBLE);
                findViewById(R.id.lin_indicator_4).setVisibility(View.VISIBLE);
                input1.setHint("1-100");
                input1.setText(preferences.getBbiPeriodsCount1() + "");
                input1.setSelection((preferences.getBbiPeriodsCount1() + "").length());
                input2.setText(preferences.getBbiPeriodsCount2() + "");
                input2.setHint("1-100");
                input3.setText(preferences.getBbiPeriodsCount3() + "");
                input3.setHint("1-100");
                input3.setText(preferences.getBbiPeriodsCount3() + "");
                input3.setHint("1-100");
                input4.setText(preferences.getBbiPeriodsCount4() + "");
                input4.setHint("1-100");
                intent.putExtra("url", " https://activity.quotes.example/s/2017/app/K/bbi/index.html");

                quotasLayout.setVisibility(View.VISIBLE);

                findViewById(R.id.v_quota1).setVisibility(View.GONE);
                findViewById(R.id.v_quota2).setVisibility(View.GONE);
                findViewById(R.id.v_quota3).setVisibility(View.GONE);
                final IndicatorItem item11 = new IndicatorItem();
                item11.drawableRes = R.drawable.shape_round_bbi;
                item11.label = "BBI";
                indicatorItems.add(item11);
                adapter.notifyDataSetChanged();
                break;
            case 6:
                // CCI has one input, 1-100, with rows 2 and 3 and both dividers hidden.
                titleView.setText("CCI指标");
                label1.setText("N");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(preferences.getCciPeriodsCount() + "");
                input1.setSelection((preferences.getCciPeriodsCount() + "").length());
                input1.setHint("1-100");
                intent.putExtra("url", "https://activity.quotes.example/m/indication/cci.html");
                final IndicatorItem item12 = new IndicatorItem();
                item12.drawableRes = R.drawable.shape_round_dif;
                item12.label = "CCI";
                indicatorItems.add(item12);
                adapter.notifyDataSetChanged();
                break;
            case 5:
                // VR has one input with range 5-300, the same range BOLL uses.
                titleView.setText("VR指标");
                label1.setText("VR");
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line1).setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);
                input1.setText(preferences.getVrPeriodsCount() + "");
                input1.setSelection((preferences.getVrPeriodsCount() + "").length());
                input1.setHint("5-300");
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/vr/index.html");
                final IndicatorItem item13 = new IndicatorItem();
                item13.drawableRes = R.drawable.shape_round_ma5;
                item13.label = "VR";
                indicatorItems.add(item13);
                adapter.notifyDataSetChanged();
                break;
            case 9:

                // DMA sets no url extra and hides the right text, so the explanation intent cannot
                // be launched for this type. Its L input has the higher lower bound of 10.
                titleView.setText("DMA指标");

                label1.setText("S");
                label2.setText("L");
                label3.setText("M");

                input1.setText(preferences.getDmaSValue() + "");
                input2.setText(preferences.getDmaLValue() + "");
                input3.setText(preferences.getDmaMValue() + "");

                input1.setHint("2-300");
                input2.setHint("10-300");
                input3.setHint("1-300");

                rightTextView.setVisibility(View.GONE);
                final IndicatorItem item14 = new IndicatorItem();
                item14.drawableRes = R.drawable.shape_round_ma5;
                item14.label = "DDD";
                indicatorItems.add(item14);

                final IndicatorItem item15 = new IndicatorItem();
                item15.drawableRes = R.drawable.shape_round_dif;
                item15.label = "AMA";
                indicatorItems.add(item15);
                adapter.notifyDataSetChanged();
                break;
            case 10:
                // TRIX has two inputs, each 1-300. The third row is hidden and the right text is
                // hidden as in DMA.
                titleView.setText("TRIX指标");

                label1.setText("N");
                label2.setText("M");

                input1.setText(preferences.getTrixNValue() + "");
                input2.setText(preferences.getTrixMValue() + "");

                input1.setHint("1-300");
                input2.setHint("1-300");
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTextView.setVisibility(View.GONE);
                final IndicatorItem item16 = new IndicatorItem();
                item16.drawableRes = R.drawable.shape_round_ma5;
                item16.label = "TRIX";
                indicatorItems.add(item16);

                final IndicatorItem item17 = new IndicatorItem();
                item17.drawableRes = R.drawable.shape_round_dif;
                item17.label = "TRMA";
                indicatorItems.add(item17);
                adapter.notifyDataSetChanged();
                break;
            case 11:
                // PSY has two inputs, each 1-100, with the same hidden third row and right text as
                // TRIX.
                titleView.setText("PSY指标");

                label1.setText("N");
                label2.setText("M");

                input1.setText(preferences.getPsyNValue() + "");
                input2.setText(preferences.getPsyMValue() + "");

                input1.setHint("1-100");
                input2.setHint("1-100");
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTextView.setVisibility(View.GONE);
                final IndicatorItem item18 = new IndicatorItem();
                item18.drawableRes = R.drawable.shape_round_ma5;
                item18.label = "PSY";
                indicatorItems.add(item18);

                final IndicatorItem item19 = new IndicatorItem();
                item19.drawableRes = R.drawable.shape_round_dif;
                item19.label = "PSYMA";
                indicatorItems.add(item19);
                adapter.notifyDataSetChanged();
                break;
            case 12:
                // MTM has two inputs, N (2-120) and M (2-60), with the same hidden third row and
                // right text as TRIX.
                titleView.setText("MTM指标");
                label1.setText("N");
                label2.setText("M");

                input1.setText(preferences.getMtmNValue() + "");
                input2.setText(preferences.getMtmMValue() + "");

                input1.setHint("2-120");
                input2.setHint("2-60");
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.v_line2).setVisibility(View.GONE);

                rightTextView.setVisibility(View.GONE);
                final IndicatorItem item20 = new IndicatorItem();
                item20.drawableRes = R.drawable.shape_round_ma5;
                item20.label = "MTM";
                indicatorItems.add(item20);

                final IndicatorItem item21 = new IndicatorItem();
                item21.drawableRes = R.drawable.shape_round_dif;
                item21.label = "MTMMA";
                indicatorItems.add(item21);
                adapter.notifyDataSetChanged();
                break;
            case 101:// MA均线
                // The MA type swaps the numeric rows for eight ItemIndicatorMaView rows. Each row
                // gets a color, the label MA1-MA8, the stored period and the stored checked state
                // for index 1-8. The maView fields are bound only here, so only the type 101 OK
                // and reset branches touch them.
                titleView.setText("MA均线");
                maLayout.setVisibility(View.VISIBLE);
                indicatorLayout1.setVisibility(View.GONE);
                indicatorLayout2.setVisibility(View.GONE);
                indicatorLayout3.setVisibility(View.GONE);
                findViewById(R.id.ll_viewline1).setVisibility(View.GONE);
                findViewById(R.id.ll_viewline2).setVisibility(View.GONE);
                maView1 = (ItemIndicatorMaView) findViewById(R.id.maview1);
                maView2 = (ItemIndicatorMaView) findViewById(R.id.maview2);
                maView3 = (ItemIndicatorMaView) findViewById(R.id.maview3);
                maView4 = (ItemIndicatorMaView) findViewById(R.id.maview4);
                maView5 = (ItemIndicatorMaView) findViewById(R.id.maview5);
                maView6 = (ItemIndicatorMaView) findViewById(R.id.maview6);
                maView7 = (ItemIndicatorMaView) findViewById(R.id.maview7);
                maView8 = (ItemIndicatorMaView) findViewById(R.id.maview8);
                // The row index passed to preferences must match the view: maView1 reads index 1,
                // and so on up to maView8 with index 8.
                maView1.setData(getResources().getColor(R.color.setting_indicator_ma1), "MA1", preferences.getSmaPeriodsCount(1) + "",
                        preferences.isSmaChecked(1));

                maView2.setData(getResources().getColor(R.color.setting_indicator_ma2), "MA2", preferences.getSmaPeriodsCount(2) + "",
                        preferences.isSmaChecked(2));
                maView3.setData(getResources().getColor(R.color.setting_indicator_ma3), "MA3", preferences.getSmaPeriodsCount(3) + "",
                        preferences.isSmaChecked(3));
                maView4.setData(getResources().getColor(R.color.setting_indicator_ma4), "MA4", preferences.getSmaPeriodsCount(4) + "",
                        preferences.isSmaChecked(4));
                maView5.setData(getResources().getColor(R.color.setting_indicator_ma5), "MA5", preferences.getSmaPeriodsCount(5) + "",
                        preferences.isSmaChecked(5));
                maView6.setData(getResources().getColor(R.color.setting_indicator_ma6), "MA6", preferences.getSmaPeriodsCount(6) + "",
                        preferences.isSmaChecked(6));
                maView7.setData(getResources().getColor(R.color.setting_indicator_ma7), "MA7", preferences.getSmaPeriodsCount(7) + "",
                        preferences.isSmaChecked(7));
                maView8.setData(getResources().getColor(R.color.setting_indicator_ma8), "MA8", preferences.getSmaPeriodsCount(8) + "",
                        preferences.isSmaChecked(8));
                intent.putExtra("url", "https://activity.quotes.example/s/2017/app/K/ma/index.html");
                quotasLayout.setVisibility(View.GONE);
                break;
            case 100:
                // The numeric section is hidden and the six-choice group is shown. Both the text
                // labels and the boxes send clicks to onClick, which keeps exactly one box
                // checked.
                titleView.setText("支撑压力指标");
                otherLayout.setVisibility(View.GONE);
                supportLayout.setVisibility(View.VISIBLE);
                classicCheck = (CheckBox) findViewById(R.id.cg_classic);
                fibonacciCheck = (CheckBox) findViewById(R.id.cg_fibonacci);
                woodieCheck = (CheckBox) findViewById(R.id.cg_woodie);
                camillaCheck = (CheckBox) findViewById(R.id.cg_camilla);
                denmarkCheck = (CheckBox) findViewById(R.id.cg_denmark);
                wuzhishanCheck = (CheckBox) findViewById(R.id.cg_wuzhishan);

                findViewById(R.id.tv_classic).setOnClickListener(this);
                findViewById(R.id.tv_fibonacci).setOnClickListener(this);
                findViewById(R.id.tv_woodie).setOnClickListener(this);
                findViewById(R.id.tv_camilla).setOnClickListener(this);
                findViewById(R.id.tv_denmark).setOnClickListener(this);
                findViewById(R.id.tv_wuzhishan).setOnClickListener(this);
                classicCheck.setOnClickListener(this);
                fibonacciCheck.setOnClickListener(this);
                woodieCheck.setOnClickListener(this);
                camillaCheck.setOnClickListener(this);
                denmarkCheck.setOnClickListener(this);
                wuzhishanCheck.setOnClickListener(this);
                // Every box is cleared first and then the stored choice alone is checked. For
                // example, a stored 2 checks only the Woodie box, while a stored 7 leaves all six
                // unchecked.
                intent.putExtra("url", "https://act.quotes.example//futures/support-pressure/index.html");
                int supportIndicator = preferences.getSupportIndicator();
                camillaCheck.setChecked(false);
                classicCheck.setChecked(false);
                fibonacciCheck.setChecked(false);
                woodieCheck.setChecked(false);
                denmarkCheck.setChecked(false);
                wuzhishanCheck.setChecked(false);
                switch (supportIndicator) {
                    case SUPPORT_INDICATOR_CLASSIC:
                        classicCheck.setChecked(true);
                        break;
                    case SUPPORT_INDICATOR_Fibonacci:
                        fibonacciCheck.setChecked(true);
                        break;
                    case SUPPORT_INDICATOR_Woodie:
                        woodieCheck.setChecked(true);
                        break;
                    case SUPPORT_INDICATOR_Camilla:
                        camillaCheck.setChecked(true);
                        break;
                    case SUPPORT_INDICATOR_Denmark:
                        denmarkCheck.setChecked(true);
                        break;
                    case SUPPORT_INDICATOR_WUZHISHAN:
                        wuzhishanCheck.setChecked(true);
                        break;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first, then the view id picks the branch. Ids
        // not matched below do nothing more here.
        super.onClick(v);
        int id = v.getId();
        // The OK branch reads the first three inputs up front, even for types that use fewer.
        // Input4 is read only inside the BBI case.
        if (id == R.id.btn_ok) {
            final String sValue = input1.getText().toString();
            final String mValue = input2.getText().toString();
            final String mValue1 = input3.getText().toString();
            // Each case checks every field it uses before writing any of them. One bad value shows
            // a toast, returns, and leaves both the stored values and the open screen unchanged.
            // On success the case stores the parsed ints, shows a success toast and closes.
            switch (indicatorType) {
                case 1:// MACD
                    // The || chain short-circuits, so only the first failing field raises a toast.
                    // For example, S="0" fails at 0 < 1 and the L and M checks are skipped.
                    if (!isInputValid(sValue, 1, 40) || !isInputValid(mValue, 1, 100) || !isInputValid(mValue1, 1, 60)) {
                        return;
                    }

                    preferences.setMacdShortPeriod(SafeNumber.parseIntSafe(sValue));
                    preferences.setMacdLongPeriod(SafeNumber.parseIntSafe(mValue));
                    preferences.setMacdSignalPeriod(SafeNumber.parseIntSafe(mValue1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 102:
                    if (!isInputValid(sValue, 5, 300)) {
                        return;
                    }
                    preferences.setBollPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 2:
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 2, 40) || !isInputValid(mValue1, 2, 40)) {
                        return;
                    }
                    preferences.setKdjPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    preferences.setKdjPeriodsCount2(SafeNumber.parseIntSafe(mValue));
                    preferences.setKdjPeriodsCount3(SafeNumber.parseIntSafe(mValue1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 3:
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 1, 100)) {
                        return;
                    }
                    preferences.setRsiPeriodsCount1(SafeNumber.parseIntSafe(sValue));
                    preferences.setRsiPeriodsCount2(SafeNumber.parseIntSafe(mValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 106:
                    // BBI is the only case that reads the fourth input. All four fields must be
                    // 1-100 before any is stored.
                    final String mValue2 = input4.getText().toString();
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 1, 100) || !isInputValid(mValue1, 1, 100)
                            || !isInputValid(mValue2, 1, 100)) {
                        return;
                    }
                    preferences.setBbiPeriodsCount1(SafeNumber.parseIntSafe(sValue));
                    preferences.setBbiPeriodsCount2(SafeNumber.parseIntSafe(mValue));
                    preferences.setBbiPeriodsCount3(SafeNumber.parseIntSafe(mValue1));
                    preferences.setBbiPeriodsCount4(SafeNumber.parseIntSafe(mValue2));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 9:
                    // DMA bounds: S 2-300, L 10-300, M 1-300, matching the hints set in
                    // setupIndicator.
                    if (!isInputValid(sValue, 2, 300) || !isInputValid(mValue, 10, 300) || !isInputValid(mValue1, 1, 300)) {
                        return;
                    }
                    preferences.setDmaSValue(SafeNumber.parseIntSafe(sValue));
                    preferences.setDmaLValue(SafeNumber.parseIntSafe(mValue));
                    preferences.setDmaMValue(SafeNumber.parseIntSafe(mValue1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 4:
                    if (!isInputValid(sValue, 2, 100)) {
                        return;
                    }
                    preferences.setWrPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 6:
                    if (!isInputValid(sValue, 1, 100)) {
                        return;
                    }
                    preferences.setCciPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 10:
                    if (!isInputValid(sValue, 1, 300) || !isInputValid(mValue, 1, 300)) {
                        return;
                    }
                    preferences.setTrixNValue(SafeNumber.parseIntSafe(sValue));
                    preferences.setTrixMValue(SafeNumber.parseIntSafe(mValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 12:
                    if (!isInputValid(sValue, 2, 120) || !isInputValid(mValue, 2, 60)) {
                        return;
                    }
                    preferences.setMtmNValue(SafeNumber.parseIntSafe(sValue));
                    preferences.setMtmMValue(SafeNumber.parseIntSafe(mValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 11:
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 1, 100)) {
                        return;
                    }
                    preferences.setPsyNValue(SafeNumber.parseIntSafe(sValue));
                    preferences.setPsyMValue(SafeNumber.parseIntSafe(mValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 5:
                    if (!isInputValid(sValue, 5, 300)) {
                        return;
                    }
                    preferences.setVrPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 105:
                    // SAR checks N 1-100, STEP 1-20 and MVALUE 1-50 before any setter runs.
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 1, 20) || !isInputValid(mValue1, 1, 50)) {
                        return;
                    }
                    preferences.setSarPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    preferences.setSarStep(SafeNumber.parseIntSafe(mValue));
                    preferences.setSarMoveValue(SafeNumber.parseIntSafe(mValue1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 7:
                    if (!isInputValid(sValue, 1, 100) || !isInputValid(mValue, 1, 100) || !isInputValid(mValue1, 1, 100)) {
                        return;
                    }
                    preferences.setBiasPeriodsCount1(SafeNumber.parseIntSafe(sValue));
                    preferences.setBiasPeriodsCount2(SafeNumber.parseIntSafe(mValue));
                    preferences.setBiasPeriodsCount3(SafeNumber.parseIntSafe(mValue1));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 104:
                    if (!isInputValid(sValue, 2, 100) || !isInputValid(mValue, 1, 10)) {
                        return;
                    }
                    preferences.setEnvPeriodsCount(SafeNumber.parseIntSafe(sValue));
                    preferences.setEnvPeriodsCount1(SafeNumber.parseIntSafe(mValue));
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                case 101:
                    // The MA case hands off to checkMaSelection. When it returns false the screen
                    // stays open, and the toast comes from the check itself or from the row views.
                    if (checkMaSelection()) {
                        ToastUtils.show(this, "设置成功");
                        finish();
                    }
                    break;
                case 100:
                    // Takes the first checked box in the order classic, Fibonacci, Woodie,
                    // Camilla, Denmark, Wuzhishan, defaulting to classic. For example, a screen
                    // opened with an unknown stored value and confirmed without a tap saves 0.
                    int supportIndicator = SUPPORT_INDICATOR_CLASSIC;
                    if (classicCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_CLASSIC;
                    } else if (fibonacciCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_Fibonacci;
                    } else if (woodieCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_Woodie;
                    } else if (camillaCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_Camilla;
                    } else if (denmarkCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_Denmark;
                    } else if (wuzhishanCheck.isChecked()) {
                        supportIndicator = SUPPORT_INDICATOR_WUZHISHAN;
                    }
                    preferences.setSupportIndicator(supportIndicator);
                    ToastUtils.show(this, "设置成功");
                    finish();
                    break;
                default:
                    break;
            }
        } else if (id == R.id.btn_reset) {
            // Reset writes fixed defaults straight to preferences, without isInputValid, and
            // copies them into the inputs. After the switch, finish() runs for every type,
            // including the default branch.
            switch (indicatorType) {
                case 1:
                    // MACD defaults are 12, 26 and 9. Each lies inside the ranges the OK branch
                    // accepts.
                    preferences.setMacdShortPeriod(12);
                    preferences.setMacdLongPeriod(26);
                    preferences.setMacdSignalPeriod(9);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("12");
                    input2.setText("26");
                    input3.setText("9");
                    break;
                case 102:
                    preferences.setBollPeriodsCount(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("20");
                    break;
                case 2:
                    preferences.setKdjPeriodsCount(9);
                    preferences.setKdjPeriodsCount2(3);
                    preferences.setKdjPeriodsCount3(3);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("9");
                    input2.setText("3");
                    input3.setText("3");
                    break;
                case 3:
                    preferences.setRsiPeriodsCount1(7);
                    preferences.setRsiPeriodsCount2(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("7");
                    input2.setText("14");
                    break;
                case 106:
                    preferences.setBbiPeriodsCount1(3);
                    preferences.setBbiPeriodsCount2(6);
                    preferences.setBbiPeriodsCount3(12);
                    preferences.setBbiPeriodsCount4(24);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("3");
                    input2.setText("6");
                    input3.setText("12");
                    input4.setText("24");
                    break;
                case 9:
                    preferences.setDmaSValue(10);
                    preferences.setDmaLValue(50);
                    preferences.setDmaMValue(10);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("10");
                    input2.setText("50");
                    input3.setText("10");
                    break;
                case 4:
                    preferences.setWrPeriodsCount(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    break;
                case 6:
                    preferences.setCciPeriodsCount(14);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    break;
                case 10:
                    preferences.setTrixNValue(12);
                    preferences.setTrixMValue(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("12");
                    input2.setText("20");
                    break;
                case 12:
                    preferences.setMtmNValue(12);
                    preferences.setMtmMValue(6);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("12");
                    input2.setText("6");
                    break;
                case 11:
                    preferences.setPsyNValue(12);
                    preferences.setPsyMValue(6);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("12");
                    input2.setText("6");
                    break;
                case 5:
                    preferences.setVrPeriodsCount(26);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("26");
                    break;
                case 105:
                    // SAR defaults are 4, 2 and 20, inside the 1-100, 1-20 and 1-50 ranges.
                    preferences.setSarPeriodsCount(4);
                    preferences.setSarStep(2);
                    preferences.setSarMoveValue(20);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("4");
                    input2.setText("2");
                    input3.setText("20");
                    break;
                case 7:
                    preferences.setBiasPeriodsCount1(6);
                    preferences.setBiasPeriodsCount2(12);
                    preferences.setBiasPeriodsCount3(24);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("6");
                    input2.setText("12");
                    input3.setText("24");
                    break;
                case 104:
                    preferences.setEnvPeriodsCount(14);
                    preferences.setEnvPeriodsCount1(1);
                    ToastUtils.show(this, "重置成功");
                    input1.setText("14");
                    input2.setText("1");
                    break;
                case 101:
                    // Each MA row restores its own default through resetToDefault. No preferences
                    // call is made here for type 101.
                    maView1.resetToDefault();
                    maView2.resetToDefault();
                    maView3.resetToDefault();
                    maView4.resetToDefault();
                    maView5.resetToDefault();
                    maView6.resetToDefault();
                    maView7.resetToDefault();
                    maView8.resetToDefault();
                    ToastUtils.show(this, "重置成功");
                    break;
                case 100:
                    // Checks the classic box and stores 0. The other boxes are not touched in this
                    // branch.
                    classicCheck.setChecked(true);
                    preferences.setSupportIndicator(SUPPORT_INDICATOR_CLASSIC);
                    ToastUtils.show(this, "重置成功");
                    break;
                default:
                    break;
            }
            // Closes the screen after any reset.
            finish();
        } else if (id == R.id.cg_classic || id == R.id.tv_classic) {
            // A CheckBox toggles itself before its click listener runs, so a tap on an already
            // checked box would leave it unchecked. Setting it back to true here, and clearing the
            // other five, keeps exactly one box checked. A tap on the text label gives the same
            // result.
            classicCheck.setChecked(true);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_fibonacci || id == R.id.tv_fibonacci) {
            fibonacciCheck.setChecked(true);
            classicCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_woodie || id == R.id.tv_woodie) {
            woodieCheck.setChecked(true);
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            camillaCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_camilla || id == R.id.tv_camilla) {
            camillaCheck.setChecked(true);
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            denmarkCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_denmark || id == R.id.tv_denmark) {
            denmarkCheck.setChecked(true);
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
            wuzhishanCheck.setChecked(false);
        } else if (id == R.id.cg_wuzhishan || id == R.id.tv_wuzhishan) {
            wuzhishanCheck.setChecked(true);
            denmarkCheck.setChecked(false);
            classicCheck.setChecked(false);
            fibonacciCheck.setChecked(false);
            woodieCheck.setChecked(false);
            camillaCheck.setChecked(false);
        } else if (id == R.id.public_tb_tv_right) {
            // Opens the explanation page built in setupIndicator: the router's class or
            // EmptyActivity, with the title and, if set, the url extra.
            startActivity(intent);

        }
    }

    /**
     * 检查均线选择
     */
    private boolean checkMaSelection() {
        // Counts the checked MA rows first. Zero shows a toast and returns false without
        // validating anything. For example, with only MA2 and MA5 checked, selectNum is 2 and the
        // rows go on to validation.
        int selectNum = 0;
        if (maView1.getChecked()) {
            selectNum++;
        }
        if (maView2.getChecked()) {
            selectNum++;
        }
        if (maView3.getChecked()) {
            selectNum++;
        }
        if (maView4.getChecked()) {
            selectNum++;
        }
        if (maView5.getChecked()) {
            selectNum++;
        }
        if (maView6.getChecked()) {
            selectNum++;
        }
        if (maView7.getChecked()) {
            selectNum++;
        }
        if (maView8.getChecked()) {
            selectNum++;
        }
        if (selectNum == 0) {
            CommonUtils.showToast(this, "最少勾选一项");
            return false;
        }
        // The && chain short-circuits. The first row whose validateAndSave returns false stops it,
        // so the rows before it have already run validateAndSave and the rows after it are not
        // called.
        boolean res = true;
        res = res && maView1.validateAndSave();
        res = res && maView2.validateAndSave();
        res = res && maView3.validateAndSave();
        res = res && maView4.validateAndSave();
        res = res && maView5.validateAndSave();
        res = res && maView6.validateAndSave();
        res = res && maView7.validateAndSave();
        res = res && maView8.validateAndSave();
        return res;
    }

    /**
     * Bounds are inclusive. Empty text, or a parsed value outside [startValue, endValue], shows
     * the same out-of-range toast and returns false. For example, with 2-100, "1" fails, "2" and
     * "100" pass, and "101" fails.
     */
    private boolean isInputValid(String input, int startValue, int endValue) {
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(this, "输入值不在范围内");
            return false;
        }
        // Runs only after the emptiness check. For non-empty input the pass or fail result comes
        // from comparing this parsed value with the two bounds.
        final int value = SafeNumber.parseIntSafe(input);
        if (value < startValue || value > endValue) {
            ToastUtils.show(this, "输入值不在范围内");
            return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            return;
        }
        buttonView.getId();
    }

    /**
     * Legend adapter over the activity's indicatorItems list. The adapter holds the list itself,
     * so changes show up after notifyDataSetChanged.
     */
    private class IndicatorAdapter extends BaseAdapter {
        private List<IndicatorItem> items;
        private Context context;

        @Override
        public Object getItem(int position) {
            return getIndicator(position);
        }

        public IndicatorAdapter(Context context, List<IndicatorItem> items) {
            // Stores the two references given. The context is used to inflate rows and load
            // drawables.
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Typed access that getItem also goes through. The position must be between 0 and size-1,
         * or List.get throws IndexOutOfBoundsException.
         */
        public IndicatorItem getIndicator(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, since the entries have no identity of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call, sets the marker background from the entry's drawable
            // resource and the caption from its label.
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_indicator_detail, null);
            view.findViewById(R.id.v_quota).setBackground(context.getResources().getDrawable(getIndicator(position).drawableRes));
            ((TextView) view.findViewById(R.id.tv_quota)).setText(getIndicator(position).label);
            // The last row hides its bottom divider. For example, with MACD's three entries,
            // positions 0 and 1 show v_bottom and position 2 hides it.
            if (position == items.size() - 1) {
                view.findViewById(R.id.v_bottom).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * One legend entry: a drawable resource id for the color marker and a caption, which starts as
     * an empty string until a case sets it.
     */
    private class IndicatorItem {
        int drawableRes;
        String label = "";
    }
}
