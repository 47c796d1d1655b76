/*
 * Shows a row of up to three text buttons whose visible subset and order key are chosen by
 * setupButtons from the gear and quote-type flags. Keys 0, 1 and 2 stand for tvWd, tvFb and tvFj,
 * both in textViews and in the listener's position argument. initView hides all three and wires
 * their clicks. setupButtons must run before anything is visible and before setPosition has any
 * effect, because setPosition returns while contentStrings is null. A click restyles the three
 * buttons, records selectedType and notifies the listener. setPosition only restyles the buttons
 * in textViews, without calling the listener or changing selectedType.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import cn.feng.skin.manager.loader.SkinManager;

public class LineButton extends LinearLayout implements View.OnClickListener {
    /**
     * tvWd answers to key 0, tvFb to key 1 and tvFj to key 2.
     */
    private TextView tvWd, tvFj, tvFb;
    /**
     * Written only by onClick; it stays 0 until a button is clicked.
     */
    private int selectedType;
    private int selectedColor, normalColor;
    private android.content.Context context;
    /**
     * Holds just the buttons that setupButtons made visible, keyed by position, and is cleared and
     * rebuilt on each call.
     */
    private Map<Integer, TextView> textViews;
    private OnCheckedChangeListener listener;
    //显示档数按钮: 0全部   1档位+明细  2明细+分价  3仅明细
    private int showKind;
    //初始化第一个选中的按钮: 0档位   1明细
    private int initFirstType;

    /**
     * Read when setupButtons builds contentStrings, so a later setGearType changes the button text
     * but not an already built contentStrings.
     */
    private String gearText = "十档";
    /**
     * Null until setupButtons runs, and setPosition returns early while it is null.
     */
    private String[] contentStrings;

    public interface OnCheckedChangeListener {
        /**
         * @param position 0 档位    1分笔   2分价
         * @param textView
         */
        public void onCheckedChanged(int position, TextView textView);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("boxing")
    public LineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LineButton(Context context) {
        super(context);
        initView(context);
    }

    /**
     * A null gear throws NullPointerException; any value other than "5" or "10" keeps the current
     * label but still rewrites tvWd's text.
     */
    public void setGearType(String gear) {
        if (gear.equals("5")) {
            gearText = "五档";
        } else if (gear.equals("10")) {
            gearText = "十档";
        }
        tvWd.setText(gearText);
    }

    /**
     * 根据品类重新设置按钮
     */
    @SuppressWarnings("boxing")
    public void setupButtons(boolean mGearShow, boolean isCalculated, QuotesBean.QuoteType afterQuoteType) {
        // All buttons are hidden and the map cleared first, so buttons from an earlier call do not
        // stay visible.
        tvWd.setVisibility(GONE);
        tvFj.setVisibility(GONE);
        tvFb.setVisibility(GONE);
        textViews.clear();

        // Four layouts result: gear shown with NORMAL and calculated gives showKind 0 and keys 0,
        // 1, 2; gear shown otherwise gives showKind 1 and keys 0, 1; gear hidden with NORMAL and
        // calculated gives showKind 2 and keys 1, 2; gear hidden otherwise gives showKind 3 and
        // key 1 only.
        if (mGearShow) {
            if (afterQuoteType == QuotesBean.QuoteType.NORMAL && isCalculated) {//正常3项
                contentStrings = new String[]{gearText, "明细", "分价"};
                textViews.put(0, tvWd);
                textViews.put(1, tvFb);
                textViews.put(2, tvFj);
                showKind = 0;
            } else {
                contentStrings = new String[]{gearText, "明细"};
                textViews.put(0, tvWd);
                textViews.put(1, tvFb);
                showKind = 1;
            }
            initFirstType = 0;
        } else {
            if (afterQuoteType == QuotesBean.QuoteType.NORMAL && isCalculated) {
                contentStrings = new String[]{"明细", "分价"};
                textViews.put(1, tvFb);
                textViews.put(2, tvFj);
                showKind = 2;
            } else {
                contentStrings = new String[]{"明细"};
                textViews.put(1, tvFb);
                showKind = 3;
            }
            initFirstType = 1;
        }

        Set<Entry<Integer, TextView>> entries = textViews.entrySet();
        for (Entry<Integer, TextView> entry : entries) {
            entry.getValue().setVisibility(VISIBLE);
        }

        // Highlights the first button of the chosen layout without notifying the listener.
        setPosition(initFirstType);
    }

    public String[] getContentStr() {
        return contentStrings;
    }

    /**
     * Called from every constructor, so the three buttons, map and colours exist before any public
     * method runs.
     */
    public void initView(Context context) {
        this.context = context;
        textViews = new ArrayMap<>();
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View view = View.inflate(context, R.layout.view_line_button, this);
        tvWd = (TextView) view.findViewById(R.id.tv_wd);
        tvFb = (TextView) view.findViewById(R.id.tv_fb);
        tvFj = (TextView) view.findViewById(R.id.tv_fj);
        // Colours are read once from the skin manager, so a later skin change does not update them
        // here.
        selectedColor = SkinManager.getInstance().getColor(R.color.sk_main_text);
        normalColor = SkinManager.getInstance().getColor(R.color.sk_main_sub_text);

        //初始化按钮样式
        tvWd.setTextColor(selectedColor);
        tvWd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvWd.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_line_btn_choose));
        tvFb.setTextColor(normalColor);
        tvFb.setTypeface(null);
        tvFj.setTextColor(normalColor);
        tvFj.setTypeface(null);

        //默认隐藏
        tvWd.setVisibility(GONE);
        tvFb.setVisibility(GONE);
        tvFj.setVisibility(GONE);

        tvWd.setOnClickListener(this);
        tvFb.setOnClickListener(this);
        tvFj.setOnClickListener(this);
        // contentStrings is still null here, so this call returns at once and the tvWd styling
        // above is the initial look.
        setPosition(0);
    }

    @Override
    public void onClick(View v) {
        // Every background is cleared first, and only the clicked button gets the choose drawable
        // back.
        tvWd.setBackground(null);
        tvFb.setBackground(null);
        tvFj.setBackground(null);
        int id = v.getId();
        if (id == R.id.tv_wd) {
            tvWd.setTextColor(selectedColor);
            tvWd.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvWd.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_line_btn_choose));

            tvFb.setTextColor(normalColor);
            tvFb.setTypeface(null);
            tvFj.setTextColor(normalColor);
            tvFj.setTypeface(null);
            selectedType = 0;
            if (null != listener) {
                listener.onCheckedChanged(0, tvWd);
            }
        } else if (id == R.id.tv_fb) {
            tvWd.setTextColor(normalColor);
            tvWd.setTypeface(null);
            tvFb.setTextColor(selectedColor);
            tvFb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFb.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_line_btn_choose));

            tvFj.setTextColor(normalColor);
            tvFj.setTypeface(null);
            if (null != listener) {
                listener.onCheckedChanged(1, tvFb);
            }
            selectedType = 1;
        } else if (id == R.id.tv_fj) {
            tvWd.setTextColor(normalColor);
            tvFb.setTextColor(normalColor);
            tvFb.setTypeface(null);
            tvWd.setTypeface(null);
            tvFj.setTextColor(selectedColor);
            tvFj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvFj.setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_line_btn_choose));
            if (null != listener) {
                listener.onCheckedChanged(2, tvFj);
            }
            selectedType = 2;
        }
    }

    @SuppressWarnings("boxing")
    public int getSelctType() {

        return selectedType;
    }

    /**
     * 返回各项按钮状态
     *
     * @return
     */
    public int getShowKind() {
        return showKind;
    }

    public String getGearText() {
        return gearText;
    }

    public int getInitFirstType() {
        return initFirstType;
    }

    /**
     * 指定选中的按钮
     *
     * @param position
     */
    public void setPosition(int position) {
        // A negative position falls back to the button that setupButtons selected first.
        if (position < 0) {
            position = initFirstType;
        }

        if (contentStrings == null) {
            return;
        }

        Set<Entry<Integer, TextView>> entries = textViews.entrySet();
        for (Entry<Integer, TextView> entry : entries) {
            // The int is compared with the unboxed key; a position not in the map, such as 0 when
            // showKind is 2, leaves every visible button unselected.
            if (position == entry.getKey()) {
                entry.getValue().setTextColor(selectedColor);
                entry.getValue().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                entry.getValue().setBackground(SkinManager.getInstance().getDrawable(R.drawable.q_line_btn_choose));
            } else {
                entry.getValue().setTextColor(normalColor);
                entry.getValue().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                entry.getValue().setBackground(null);
            }
        }
    }

    public void reset() {
    }

}
