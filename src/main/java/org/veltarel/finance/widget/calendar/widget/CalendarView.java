/*
 * RecyclerView that shows calendar cells in a 7-column grid, with month headers spanning a full
 * row. render rebuilds cells from DateRangeSelector.buildCalendarData and scrolls to the
 * configured starting month. Taps on selectable days update the DateRangeSelector singleton,
 * notify the listener and redraw every cell, so selection survives across instances.
 */
package org.veltarel.finance.widget.calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.veltarel.finance.widget.calendar.DateRangeSelector;

/**
 * 日历：按周日开头 7 列排列近 13 个月（数据来自 DateRangeSelector.buildCalendarData），
 * 选中状态保存在 DateRangeSelector；今天之后、minDate 之前的日期不可选。
 */
public class CalendarView extends RecyclerView {

    /**
     * Defaults to a fresh config, so the view works without setCalendarConfig. Changes take effect
     * on the next render or rebind.
     */
    private CalendarConfig config = CalendarConfig.getInstance();
    private OnCalendarListener listener;
    /**
     * Backing list for the adapter. It is cleared and refilled in place, so the span lookup and
     * adapter always read the current data.
     */
    private final List<CalendarDay> days = new ArrayList<>();
    /**
     * Month key to position of that month's header. It is filled by buildCalendarData and used to
     * scroll to initMonth.
     */
    private final HashMap<String, Integer> monthIndex = new HashMap<>();

    public CalendarView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        GridLayoutManager manager = new GridLayoutManager(context, 7);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header cells take all 7 columns, so each month starts on a new row.
                return days.get(position).getType() == CalendarDay.TYPE_MONTH ? 7 : 1;
            }
        });
        setLayoutManager(manager);
        setAdapter(new DayAdapter());
    }

    public void setCalendarConfig(CalendarConfig config) {
        this.config = config;
    }

    public void setOnCalendarListener(OnCalendarListener listener) {
        this.listener = listener;
    }

    public void render() {
        days.clear();
        days.addAll(DateRangeSelector.buildCalendarData(monthIndex, config));
        // Refreshes the grid before scrolling, so the target position exists.
        getAdapter().notifyDataSetChanged();
        // If initMonth is null or not among the built months, no scroll happens.
        Integer index = monthIndex.get(config.getInitMonth());
        if (index != null) {
            ((GridLayoutManager) getLayoutManager()).scrollToPositionWithOffset(index, 0);
        }
    }

    /**
     * 清除选中状态
     */
    public void reset() {
        // Only the shared selector is cleared. The grid redraws only after a later notify or
        // render.
        DateRangeSelector.reset();
    }

    private boolean isSelectable(Date date) {
        Date min = config.getMinDate();
        // A day is selectable when it is not after now and not before minDate. Dates later today
        // compare as after, but day cells usually hold a day's start.
        return !date.after(new Date()) && (min == null || !DateRangeSelector.isBefore(date, min));
    }

    private boolean isSelected(Date date) {
        DateRangeSelector selector = DateRangeSelector.getInstance();
        // Single mode compares against one stored date, and range mode highlights the start, the
        // end and every day between.
        if (config.getSelectMode() == 0) {
            return DateRangeSelector.isSameDay(date, selector.getSingleDate());
        }
        return selector.isStartDay(date) || selector.isEndDay(date) || selector.isInRange(date);
    }

    private void onDayClick(Date date) {
        DateRangeSelector selector = DateRangeSelector.getInstance();
        if (config.getSelectMode() == 0) {
            selector.setSingleDate(date);
            if (listener != null) {
                listener.onDateSelected(date);
            }
        } else {
            // In range mode the selector decides whether this tap sets the start or the end.
            selector.selectDate(date);
            if (listener != null) {
                // Once both ends exist the range is reported. Otherwise only the start so far is
                // reported.
                if (selector.isRangeSelected()) {
                    listener.onRangeSelected(selector.getStartDate(), selector.getEndDate());
                } else {
                    listener.onDateSelected(selector.getStartDate());
                }
            }
        }
        // A full redraw is needed because a range tap can change the highlight of many cells.
        getAdapter().notifyDataSetChanged();
    }

    private class DayAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            final CalendarDay day = days.get(position);
            // Recycled views keep their old click listener and background, so both are reset
            // before binding.
            textView.setOnClickListener(null);
            textView.setBackgroundColor(Color.TRANSPARENT);
            if (day.getType() == CalendarDay.TYPE_MONTH) {
                textView.setText(day.getMonthKey());
                textView.setTextColor(Color.DKGRAY);
            } else if (day.getDate() == null) {
                textView.setText("");
            } else {
                textView.setText(String.valueOf(day.getDayOfMonth()));
                boolean selectable = isSelectable(day.getDate());
                textView.setTextColor(selectable ? Color.BLACK : Color.LTGRAY);
                // Selection overrides the color set above with white on red, even for a day that
                // is not selectable.
                if (isSelected(day.getDate())) {
                    textView.setBackgroundColor(0xFFE53935);
                    textView.setTextColor(Color.WHITE);
                }
                // Unselectable days get no click listener, so taps on them do nothing.
                if (selectable) {
                    textView.setOnClickListener(v -> onDayClick(day.getDate()));
                }
            }
        }

        @Override
        public int getItemCount() {
            return days.size();
        }
    }
}
