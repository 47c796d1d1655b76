/*
 * Shows a dropdown list of text labels under an anchor view and reports which label the user taps.
 * Each show call clears the list and rebuilds it. The width comes from the widest label plus side
 * padding, and each label becomes a centered TextView of fixed height, with dividers between them.
 * A label is highlighted when QuoteUtil.parsePeriod of its text equals the select argument.
 * Tapping a label passes its text to OnLabelClickListener and closes the popup, and the back key
 * also closes it.
 */
package org.veltarel.finance.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.veltarel.finance.avatar.QuoteUtil;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

public class AnalysePopup implements View.OnClickListener {

    private PopupWindow popupWindow;
    private View contentView;
    private LinearLayout labelLayout;

    private Paint textPaint;
    private int popupWidth;
    private int itemHeight;
    /**
     * Sum of the item heights plus one per divider, rebuilt on each fill. For example, three
     * labels give 3 * itemHeight + 2.
     */
    private int contentHeight;
    private int padding;

    private int index;

    private Context context;

    public AnalysePopup(Context context) {
        contentHeight = 0;
        this.context = context;
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_analyse, null);
        labelLayout = (LinearLayout) contentView.findViewById(R.id.ll_labels);

        // The last argument makes the window focusable, which lets the content view receive the
        // back key handled below. The ColorDrawable gives the window a transparent background.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        // Consumes every back key event, whether down or up, since there is no action check, and
        // closes the popup.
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

        itemHeight = (int) context.getResources().getDimension(R.dimen.public_pop_item_height);
        // Uses 14dp, the same size as the label TextViews, so measureText widths match the drawn
        // text.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CommonUtils.dpToPx(this.context, 14));
        padding = CommonUtils.dpToPx(context, 16);
    }

    /**
     * Opens the window below v, shifted offsetX sideways and 4dp up so it overlaps the anchor
     * slightly. Old labels are removed first, so repeated calls never stack items.
     */
    public void show(View v, String[] labels, int offsetX, int select) {
        if (popupWindow == null) return;
        labelLayout.removeAllViews();
        fillLabels(labels, select);
        popupWindow.showAsDropDown(v, offsetX, -CommonUtils.dpToPx(context, 4));
    }

    private void fillLabels(String[] labels, int select) {
        contentHeight = 0;
        // With null or empty labels the list stays empty and popupWidth keeps its previous value,
        // but show still opens the window.
        if (labels == null || labels.length <= 0) return;
        // Runs before any row is added, because addLabel and addDivider size themselves from
        // popupWidth.
        measureWidth(labels);
        for (int i = 0, length = labels.length; i < length; i++) {
            addLabel(labels[i], QuoteUtil.parsePeriod(labels[i]) == select);
            // Dividers go only between labels, so n labels give n - 1 dividers.
            if (i != length - 1) addDivider();
        }

        labelLayout.getLayoutParams().width = popupWidth;
        labelLayout.setLayoutParams(labelLayout.getLayoutParams());
    }

    private void measureWidth(String[] labels) {
        float width = 0;
        // Empty labels are skipped and the widest text wins. For example, a widest label of 60px
        // with padding p gives popupWidth = 60 + 2p, truncated to int.
        for (String label1 : labels) {
            if (!TextUtils.isEmpty(label1)) {
                if (width < textPaint.measureText(label1))
                    width = textPaint.measureText(label1);
            }
        }
        popupWidth = (int) (width + (padding * 2));
    }

    private void addLabel(String label, boolean isSelected) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(isSelected ? cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.public_blue_text_color) :
                cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.sk_main_text));
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(popupWidth, itemHeight);
        labelLayout.addView(textView, layoutParams);
        contentHeight += itemHeight;
    }

    private void addDivider() {
        View view = LayoutInflater.from(context).inflate(R.layout.public_view_line, null);
        View line = view.findViewById(R.id.v_line);
        // The cast requires the line in public_view_line to sit in a FrameLayout. The line is
        // inset by padding on the left and made 2 * padding narrower, so it spans only the text
        // area.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) line.getLayoutParams();
        layoutParams.width = popupWidth - padding * 2;
        layoutParams.leftMargin = padding;
        line.setLayoutParams(layoutParams);
        labelLayout.addView(view);
        contentHeight += 1;
    }


    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onClick(View v) {
        // Only TextView clicks reach the listener, with the label's displayed text, but the popup
        // closes on any click.
        if (v instanceof TextView) {
            if (onLabelClickListener != null)
                onLabelClickListener.onLabelClick(((TextView) v).getText().toString());
        }
        dismiss();
    }

    private OnLabelClickListener onLabelClickListener;

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(String label);
    }
}
