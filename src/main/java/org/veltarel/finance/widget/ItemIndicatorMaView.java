/*
 * One row for a moving-average setting: a coloured dot, a title, a period input and a check box,
 * inflated from item_indicator_ma. The XML constructor reads maType and hasBottomLine and derives
 * the default period and checked state from maType. setData fills the row. save, resetToDefault
 * and validateAndSave write the checked state and period into Preferences, keyed by maType.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gkoudai.middleware.R;

import org.ellalix.toast.SafeNumber;
import org.veltarel.finance.common.data.Preferences;
import org.veltarel.finance.util.CommonUtils;

/**
 * @description: 指标相关View
 */
public class ItemIndicatorMaView extends ConstraintLayout {

    private boolean defaultChecked = false;//默认是否选中
    private int defaultPeriod;//默认的周期数
    private CircleSetIndicatorView circleIndicator;//圆点
    private TextView titleView;//标题
    private TradeRangeView rangeView;//范围View
    private View root;
    private CheckBox maCheckBox;
    /**
     * Key for the saved preferences; only the attribute constructor sets it, so the other
     * constructors leave it at 0.
     */
    private int maType;
    private Context context;

    public ItemIndicatorMaView(Context context) {
        super(context);
        initViews(context);
    }

    public ItemIndicatorMaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.indicatorMa);
        View bottomLine = root.findViewById(org.veltarel.finance.quotes.R.id.v_line);
        // The bottom divider is shown unless the attribute is explicitly false.
        boolean hasBottomLine = ta.getBoolean(org.veltarel.finance.quotes.R.styleable.indicatorMa_hasBottomLine, true);
        maType = ta.getInt(org.veltarel.finance.quotes.R.styleable.indicatorMa_maType, 1);
        // maType 1 to 8 map to periods 5, 10, 20, 30, 60, 120, 250 and 500, and only 1 to 3 start
        // checked. Any other value leaves the period at 0 and the box unchecked.
        switch (maType) {
            case 1:
                defaultPeriod = 5;
                defaultChecked = true;
                break;
            case 2:
                defaultPeriod = 10;
                defaultChecked = true;
                break;
            case 3:
                defaultPeriod = 20;
                defaultChecked = true;
                break;
            case 4:
                defaultPeriod = 30;
                break;
            case 5:
                defaultPeriod = 60;
                break;
            case 6:
                defaultPeriod = 120;
                break;
            case 7:
                defaultPeriod = 250;
                break;
            case 8:
                defaultPeriod = 500;
                break;
            default:
                break;
        }


        if (hasBottomLine) {
            bottomLine.setVisibility(VISIBLE);
        } else {
            bottomLine.setVisibility(GONE);
        }

        ta.recycle();
    }

    public ItemIndicatorMaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns this layout, so root is the view itself holding
        // the inflated children.
        root = LayoutInflater.from(context).inflate(org.veltarel.finance.quotes.R.layout.item_indicator_ma, this, true);
        circleIndicator = (CircleSetIndicatorView) root.findViewById(org.veltarel.finance.quotes.R.id.circle_mark);
        titleView = (TextView) root.findViewById(org.veltarel.finance.quotes.R.id.tv_title);
        rangeView = (TradeRangeView) root.findViewById(org.veltarel.finance.quotes.R.id.rang_view);
        maCheckBox = root.findViewById(org.veltarel.finance.quotes.R.id.cb_ma);
    }


    /**
     * 设置数据
     *
     * @param src
     * @param title
     * @param value
     * @param isChecked
     */
    public void setData(int src, String title, String value, boolean isChecked) {
        circleIndicator.setColor(src);
        titleView.setText(title);
        rangeView.setInputText(value);
        maCheckBox.setChecked(isChecked);
    }

    /**
     * 保存数据
     */
    public void save() {
        // The period text is parsed with parseIntSafe and stored as is; this method checks no
        // range.
        Preferences.getInstance(context).setSmaChecked(maType, maCheckBox.isChecked());
        Preferences.getInstance(context).setSmaPeriodsCount(maType, SafeNumber.parseIntSafe(rangeView.getInputText()));
    }

    public boolean getChecked() {
        return maCheckBox.isChecked();
    }


    public void resetToDefault() {
        // Restores the defaults chosen in the constructor and saves them at once.
        maCheckBox.setChecked(defaultChecked);
        rangeView.setInputText(defaultPeriod + "");
        save();
    }

    /**
     * 校验输入值并保存
     *
     * @return
     */
    public boolean validateAndSave() {
        int parseIntSafe = SafeNumber.parseIntSafe(rangeView.getInputText());
        // The 1 to 500 range applies only while the box is checked, and an unchecked row saves
        // whatever period it holds. Out of range, a toast is shown and nothing is saved.
        if (maCheckBox.isChecked() && (parseIntSafe < 1 || parseIntSafe > 500)) {
            CommonUtils.showToast(context, "输入值不在范围内");
            return false;
        }
        save();
        return true;
    }
}
