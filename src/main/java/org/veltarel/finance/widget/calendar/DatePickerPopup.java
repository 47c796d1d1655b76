/*
 * Shows a full-screen calendar popup in single-date or range mode, and keeps the selection in the
 * shared DateRangeSelector singleton rather than in this object. Each constructor seeds that
 * singleton and sets rangeMode before setupPopup, because binding the views and building the
 * calendar config both read the mode. Calendar callbacks update the summary text in range mode, or
 * confirm at once in single mode. confirm checks the singleton's dates and hands them to
 * OnCloseListener, which does not close the popup, so the listener must call dismiss. Call show
 * after construction.
 */
package org.veltarel.finance.widget.calendar;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import java.util.Date;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.DateFormatter;
import org.ellalix.toast.ToastUtils;
import org.veltarel.finance.widget.calendar.widget.CalendarConfig;
import org.veltarel.finance.widget.calendar.widget.CalendarView;
import org.veltarel.finance.widget.calendar.widget.OnCalendarListener;

/**
 * 此弹窗有单个日期选择和日期范围选择两种方式
 */
public class DatePickerPopup implements View.OnClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private View outsideTouchView;
    private LinearLayout popLayout;
    private View contentView;
    private TextView confirmButton;
    private ImageView closeButton;
    private CalendarView calendarView;
    private TextView dateText;
    //日期范围模式
    private boolean rangeMode;
    private OnCloseListener closeListener;
    /**
     * Set by the back-key and outside-tap paths before they dismiss, so a second back press or tap
     * is ignored once closing has begun.
     */
    private boolean dismissed = false;
    /**
     * Reused for every summary update, which is why clearDateText empties it before each rebuild.
     */
    private StringBuilder dateTextBuilder = new StringBuilder();

    /**
     * 范围选择模式，需要设置初始的时间范围
     */
    public DatePickerPopup(Context context, Date startDate, Date endDate, OnCloseListener closeListener) {
        this.context = context;
        DateRangeSelector.getInstance().setStartDate(startDate);
        DateRangeSelector.getInstance().setEndDate(endDate);
        this.closeListener = closeListener;
        rangeMode = true;

        // Runs only after the singleton is seeded and rangeMode is set. updateDateText must follow
        // it, because dateText exists only once bindViews has run.
        setupPopup();
        // Shows only the start part when endDate is null, and leaves the text untouched when
        // startDate is null.
        updateDateText(startDate, endDate);
    }

    /**
     * 单个日期选择模式，需要设置初始的时间
     */
    public DatePickerPopup(Context context, Date date, OnCloseListener closeListener) {
        this.context = context;
        DateRangeSelector.getInstance().setSingleDate(date);
        this.closeListener = closeListener;
        rangeMode = false;

        setupPopup();
    }

    private void setupPopup() {
        // Inflated with no parent; the PopupWindow created below gives it the full-screen size.
        contentView = LayoutInflater.from(context).inflate(R.layout.calendar_popup_window, null);
        // The content view must be focusable in touch mode so the key listener set in
        // setupListeners receives the back key.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        bindViews();
        setupListeners();
        applyCalendarConfig();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        //设定窗口外触摸有效
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * 通过配置类设置日历的初始日期和皮肤主题色
     */
    private void applyCalendarConfig() {
        Date date = null;
        if (rangeMode)
            date = DateRangeSelector.getInstance().getStartDate();
        else
            date = DateRangeSelector.getInstance().getSingleDate();

        // With no seeded date, the calendar opens on the current month.
        if (date == null) {
            date = getToday();
        }

        // The initial month uses the same "yyyy/MM" pattern as the month keys built by
        // DateRangeSelector.buildCalendarData. Select mode is 1 for range and 0 for single.
        CalendarConfig config = CalendarConfig.getInstance()
                .setShowHeader(true)
                .setInitMonth(DateFormatter.format(date, "yyyy/MM"))
                .setSelectMode(rangeMode ? 1 : 0)
                .setThemeColor(SkinManager.getInstance().isExternalSkin());
        calendarView.setCalendarConfig(config);
    }

    private void setupListeners() {
        calendarView.setOnCalendarListener(new OnCalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // In range mode a first tap shows only the start; the end appears once
                // onRangeSelected reports both dates.
                if (rangeMode) {
                    updateDateText(date, null);
                } else {
                    // Single mode has no confirm button, because bindViews hides it, so a tap
                    // confirms at once. confirm reads the date from DateRangeSelector, not from
                    // this argument.
                    confirm();
                }
            }

            @Override
            public void onRangeSelected(Date startDate, Date endDate) {
                if (rangeMode) {
                    updateDateText(startDate, endDate);
                }
            }

            @Override
            public boolean onMonthChanged(int year, int month) {
                return false;
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first back press is consumed; later presses return false and fall
                // through.
                if (!dismissed && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismissed = true;
                    if (popupWindow != null)
                        dismiss();
                    return true;
                }
                return false;
            }
        });

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        outsideTouchView.setOnClickListener(this);
        // Setting a listener makes the content layout take taps, and onClick has no branch for its
        // id, so taps on it are taken and ignored.
        popLayout.setOnClickListener(this);
    }

    private void updateDateText(Date startDate, Date endDate) {
        // A null start leaves the previous text in place.
        if (startDate == null)
            return;
        clearDateText();
        dateTextBuilder.append("开始:")
                .append(DateFormatter.format(startDate, "yyyy/MM/dd"));
        // With an end date the text reads "开始:start ~ 结束:end (共N天)", with N taken from
        // DateFormatter.daysBetween.
        if (endDate != null) {
            dateTextBuilder
                    .append(" ~ ")
                    .append("结束:")
                    .append(DateFormatter.format(endDate, "yyyy/MM/dd"))
                    .append(" (共")
                    .append(DateFormatter.daysBetween(startDate, endDate))
                    .append("天)");
        }
        dateText.setText(dateTextBuilder.toString());
    }

    private void clearDateText() {
        if (dateTextBuilder.length() > 0)
            dateTextBuilder.delete(0, dateTextBuilder.length());
    }

    private void confirm() {
        // Neither branch dismisses the popup; closing is left to the listener. With no listener, a
        // valid selection has no visible effect.
        if (rangeMode) {
            if (DateRangeSelector.getInstance().getStartDate() == null) {
                ToastUtils.show(context, "请选择开始日期");
                return;
            }
            if (DateRangeSelector.getInstance().getEndDate() == null) {
                ToastUtils.show(context, "请选择结束日期");
                return;
            }
            if (closeListener != null) {
                closeListener.onClose(this, DateRangeSelector.getInstance().getStartDate(), DateRangeSelector.getInstance().getEndDate());
            }
        } else {
            if (DateRangeSelector.getInstance().getSingleDate() == null) {
                ToastUtils.show(context, "请选择日期");
                return;
            }
            if (closeListener != null) {
                // Single mode always passes null as the end time.
                closeListener.onClose(this, DateRangeSelector.getInstance().getSingleDate(), null);
            }
        }
    }

    private void bindViews() {
        calendarView = (CalendarView) contentView.findViewById(R.id.calendarView);
        dateText = (TextView) contentView.findViewById(R.id.tv_data);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        outsideTouchView = contentView.findViewById(R.id.touch_outside);
        popLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop);

        View line = contentView.findViewById(R.id.view_line);
        //单个日历日期选择模式
        if (!rangeMode) {
            // Single mode hides the summary, the confirm button and the divider, since a tap on a
            // day confirms directly.
            dateText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * dismiss
     */
    public void dismiss() {
        // setupPopup always assigns popupWindow, so this check passes for any constructed
        // instance. The calendar is reset before the window closes.
        if (popupWindow != null) {
            // After dismiss the confirm and close buttons no longer respond, while the
            // outside-touch view keeps its listener.
            confirmButton.setOnClickListener(null);
            closeButton.setOnClickListener(null);
            calendarView.reset();
            popupWindow.dismiss();
        }
    }

    /**
     * show the date picker popup
     */
    public void show() {
        // Renders the calendar from the config applied at construction, then shows the window at
        // the bottom of the screen.
        calendarView.render();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @return today
     */
    private Date getToday() {
        return new Date();
    }

    public interface OnCloseListener {
        void onClose(DatePickerPopup dialog, Date startTime, Date endTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            confirm();
        } else if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.touch_outside && !dismissed) {
            dismissed = true;
            if (popupWindow != null)
                dismiss();
        }
    }
}
