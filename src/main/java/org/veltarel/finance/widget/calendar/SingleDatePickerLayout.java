/*
 * A day-switcher bar: the previous and next buttons step the shown date by one day, and tapping
 * the date opens a single-mode DatePickerPopup. Neither path changes the displayed date. Both
 * report the new date to OnCompletePickListener, and the text and buttons change only when
 * setShowTime is called. The previous button is disabled on the day twelve months back, matching
 * the earliest month DateRangeSelector builds, and the next button is disabled on today. Detaching
 * the view resets the shared DateRangeSelector, so a later picker starts with an empty selection.
 */
package org.veltarel.finance.widget.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import cn.feng.skin.manager.loader.SkinManager;
import org.ellalix.toast.DateFormatter;
import org.veltarel.finance.util.CommonUtils;

public class SingleDatePickerLayout extends FrameLayout implements View.OnClickListener {

    private OnCompletePickListener pickListener;
    private TextView preDayView;
    private TextView nextDayView;
    private LinearLayout timeSelectLayout;
    private TextView timeView;
    private Date minDate;//日期最小值
    private Date showTime;
    /**
     * Track whether each button is disabled, so re-enabling touches only a button that was
     * disabled before.
     */
    private boolean preDayDisabled;
    private boolean nextDayDisabled;

    public SingleDatePickerLayout(Context context) {
        this(context, null);
    }

    public SingleDatePickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleDatePickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_single_date_picker, this);
        initViews();

        //设置最小日期
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -12);
        // Twelve months back from construction time, time of day included. updatePreDayState
        // compares by day only, so the time does not matter.
        minDate = calendar.getTime();
    }

    /**
     * 设置展示时间
     */
    public void setShowTime(Date showTime) {
        this.showTime = showTime;
        timeView.setText(CommonUtils.formatDate(showTime, "yyyy/MM/dd"));

        // Button states are refreshed after the text, so both follow the new date.
        updatePreDayState();
        updateNextDayState();
    }

    /**
     * 更新"下一日"按钮状态
     */
    private void updateNextDayState() {
        try {
            // isToday takes a formatted string and can throw ParseException. That exception is
            // only logged, and the next button keeps its previous state.
            String time = DateFormatter.format(showTime, "yyyy-MM-dd");
            //已经选中了"今天"，就禁用后面的
            if (DateFormatter.isToday(time)) {
                nextDayDisabled = true;
                setDayButtonEnabled(nextDayView, false);
            } else {
                if (nextDayDisabled)
                    setDayButtonEnabled(nextDayView, true);
                nextDayDisabled = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新"上一日"按钮状态
     */
    private void updatePreDayState() {
        //已经到了最小日期，就禁用前面的
        if (DateRangeSelector.isSameDay(minDate, showTime)) {
            preDayDisabled = true;
            setDayButtonEnabled(preDayView, false);
        } else {
            // A null showTime makes isSameDay return false, so the button ends up enabled.
            if (preDayDisabled)
                setDayButtonEnabled(preDayView, true);
            preDayDisabled = false;
        }
    }

    /**
     * 设置 按钮的可点击状态及其颜色状态
     */
    private void setDayButtonEnabled(TextView textView, boolean enable) {
        if (enable) {
            textView.setEnabled(true);
            textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_90alph));
        } else {
            // A disabled button delivers no clicks, so onClick cannot shift past that bound.
            textView.setEnabled(false);
            textView.setTextColor(SkinManager.getInstance().getColor(R.color.sk_main_text_30alph));
        }
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        preDayView = findViewById(R.id.tv_pre_day);
        nextDayView = findViewById(R.id.tv_next_day);
        timeSelectLayout = findViewById(R.id.ll_time_select);
        timeView = findViewById(R.id.tv_time);

        preDayView.setOnClickListener(this);
        nextDayView.setOnClickListener(this);
        timeSelectLayout.setOnClickListener(this);

        //设置字体
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "gkoudai_deal.ttf");
        preDayView.setTypeface(typeface);
        nextDayView.setTypeface(typeface);

        preDayView.getPaint().setFakeBoldText(true);
        nextDayView.getPaint().setFakeBoldText(true);
        preDayView.setText(getResources().getString(R.string.ic_rjd_choice_left) + "  上一日");
        nextDayView.setText("下一日" + "  " + getResources().getString(R.string.ic_rjd_choice_right));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pre_day) {
            shiftDay(-1);
        } else if (id == R.id.tv_next_day) {
            shiftDay(+1);
        } else if (id == R.id.ll_time_select) {
            openDatePicker();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clears the singleton selection and its scratch calendars, so the next popup opened
        // anywhere starts empty.
        DateRangeSelector.reset();
    }

    /**
     * 更改天选中的状态
     *
     * @param span 间隔
     */
    private void shiftDay(int span) {
        // With no date shown yet, stepping starts from now.
        if (showTime == null)
            showTime = new Date();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(showTime);
        // Calendar is lenient by default and rolls overflow into the next month. Day 31 plus 1
        // becomes the 1st of the following month, and day 1 minus 1 becomes the last day of the
        // previous one.
        currentCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH) + span);
        showTime = currentCalendar.getTime();
        // Only the listener is told; the text and buttons stay as they are until setShowTime is
        // called.
        notifyDateChanged(showTime);
    }

    /**
     * 打开日历选择器
     */
    private void openDatePicker() {
        if (showTime == null)
            showTime = new Date();
        Activity activity = findActivity(getContext());
        // Without a live activity, the picker is not opened.
        if (activity == null || activity.isFinishing())
            return;
        // Seeds the shared singleton's single date with showTime, so the calendar opens on that
        // month.
        DatePickerPopup datePicker = new DatePickerPopup(activity, showTime, new DatePickerPopup.OnCloseListener() {
            @Override
            public void onClose(DatePickerPopup dialog, Date startTime, Date endTime) {
                notifyClose(dialog, startTime);
            }
        });
        datePicker.show();
    }

    private void notifyClose(DatePickerPopup dialog, Date startTime) {
        if (pickListener != null)
            pickListener.onComplete(dialog, startTime);
        else
            dialog.dismiss();
    }

    /**
     * 日期改变后的回调
     */
    private void notifyDateChanged(Date time) {

        if (pickListener != null)
            pickListener.onDateChanged(time);
    }

    private Activity findActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Walks the ContextWrapper chain through base contexts until it finds an Activity, or
        // stops at a context that is not a wrapper.
        boolean condition = context instanceof ContextWrapper;
        if (condition) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 设置日期回调监听
     */
    public void setOnCompletePickListener(OnCompletePickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * 日期改变的回调
     */
    public interface OnCompletePickListener {
        /**
         * 通过"上一日"/"下一日"切换日期时的回调
         */
        void onDateChanged(Date time);

        /**
         * 在日期选择器中选中某一天时的回调，需要自行调用dialog.dismiss()关闭弹窗
         */
        void onComplete(DatePickerPopup dialog, Date time);
    }
}
