/*
 * Checks shared widgets one at a time on an EmptyActivity built fresh for each test. Each test
 * creates a widget in code and, where drawing or layout matters, sizes it with exact measure
 * specs. It then feeds input by click, text or key events. Finally it asserts what the widget
 * reports, or which toast or callback it produced. The dialog and popup tests find their views
 * through Robolectric's records of the latest dialog, toast and popup window, not through
 * references returned by the widgets.
 */
package org.veltarel.finance.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gkoudai.middleware.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.ellalix.toast.DateFormatter;
import org.ellalix.widget.GKDTabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.common.QuotesCustomFeModule;
import org.veltarel.finance.trade.modules.TradeTransactionModel;
import org.veltarel.finance.view.PasswordView;
import org.veltarel.finance.widget.calendar.DatePickerPopup;

/** The widgets other parts show: the favourites group name dialog and the calendar date picker. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    /**
     * JUnit creates a new test instance per test, so every test gets its own set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();

    /**
     * A group with the given name, "0" as its second argument, and an empty map; the dialog checks
     * compare names only.
     */
    private static QuotesCustomFeModule group(String name) {
        return new QuotesCustomFeModule(name, "0", new LinkedHashMap<>());
    }

    @Test
    public void groupNameDialogChecksTheNameAndRenames() {
        List<String> confirmed = new ArrayList<>();
        ChangeCustomFeDialog names = new ChangeCustomFeDialog(activity);
        // The callback records "index:name", so the assertions check both the index passed in and
        // the name confirmed.
        names.setCallback((name, index) -> confirmed.add(index + ":" + name));
        List<QuotesCustomFeModule> groups = Arrays.asList(group("贵金属"), group("原油"));

        // Index -1 is passed for the first round and comes back unchanged as the callback's index.
        // The groups list supplies the names used for the duplicate check.
        names.show(-1, groups);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_new_email);
        View ok = dialog.findViewById(R.id.dl_btn_bottom_ok);
        // An empty name is refused with a toast, and the dialog stays open.
        ok.performClick();
        assertEquals("组名不得为空", ShadowToast.getTextOfLatestToast());
        input.setText("原油");
        ok.performClick();
        assertEquals("操作失败，分组名称重复", ShadowToast.getTextOfLatestToast());
        // This name is refused as a duplicate even though neither group has it.
        input.setText("全部");
        ok.performClick();
        assertEquals("操作失败，分组名称重复", ShadowToast.getTextOfLatestToast());
        // Text the input does not accept is cleared as soon as it is set, and a toast is shown,
        // before any click.
        input.setText("abc123");
        assertEquals("", input.getText().toString());
        assertEquals("只允许输入中文和英文", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts may reach the callback or close the dialog.
        assertTrue(dialog.isShowing() && confirmed.isEmpty());
        // An accepted name closes the dialog; the callback entry is checked after the second
        // round.
        input.setText("农产品");
        ok.performClick();
        assertFalse(dialog.isShowing());

        // Showing again with index 1 prefills that group's name into the same input view found in
        // the first round, so the views are reused.
        names.show(1, groups);
        assertEquals("原油", input.getText().toString());
        input.setText("能源");
        ok.performClick();
        assertEquals(Arrays.asList("-1:农产品", "1:能源"), confirmed);
    }

    /**
     * Uses the default time zone and keeps the current time of day, stepping back by calendar
     * days.
     */
    private static Date daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -days);
        return day.getTime();
    }

    /** The calendar's cell showing this day of the month the popup opened on. */
    private static TextView cell(ViewGroup calendar, int dayOfMonth) {
        // Each child is cast to TextView. Child 0 is never matched, and when several children show
        // the number, the lowest index wins.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            TextView cell = (TextView) calendar.getChildAt(i);
            if (i > 0 && cell.getText().toString().equals(String.valueOf(dayOfMonth))) {
                return cell;
            }
        }
        throw new AssertionError("no cell " + dayOfMonth);
    }

    private static ViewGroup shownCalendar() {
        // The popup is shown through the main looper, so the looper is idled before Robolectric is
        // asked for the latest popup window.
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The content is measured and laid out by hand at 1080 by 1920 before its calendar cells
        // are looked up and clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        return content.findViewById(R.id.calendarView);
    }

    @Test
    public void singleDatePickerConfirmsTheTappedDay() {
        Date shown = daysAgo(40);
        List<Date> picked = new ArrayList<>();
        // In this single-date form the callback must get a null end, and it dismisses the popup
        // itself.
        new DatePickerPopup(activity, shown, (popup, start, end) -> {
            picked.add(start);
            assertNull(end);
            popup.dismiss();
        }).show();
        cell(shownCalendar(), 5).performClick();
        assertEquals(1, picked.size());
        // The chosen date must fall in the same year and month as the date the popup opened on,
        // with day 05.
        assertEquals(DateFormatter.format(shown, "yyyy/MM") + "/05", DateFormatter.format(picked.get(0), "yyyy/MM/dd"));
    }

    @Test
    public void rangePickerNeedsBothEndsAndCountsTheDays() {
        Date start = daysAgo(60);
        List<String> ranges = new ArrayList<>();
        // The range form used here takes a start date and null. Its callback reports from and to
        // as two-digit days joined by a dash.
        new DatePickerPopup(activity, start, null,
                (popup, from, to) -> ranges.add(DateFormatter.format(from, "dd") + "-" + DateFormatter.format(to, "dd"))).show();
        ViewGroup calendar = shownCalendar();
        View contentView = (View) calendar.getParent();
        // tv_confirm is not inside the calendar, so parents are walked up until one contains it.
        // tv_data is then found under that same view.
        while (contentView.findViewById(R.id.tv_confirm) == null) {
            contentView = (View) contentView.getParent();
        }
        TextView text = contentView.findViewById(R.id.tv_data);
        View confirm = contentView.findViewById(R.id.tv_confirm);

        // After taps on 10 and then 4, the start reported later is 04. With no end chosen yet,
        // confirm is refused with a toast.
        cell(calendar, 10).performClick();
        cell(calendar, 4).performClick();
        confirm.performClick();
        assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
        cell(calendar, 12).performClick();
        // Once 12 is tapped, the label ends with the end day and a count of 8 days, which is 12
        // minus 4.
        assertTrue(text.getText().toString().endsWith("/12 (共8天)"));
        confirm.performClick();
        // Only one range reaches the callback, and that happens on the final confirm.
        assertEquals(Arrays.asList("04-12"), ranges);
    }

    @Test
    public void fundFlowChartWithoutFlowsStaysEmpty() {
        // With both lists empty, the chart given a 1080 px width must still report a positive raw
        // height.
        FundFlowHorizontalView chart = new FundFlowHorizontalView(activity);
        chart.setLayoutParams(new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        chart.setData(new ArrayList<>(), new ArrayList<>());
        assertTrue(chart.getRawHeight() > 0);
    }

    @Test
    public void tabsGivenMoreTitlesAfterTheyWereBuiltStillSelectATab() {
        ScrollButton tabs = new ScrollButton(activity);
        // Two titles are set and the view is measured, then a three-title array replaces them.
        // setPosition(1) must still hold after that rebuild.
        tabs.setContentStr(new String[]{"日", "周"});
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        tabs.setContentStr(new String[]{"日", "周", "月"});
        tabs.setPosition(1);
        assertEquals(1, tabs.getPosition());
    }

    @Test
    public void aStepperWhoseDecimalsWereLoweredTakesAnEditOfItsLongerValue() {
        TradeRangeView stepper = new TradeRangeView(activity);
        // 1.234 is entered with three decimals, and then digits is lowered to 2. The expected
        // 21.234 after inserting 2 at the front keeps all three decimals.
        stepper.setDigits(3);
        stepper.setInputText("1.234");
        stepper.setDigits(2);
        EditText input = stepper.findViewById(R.id.m_trade_et_input);
        input.getText().insert(0, "2");
        assertEquals("21.234", stepper.getInputText());
    }

    @Test
    public void fixedTypeOneTabsKeepTheirTabsWhenGivenNoTitles() {
        // Both attributes are built in code. After two titles are set, setContents(null) must
        // leave the two tabs in place.
        GKDTabLayout tabs = new GKDTabLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_type, "1").addAttribute(R.attr.tab_layout_type, "2").build());
        tabs.setContents(new String[]{"日", "周"});
        tabs.setContents((String[]) null);
        assertEquals(2, tabs.getTabCount());
    }

    @Test
    public void aPasswordViewMadeInCodeTakesDigitsAndDraws() {
        PasswordView password = new PasswordView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(password, new ViewGroup.LayoutParams(1080, 160));
        password.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        password.layout(0, 0, 1080, 160);
        long now = SystemClock.uptimeMillis();
        // A down touch at (10, 10) comes before the key downs, which must read as the digits 1 and
        // 2.
        password.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        password.draw(new Canvas(Bitmap.createBitmap(1080, 160, Bitmap.Config.ARGB_8888)));
        assertEquals("12", password.getPassword());
    }

    @Test
    public void fiveLevelPricesFillTheirLevels() {
        // As a layout file builds it: ten levels, each with its name, price and volume, and the divider.
        int[] ids = {R.id.tradePriceView_sell5, R.id.tradePriceView_sell4, R.id.tradePriceView_sell3,
                R.id.tradePriceView_sell2, R.id.tradePriceView_sell1, R.id.tradePriceView_buy1, R.id.tradePriceView_buy2,
                R.id.tradePriceView_buy3, R.id.tradePriceView_buy4, R.id.tradePriceView_buy5};
        // The ten levels run from sell5 down to sell1 and then buy1 to buy5. Each is a
        // TradePriceView holding name, price and volume TextViews, with the divider image after
        // them. initViews runs only once all of them are added.
        TradePriceLayout levels = new TradePriceLayout(activity);
        for (int id : ids) {
            TradePriceView level = new TradePriceView(activity);
            level.setId(id);
            for (int part : new int[]{R.id.tv_name, R.id.tv_price, R.id.tv_volume}) {
                TextView text = new TextView(activity);
                text.setId(part);
                level.addView(text);
            }
            levels.addView(level);
        }
        ImageView line = new ImageView(activity);
        line.setId(R.id.iv_trans_line);
        levels.addView(line);
        levels.initViews();
        TradeTransactionModel.CurFloatPrice buy1 = new TradeTransactionModel.CurFloatPrice();
        buy1.desc = "买1";
        buy1.price = "560.50";
        buy1.count = 12;
        // A single buy1 entry is given, and its price string must appear unchanged in buy1's price
        // text.
        levels.setData(new ArrayList<>(Arrays.asList(buy1)), false);
        TextView price = levels.findViewById(R.id.tradePriceView_buy1).findViewById(R.id.tv_price);
        assertEquals("560.50", price.getText().toString());
    }

    @Test
    public void aPasswordViewTakesAsManyDigitsAsALengthSetLater() {
        // The length is raised to 8 on a view that is neither attached nor measured. All eight key
        // downs, 1 through 8, must be kept.
        PasswordView password = new PasswordView(activity);
        password.setPasswordLength(8);
        for (int key = KeyEvent.KEYCODE_1; key <= KeyEvent.KEYCODE_8; key++) {
            password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("12345678", password.getPassword());
    }
}
