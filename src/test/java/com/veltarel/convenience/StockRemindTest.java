/*
 * Exercises the stock-reminder flow for instrument SH600100 under Robolectric against the local
 * server. It covers adding, editing, switching and deleting through the screens, and checks the
 * list both for this instrument and for every instrument. Some tests skip the screens: they create
 * reminders through RemindStockViewModel or call RemindApi's requests directly. Every test signs
 * in under its own name, so its reminders start from an empty list. Results are read from the
 * joined visible texts, from toasts, or from LiveData watched with observeForever.
 */
package com.veltarel.convenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltarel.account.UserPrefs;
import com.veltarel.convenience.api.RemindApi;
import com.veltarel.convenience.databinding.RemindAddStockFragmentBinding;
import com.veltarel.convenience.model.StockNoticeItemParam;
import com.veltarel.convenience.model.StockRemindItemBean;
import com.veltarel.convenience.model.StockRemindItemBeanAdapt;
import com.veltarel.convenience.model.StockRemindItemModelInfo;
import com.veltarel.convenience.ui.stock.StockRemindAddEditFragment;
import com.veltarel.convenience.vm.RemindStockViewModel;
import com.veltarel.mvvm.Response;
import com.veltarel.mvvm.SuccessResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.arouter.remind.RemindIProvider;
import org.veltarel.baseModule.netmodel.BaseListResponse;
import org.veltarel.finance.bean.QuotesBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StockRemindTest extends RemindTestBase {

    private static FragmentActivity home(Activity from, String expected) {
        // Called with true and a stock id, the same provider entry opens the stock reminder list
        // instead of the quote list.
        ARouter.getInstance().navigation(RemindIProvider.class).setRemind(from, "SH600100", true);
        FragmentActivity home = next(from);
        waitFor(() -> texts(home.getWindow().getDecorView()).contains(expected));
        return home;
    }

    @Test
    public void addsOneOffPriceAndRiseRemindersThenMakesOneDaily() {
        Activity from = signIn("stock-remind");
        FragmentActivity home = home(from, "暂无数据");
        assertTrue(texts(home.getWindow().getDecorView()), texts(home.getWindow().getDecorView()).contains("暂无数据"));

        home.findViewById(R.id.ll_add_remind).performClick();
        FragmentActivity add = next(home);
        RemindAddStockFragmentBinding b = ((StockRemindAddEditFragment) fragment(add)).getBinding();
        // marginText stays empty until the quote loads. It is parsed as the current price on the
        // next lines, so the wait must come first.
        waitFor(() -> b.marginText.getText().length() > 0);
        assertEquals("样本银行", b.priceText.getText().toString());
        // One above the current price, formatted with two decimals in Locale.US so it matches the
        // list text exactly.
        String above = String.format(Locale.US, "%.2f", Double.parseDouble(b.marginText.getText().toString()) + 1);
        // inputDecline carries the price-at-or-above condition here, as the list row checked at
        // 630 shows.
        b.inputDecline.setIsChecked(true);
        b.inputDecline.setInputPlainText(above);
        b.inputIncrease.setIsChecked(true);
        b.inputIncrease.setInputPlainText("5");
        // layoutExpire sets the first frequency. The edit below switches to layoutSelect, and the
        // row's frequency text changes from the one at 630 to the one at 644.
        b.layoutExpire.performClick();
        b.submitButton.performClick();
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        FragmentActivity list = home(from, "价格≥");
        String shown = texts(list.getWindow().getDecorView());
        // Because texts are joined with "|", the price, channel and frequency must appear together
        // in that order.
        assertTrue(shown, shown.contains("价格≥" + above + "|推送|仅提醒一次") && shown.contains("涨幅≥5%"));

        row(list.getWindow().getDecorView(), "价格≥").performClick();
        FragmentActivity edit = next(list);
        RemindAddStockFragmentBinding e = ((StockRemindAddEditFragment) fragment(edit)).getBinding();
        waitFor(() -> e.marginText.getText().length() > 0);
        // The edit screen for a price row hides inputFail and keeps the saved price filled in.
        assertEquals(View.GONE, e.inputFail.getVisibility());
        assertEquals(above, e.inputDecline.getInputText());
        String higher = String.format(Locale.US, "%.2f", Double.parseDouble(above) + 1);
        e.inputDecline.setInputPlainText(higher);
        e.layoutSelect.performClick();
        e.submitButton.performClick();
        waitFor(() -> "编辑成功".equals(ShadowToast.getTextOfLatestToast()));
        FragmentActivity one = home(from, "价格≥" + higher);
        assertTrue(texts(one.getWindow().getDecorView()).contains("价格≥" + higher + "|推送|每天一次"));
        // The text-prefix match finds the link to the list of all instruments, whose rows show the
        // instrument name followed by a "+" text.
        withText(one.getWindow().getDecorView(), "全部").performClick();
        FragmentActivity all = next(one);
        waitFor(() -> texts(all.getWindow().getDecorView()).contains("价格≥" + higher));
        assertTrue(texts(all.getWindow().getDecorView()).contains("样本银行|+"));
        assertTrue(texts(all.getWindow().getDecorView()).contains("价格≥" + higher));
    }

    @Test
    public void switchesAReminderOffAndDeletesIt() {
        Activity from = signIn("stock-switch");
        QuotesBean quote = new QuotesBean();
        quote.id = "SH600100";
        quote.name = "样本银行";
        // At a price of 1.00, a price condition of 99.00 lies above the quote and is accepted
        // without any screen.
        quote.nowPrice = "1.00";
        new RemindStockViewModel().submitRemindConditions(quote, true, "99.00", false, "", false, "", false, "");

        FragmentActivity list = home(from, "价格≥99.00");
        Switch toggle = row(list.getWindow().getDecorView(), "价格≥").findViewById(R.id.switch_remind);
        // A new reminder starts switched on.
        assertTrue(toggle.isChecked());
        toggle.performClick();
        settle();
        // Reloading the list reads the switch state back from the server instead of from the
        // clicked widget.
        FragmentActivity again = home(from, "价格≥99.00");
        View row = row(again.getWindow().getDecorView(), "价格≥");
        assertTrue(!((Switch) row.findViewById(R.id.switch_remind)).isChecked());

        row.performLongClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The long click opens the confirmation dialog. Confirming it removes the only reminder,
        // and the empty-list text then shows.
        assertEquals("确认删除该提醒?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("暂无数据"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("暂无数据"));
    }

    private static QuotesBean quote(String id, String name) {
        QuotesBean quote = new QuotesBean();
        quote.id = id;
        quote.name = name;
        quote.nowPrice = "1.00";
        return quote;
    }

    @Test
    public void addsAReminderWithTheTimeItWasGiven() {
        signIn("stock-time");
        String token = UserPrefs.getInstance().getToken();
        boolean[] added = {false};
        // Sends the request straight to RemindApi with the signed-in token and a period of "168".
        RemindApi.INSTANCE.getRequests().addStockRemind(token, "SH600100", "样本银行", "168",
                Collections.singletonList(new StockNoticeItemParam("6", "99.00")), resp -> added[0] = true);
        waitFor(() -> added[0]);
        List<StockRemindItemModelInfo> found = new ArrayList<>();
        RemindApi.INSTANCE.getRequests().listStockRemind(token, "SH600100", resp -> {
            if (resp instanceof SuccessResponse) {
                // A SuccessResponse carries a list response, and its rows are gathered for the
                // check below.
                found.addAll(((BaseListResponse<StockRemindItemModelInfo>) resp.getData()).data);
            }
        });
        waitFor(() -> !found.isEmpty());
        StockRemindItemBean item = found.get(0).getRemindParamList().get(0);
        // 168 hours is 168 × 3,600,000 ms = 604,800,000 ms between the stored start and end times.
        assertEquals(168 * 3600_000L, Long.parseLong(item.getEndTimeStamp()) - Long.parseLong(item.getStartTimeStamp()));
    }

    @Test
    public void listsTheRemindersOfEveryInstrumentAtOnce() {
        signIn("stock-two");
        new RemindStockViewModel().submitRemindConditions(quote("SH600100", "样本银行"), true, "99.00", false, "", false, "", false, "");
        new RemindStockViewModel().submitRemindConditions(quote("SZ300100", "样本科技"), true, "99.00", false, "", false, "", false, "");
        // Waits for both add requests, which run without screens, to reach the server.
        settle();

        RemindStockViewModel model = new RemindStockViewModel();
        List<Response<List<StockRemindItemBeanAdapt>>> posted = new ArrayList<>();
        // With no lifecycle owner in the test, observeForever is the way to receive every posted
        // value.
        model.getRemindList().observeForever(posted::add);
        // A null argument loads the reminders of every instrument, so rows from both ids must
        // appear.
        model.loadRemindList(null);
        waitFor(() -> !posted.isEmpty());
        settle();
        // After a further wait exactly one value must have been posted, so the load sends no
        // second update.
        assertEquals(1, posted.size());
        List<String> qids = new ArrayList<>();
        for (StockRemindItemBeanAdapt row : posted.get(0).getData()) {
            qids.add(row.getQid());
        }
        assertTrue(qids.toString(), qids.contains("SH600100") && qids.contains("SZ300100"));
    }

    @Test
    public void switchingAReminderEndsTheLoading() {
        signIn("stock-loading");
        new RemindStockViewModel().submitRemindConditions(quote("SH600100", "样本银行"), true, "99.00", false, "", false, "", false, "");
        settle();
        RemindStockViewModel model = new RemindStockViewModel();
        List<StockRemindItemBeanAdapt> rows = new ArrayList<>();
        // Every posted list is appended to rows, which the switch call below indexes into.
        model.getRemindList().observeForever(resp -> rows.addAll(resp.getData()));
        model.loadRemindList(null);
        waitFor(() -> !rows.isEmpty());

        model.updateRemindSwitch(rows.get(1), false, 1);
        // Waits for the switch answer, then checks that loading has been set back to false.
        waitFor(() -> model.getIndexAction().getValue() != null);
        assertTrue(model.getIndexAction().getValue() instanceof SuccessResponse);
        assertFalse(model.getLoading().getValue());
    }
}
