/*
 * Shows a date-range label, three preset radio buttons (7, 14 and 30 days ending now) and a
 * clickable area that opens a calendar popup. Presets and calendar picks both write startDate and
 * endDate, refresh the label, show a shared loading dialog and call the listener. The caller then
 * reads getFormatStartDate and getFormatEndDate and calls dismissLoadingDialog when its query is
 * done. Calendar picks can be limited by a 30-day and a 180-day check, enabled through the
 * setters. The initial 30-day range is set silently, without the dialog or the listener.
 */
package org.veltarel.finance.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.ellalix.toast.ToastUtils;
import org.ellalix.widget.DialogBuilder;
import org.veltarel.finance.util.CommonUtils;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

public class DatePickerLayout extends LinearLayout {

    private Context context;

    TextView queryTimeText;
    LinearLayout selectLayout;
    RadioButton weekRadio, twoWeekRadio, monthRadio;


    /**
     * Shared by the presets, the popup's initial selection, the label and the formatted getters;
     * initView sets both before the view can be used.
     */
    private Date startDate, endDate;

    private SimpleDateFormat dateFormat;

    private AlertDialog loadingDialog;
    /**
     * Both default to false, so the calendar accepts any range until a setter enables a check.
     */
    private boolean needCheckOneMonth = false, needCheckSixMonth = false;

    private OnDateChangeListener listener;

    public DatePickerLayout(Context context) {
        super(context);
        initView(context);
    }

    public void setListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDateChangeListener {
        void onDateChanged();
    }

    public DatePickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_date_picker, this);

        queryTimeText = (TextView) rootView.findViewById(R.id.tv_querytime);
        selectLayout = (LinearLayout) rootView.findViewById(R.id.ll_select);

        weekRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_week);
        twoWeekRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_two_week);
        monthRadio = (RadioButton) rootView.findViewById(R.id.rb_recent_month);

        // One listener serves all three buttons and tells them apart by view id.
        RangeRadioListener rl = new RangeRadioListener();
        weekRadio.setOnCheckedChangeListener(rl);
        twoWeekRadio.setOnCheckedChangeListener(rl);
        monthRadio.setOnCheckedChangeListener(rl);

        selectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens on the current range and reports its choice to onCalendarClosed,
                // which may reject it and leave the popup open.
                new DatePickerPopup(DatePickerLayout.this.context, startDate, endDate, new DatePickerPopup.OnCloseListener() {
                    @Override
                    public void onClose(DatePickerPopup popup, Date startDate, Date endDate) {
                        onCalendarClosed(popup, startDate, endDate);
                    }
                }).show();
            }
        });
        // This runs before dateFormat is assigned, which works because updateDateText formats
        // through CommonUtils and never reads dateFormat.
        setDefaultRange();
        dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    }

    /**
     * Checking a button unchecks and un-bolds the other two. Those setChecked(false) calls
     * re-enter this listener with isChecked false, which every branch ignores, so each user choice
     * applies exactly one range.
     */
    class RangeRadioListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (id == R.id.rb_recent_week) {
                if (isChecked) {
                    twoWeekRadio.setChecked(false);
                    monthRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.BOLD);
                    twoWeekRadio.setTypeface(null, Typeface.NORMAL);
                    monthRadio.setTypeface(null, Typeface.NORMAL);

                    selectWeekRange();
                }
            } else if (id == R.id.rb_recent_two_week) {
                if (isChecked) {
                    weekRadio.setChecked(false);
                    monthRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.NORMAL);
                    twoWeekRadio.setTypeface(null, Typeface.BOLD);
                    monthRadio.setTypeface(null, Typeface.NORMAL);

                    selectTwoWeekRange();
                }
            } else if (id == R.id.rb_recent_month) {
                if (isChecked) {
                    weekRadio.setChecked(false);
                    twoWeekRadio.setChecked(false);

                    weekRadio.setTypeface(null, Typeface.NORMAL);
                    twoWeekRadio.setTypeface(null, Typeface.NORMAL);
                    monthRadio.setTypeface(null, Typeface.BOLD);

                    selectMonthRange();
                }
            }
        }

    }

    /**
     * Adding 0 days leaves the current time unchanged, so endDate is now, including the time of
     * day, and startDate is 30 days earlier at the same time.
     */
    private void setDefaultRange() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        endDate = cal.getTime();
        cal.add(Calendar.DATE, -30);
        startDate = cal.getTime();
        updateDateText();
    }

    /**
     * Same scheme with 7 days: if now is day 20 of a month, startDate is day 13 at the same clock
     * time. It differs from setDefaultRange in that it also shows the dialog and notifies the
     * listener.
     */
    private void selectWeekRange() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        endDate = cal.getTime();
        cal.add(Calendar.DATE, -7);
        startDate = cal.getTime();
        updateDateText();
        showLoadingDialog();
        if (listener != null) {
            listener.onDateChanged();
        }
    }

    private void selectTwoWeekRange() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        endDate = cal.getTime();
        cal.add(Calendar.DATE, -14);
        startDate = cal.getTime();
        updateDateText();
        showLoadingDialog();
        if (listener != null) {
            listener.onDateChanged();
        }
    }

    private void selectMonthRange() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, 0);
        endDate = cal.getTime();
        cal.add(Calendar.DATE, -30);
        startDate = cal.getTime();
        updateDateText();
        showLoadingDialog();
        if (listener != null) {
            listener.onDateChanged();
        }
    }

    /**
     * Both limits are measured back from the chosen end date: with end on day 200 of the year,
     * maxDate is day 170 and minDate is day 20. A failed check shows a toast and returns before
     * dismiss, so the popup stays open for a new choice. The range is stored and the listener is
     * notified only after both checks pass.
     */
    private void onCalendarClosed(DatePickerPopup popup, Date startDate, Date endDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(endDate);
        Date maxDate = null;
        Date minDate = null;
        cal.add(Calendar.DATE, -30);
        maxDate = cal.getTime();
        cal.setTime(endDate);
        cal.add(Calendar.DATE, -180);
        minDate = cal.getTime();
        if (needCheckOneMonth) {
            // The test is strictly before, so a start exactly 30 days before the end still passes.
            if (startDate.before(maxDate)) {
                ToastUtils.show(context.getApplicationContext(), "查询时间不得超过30天");
                return;
            }
        }
        if (needCheckSixMonth) {
            // Unlike the 30-day check, a start exactly 180 days back is rejected too; the start
            // must be later than minDate.
            if (startDate.before(minDate) || startDate.equals(minDate)) {
                ToastUtils.show(context.getApplicationContext(), "查询日期必须小于180天");
                return;
            }
        }
        popup.dismiss();
        this.startDate = startDate;
        this.endDate = endDate;
        updateDateText();
        showLoadingDialog();
        if (listener != null) {
            listener.onDateChanged();
        }
        // A custom range matches no preset, so all buttons are cleared. The resulting callbacks
        // carry isChecked false and are ignored, so they do not overwrite the range just stored.
        resetRadioButtons();
    }

    private void resetRadioButtons() {
        weekRadio.setChecked(false);
        twoWeekRadio.setChecked(false);
        monthRadio.setChecked(false);

        weekRadio.setTypeface(null, Typeface.NORMAL);
        twoWeekRadio.setTypeface(null, Typeface.NORMAL);
        monthRadio.setTypeface(null, Typeface.NORMAL);
    }

    private void updateDateText() {
        String start = CommonUtils.formatDate(startDate, "yyyy/MM/dd");
        String end = CommonUtils.formatDate(endDate, "yyyy/MM/dd");
        queryTimeText.setText(start + " - " + end);
    }

    /**
     * The dialog is built once, on first use, and later calls only re-show it if it is hidden, so
     * repeated queries never stack dialogs.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = DialogBuilder.with(context).showLoadingDialog("数据查询中...");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Hides the loading dialog once the caller's query has finished.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both getters use the compact yyyyMMdd form, unlike the slashed yyyy/MM/dd form shown in the
     * label.
     */
    public String getFormatStartDate() {
        return dateFormat.format(startDate);
    }

    public String getFormatEndDate() {
        return dateFormat.format(endDate);
    }

    public void setNeedCheckOneMonth(boolean check) {
        this.needCheckOneMonth = check;
    }

    public void setNeedCheckSixMonth(boolean check) {
        this.needCheckSixMonth = check;
    }
}
