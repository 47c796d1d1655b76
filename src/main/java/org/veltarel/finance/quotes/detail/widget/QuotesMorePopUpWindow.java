/*
 * Builds and shows a scrollable drop-down list of quote names, highlights the selected one and
 * reports a tap on any other quote to an OnQuoteClickListener. show measures the widest name to
 * set a single width for every row, rebuilds the rows with dividers between them, then opens the
 * window shifted left and up from the anchor. addQuotes also notes the selected row's index and,
 * if that row would fall below the visible area, scrolls toward it shortly after the rows are
 * added. A row tap or the back key closes the window.
 */
package org.veltarel.finance.quotes.detail.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import cn.feng.skin.manager.loader.SkinManager;
import com.veltarel.common.screen.ScreenMetrics;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.R;
import org.veltarel.finance.util.CommonUtils;

/**
 * desc 行情更多项弹框
 */

public class QuotesMorePopUpWindow implements View.OnClickListener {

    private Activity activity;
    private PopupWindow popupWindow;
    private ScrollView scrollView;
    private LinearLayout quoteContainer;
    private List<QuotesBean> quotes;
    /**
     * contentHeight adds up row heights, 1 px per divider and an 8 dp margin in addQuotes;
     * itemWidth is recomputed by measureItemWidth on each show.
     */
    private int itemWidth, itemHeight, contentHeight = 0, itemPadding;
    /**
     * Compared with each row's id to pick the highlighted row, and in onClick so that tapping the
     * current quote is not reported.
     */
    private String selectedId = "";
    private Paint textPaint;
    private int offsetX;
    private int offsetY;
    private OnQuoteClickListener listener;

    public QuotesMorePopUpWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_quotes_more, null);
        quoteContainer = contentView.findViewById(R.id.ll_more_quote);
        scrollView = contentView.findViewById(R.id.sv_more_quote);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);

        offsetX = CommonUtils.dpToPx(activity, 32.0F);
        offsetY = CommonUtils.dpToPx(activity, 8.0F);

        // The back key closes the window and consumes the event; all other keys pass through.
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

        // Used only for measuring names, at the same 14 dp size as the row text, so the measured
        // widths match what is drawn.
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(CommonUtils.dpToPx(activity, 14.0F));
        itemHeight = (int) activity.getResources().getDimension(R.dimen.public_pop_item_height);
        itemPadding = CommonUtils.dpToPx(activity, 16.0F);
    }

    /**
     * quoteList must not be null, because measureItemWidth iterates it before addQuotes makes its
     * own null check.
     */
    public void show(View parent, List<QuotesBean> quoteList, String selectedId) {
        if (popupWindow == null) return;
        measureItemWidth(quoteList);

        this.selectedId = selectedId;
        this.quotes = quoteList;
        quoteContainer.removeAllViews();
        addQuotes(selectedId);
        popupWindow.showAsDropDown(parent, -offsetX, -offsetY, Gravity.LEFT | Gravity.BOTTOM);
    }

    /**
     * Example: on a 1080 px wide screen the cap is 720 px, so with 48 px padding a 800 px name
     * gives itemWidth 720 + 96 = 816. Empty names are skipped; if every name is empty the width is
     * just the two paddings.
     */
    private void measureItemWidth(List<QuotesBean> quoteList) {
        float maxWidth = 0;
        for (QuotesBean quotesBean : quoteList) {
            if (TextUtils.isEmpty(quotesBean.getName())) continue;
            if (maxWidth < textPaint.measureText(quotesBean.getName())) {
                maxWidth = textPaint.measureText(quotesBean.getName());
            }
        }

        //最大宽度为屏幕宽度2/3
        if (maxWidth > ScreenMetrics.screenWidth * 2 / 3.0F) {
            maxWidth = ScreenMetrics.screenWidth * 2 / 3.0F;
        }

        itemWidth = (int) (maxWidth + itemPadding * 2);
    }

    private void addQuotes(String selectedId) {
        int scrollTo = 0;
        contentHeight = 0;
        if (quotes != null && quotes.size() > 0) {
            int size = quotes.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(selectedId, quotes.get(i).getId()))
                    scrollTo = i;
                addQuoteView(quotes.get(i), TextUtils.equals(selectedId, quotes.get(i).getId()));

                if (i != size - 1) {
                    addDivider();
                }
            }

            contentHeight = contentHeight + ToastUtils.dpToPx(activity.getApplicationContext(),
                    8.0F);

            // Distance to scroll so the selected row's bottom edge falls within screenWidth minus
            // 40 dp. For example itemHeight 120, scrollTo 9 and 960 px available give 1200 - 960 =
            // 240.
            final int offset = (scrollTo + 1) * itemHeight - (ScreenMetrics.screenWidth -
                    ToastUtils.dpToPx(activity.getApplicationContext(), 40f));
            if (offset > 0 && scrollView != null) {
                // Posted 50 ms later so the scroll runs after the rows just added have been laid
                // out.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (scrollView != null) {
                            scrollView.scrollBy(0, offset);
                        }
                    }
                }, 50);
            }
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void addQuoteView(QuotesBean item, boolean selected) {
        TextView textView = new TextView(activity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(SkinManager.getInstance().getColor(selected ? R.color.public_blue_text_color :
                R.color.sk_main_text));
        textView.getPaint().setFakeBoldText(selected);
        textView.setText(item.getName());
        textView.setTag(item);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        textView.setPadding(itemPadding, 0, 0, 0);
        quoteContainer.addView(textView, params);
        contentHeight += itemHeight;
    }

    private void addDivider() {
        View line = new View(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth - itemPadding * 2, 1);
        params.leftMargin = itemPadding;
        line.setBackgroundColor(SkinManager.getInstance().getColor(R.color.sk_dialog_line));
        quoteContainer.addView(line, params);
        contentHeight++;
    }

    @Override
    public void onClick(View v) {
        // The listener is called only when the tapped quote's id differs from selectedId; the
        // window closes in either case.
        if (v.getTag() != null && v.getTag() instanceof QuotesBean) {
            if (listener != null &&
                    !TextUtils.equals(selectedId, ((QuotesBean) v.getTag()).getId())) {
                listener.onQuoteClick(((QuotesBean) v.getTag()));
            }
        }
        dismiss();
    }

    public void setListener(OnQuoteClickListener listener) {
        this.listener = listener;
    }

    public interface OnQuoteClickListener {
        public void onQuoteClick(QuotesBean quoteBean);
    }
}
