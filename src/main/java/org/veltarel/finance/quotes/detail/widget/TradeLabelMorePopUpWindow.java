/*
 * Shows a drop-down list of chart period labels separated by dividers, highlights each label whose
 * parsed period equals the current value and reports the tapped label's text to an
 * OnLabelClickListener. A separate edit row in the layout opens CustomLableActivity instead. The
 * list is rebuilt on every show, and any tap or the back key closes the window.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.quotes.detail.customlable.CustomLableActivity;
import org.veltarel.finance.util.CommonUtils;

/**
 * desc 交易图表周期更多弹框
 */

public class TradeLabelMorePopUpWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;
    private LinearLayout labelContainer;
    private int itemHeight;
    /**
     * Running total of row heights plus 1 for each divider, reset at the start of addLabels.
     */
    private int contentHeight = 0;
    private OnLabelClickListener listener;

    public TradeLabelMorePopUpWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        itemHeight = CommonUtils.dpToPx(activity, 38.0F);
        contentView = LayoutInflater.from(activity).inflate(R.layout.popup_trade_label_more, null);
        labelContainer = contentView.findViewById(R.id.ll_labels);
        contentView.findViewById(R.id.ll_edit).setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Old rows are cleared first, so repeated show calls do not stack labels; the window is raised
     * 5 dp so it overlaps the anchor's bottom edge.
     */
    public void show(View parent, String[] labels, int currentValue) {
        if (popupWindow == null) return;
        labelContainer.removeAllViews();
        addLabels(labels, currentValue);

        popupWindow.showAsDropDown(parent, 0,
                -ToastUtils.dpToPx(activity.getApplicationContext(), 5.0f));
    }

    /**
     * A null or empty array leaves the list empty, and n labels get n - 1 dividers, so 3 labels
     * give label, divider, label, divider, label. Several labels are highlighted if more than one
     * parses to currentValue.
     */
    private void addLabels(String[] labels, int currentValue) {
        contentHeight = 0;
        if (labels != null && labels.length > 0) {
            int size = labels.length;
            for (int i = 0; i < size; i++) {
                addLabelView(labels[i], QuoteUtil.parsePeriod(labels[i]) == currentValue);

                if (i != size - 1) {
                    addDivider();
                }
            }
        }
    }

    private void addLabelView(String label, boolean selected) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(selected ? SkinManager.getInstance().getColor(R.color.public_blue_text_color) :
                SkinManager.getInstance().getColor(R.color.sk_main_text));
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight);
        labelContainer.addView(textView, params);
        contentHeight += itemHeight;
    }

    private void addDivider() {
        // Inflated without a parent, so the line keeps the layout params from its parent in the
        // divider layout; the cast expects that parent to be a FrameLayout, and both side margins
        // are set to public_main_padding.
        View divider = LayoutInflater.from(activity).inflate(R.layout.public_view_line, null);
        View line = divider.findViewById(R.id.v_line);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) line.getLayoutParams();
        params.leftMargin = (int) activity.getResources().getDimension(R.dimen.public_main_padding);
        params.rightMargin = (int) activity.getResources().getDimension(R.dimen.public_main_padding);
        line.setLayoutParams(params);

        labelContainer.addView(divider);
        contentHeight++;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Label rows are the only TextViews given this listener, so a TextView tap sends its text. Any
     * other clicked view, such as the edit row, opens CustomLableActivity, and the window closes
     * in both cases.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            if (listener != null) listener.onLabelClick(((TextView) v).getText().toString());
        } else {
            Intent intent = new Intent();
            intent.setClassName(activity, CustomLableActivity.class.getName());
            activity.startActivity(intent);
        }
        dismiss();
    }

    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }
}
