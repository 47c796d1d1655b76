/*
 * Calls the stock and quote reminder view models directly to check how their input checks refuse
 * or accept conditions, without going through any screen. A refusal must show a toast and leave
 * the loading value untouched. A loading value left at null shows that no request was sent. Each
 * test builds a fresh view model over the same quote, which sits at 10.00 with day limits of 11.00
 * and 9.00 and a tick of 0.01.
 */
package com.veltarel.convenience;

import com.veltarel.convenience.model.RemindQuoteItemBeanAdapt;
import com.veltarel.convenience.model.StockRemindItemBeanAdapt;
import com.veltarel.convenience.vm.QuoteRemindViewModel;
import com.veltarel.convenience.vm.RemindStockViewModel;
import com.veltarel.mvvm.SuccessResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.veltarel.finance.bean.QuotesBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the add and edit screens run before a reminder is sent: each refusal toasts and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class RemindRulesTest extends RemindTestBase {

    private final QuotesBean quote = new QuotesBean();

    @Before
    public void signedInWithAQuote() {
        // Submissions need a signed-in user, so each test signs in before its first call.
        signIn("rules");
        quote.id = "SH600100";
        quote.name = "样本银行";
        quote.nowPrice = "10.00";
        quote.lastClose = "10.00";
        quote.upPrice = "11.00";
        quote.downPrice = "9.00";
        quote.mp = "1.00";
        quote.minPrice = "0.01";
        quote.digits = 2;
    }

    /**
     * Resets the toasts first so that a toast left over from an earlier call cannot satisfy the
     * assert.
     */
    private static void refused(String toast, Runnable submit, androidx.lifecycle.LiveData<?> loading) {
        ShadowToast.reset();
        submit.run();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull("a request went out", loading.getValue());
    }

    @Test
    public void stockConditionsMustLieOnTheRightSideOfTheQuoteAndWithinTheDayLimits() {
        RemindStockViewModel vm = new RemindStockViewModel();
        // The first condition is a price at or above the quote, so 9.99 against 10.00 lies on the
        // wrong side.
        refused("您设置的第一个条件价格低于当前价", () -> vm.submitRemindConditions(quote, true, "9.99", false, "", false, "", false, ""), vm.getLoading());
        refused("您设置的第二个条件价格高于当前价", () -> vm.submitRemindConditions(quote, false, "", true, "10.01", false, "", false, ""), vm.getLoading());
        refused("涨幅不得为空", () -> vm.submitRemindConditions(quote, false, "", false, "", true, "", false, ""), vm.getLoading());
        // A limit of 11.00 on a close of 10.00 allows at most 10%, so 10.5 is refused. A rise of
        // 10 is accepted further down.
        refused("您设置的第三个条件超出单日最高涨幅", () -> vm.submitRemindConditions(quote, false, "", false, "", true, "10.5", false, ""), vm.getLoading());
        refused("跌幅不得为空", () -> vm.submitRemindConditions(quote, false, "", false, "", false, "", true, ""), vm.getLoading());
        refused("您设置的第四个条件超出单日最高跌幅", () -> vm.submitRemindConditions(quote, false, "", false, "", false, "", true, "10.5"), vm.getLoading());
        // The blanked refusals (no quote, an empty or wrong-side edit) toast an empty text and send nothing either.
        refused("", () -> vm.submitRemindConditions(null, true, "11", false, "", false, "", false, ""), vm.getLoading());
        StockRemindItemBeanAdapt up = new StockRemindItemBeanAdapt();
        up.setCompare("6");
        // An empty price and a price of 9.5 under the 10.00 quote are both refused for this
        // compare code.
        refused("", () -> vm.updateRemindPrice(quote, up, "", true), vm.getLoading());
        refused("", () -> vm.updateRemindPrice(quote, up, "9.5", true), vm.getLoading());
        StockRemindItemBeanAdapt rise = new StockRemindItemBeanAdapt();
        rise.setCompare("12");
        // The price 11 lies outside the day limit for this compare code, so the edit is refused.
        refused("超出单日最高涨幅", () -> vm.updateRemindPrice(quote, rise, "11", true), vm.getLoading());

        // Against this quote a rise of 0.5 returns an error text and a rise of 5 returns an empty
        // one.
        assertEquals("低于当前涨幅", vm.getIncreaseError(quote, "0.5"));
        assertEquals("", vm.getIncreaseError(quote, "5"));
        vm.submitRemindConditions(quote, true, "10.00", false, "", true, "10", false, "");
        // A valid submission sets loading to TRUE at once. The add result then arrives later from
        // the server.
        assertEquals(Boolean.TRUE, vm.getLoading().getValue());
        waitFor(() -> vm.getAddResult().getValue() != null);
        assertTrue(vm.getAddResult().getValue() instanceof SuccessResponse);
    }

    @Test
    public void quoteConditionsNeedPricesAndAFloatOfAtLeastTheQuotesTick() {
        QuoteRemindViewModel vm = new QuoteRemindViewModel();
        refused("获取品种信息失败", () -> vm.createPriceAlert(null, true, true, "11", false, "", false, "", "", false, "", "", true), vm.getLoading());
        refused("您设置的第一个条件价格低于当前价", () -> vm.createPriceAlert(quote, true, true, "9.99", false, "", false, "", "", false, "", "", true), vm.getLoading());
        refused("您设置的第二个条件价格高于当前价", () -> vm.createPriceAlert(quote, true, false, "", true, "10.01", false, "", "", false, "", "", true), vm.getLoading());
        refused("价格不得为空", () -> vm.createPriceAlert(quote, true, false, "", false, "", true, "", "0.1", false, "", "", true), vm.getLoading());
        refused("浮点不得为空", () -> vm.createPriceAlert(quote, true, false, "", false, "", false, "", "", true, "10", "", true), vm.getLoading());
        // A float of 0.005 is finer than the quote's 0.01 tick, so it is refused with the quote's
        // name in the message.
        refused("样本银行的报价最小变动单位是0.01", () -> vm.createPriceAlert(quote, true, false, "", false, "", true, "10", "0.005", false, "", "", true), vm.getLoading());

        RemindQuoteItemBeanAdapt fall = new RemindQuoteItemBeanAdapt();
        fall.setCompare("1");
        // Edits are checked by the saved compare code. Under "1" an empty price and a price of
        // 10.5 above 10.00 are refused.
        refused("价格不得为空", () -> vm.modifyPriceAlert(fall, true, true, 24, true, "", "", quote), vm.getLoading());
        refused("您设置的价格高于当前价", () -> vm.modifyPriceAlert(fall, true, true, 24, true, "10.5", "", quote), vm.getLoading());
        RemindQuoteItemBeanAdapt continuous = new RemindQuoteItemBeanAdapt();
        continuous.setCompare("3");
        refused("浮点不得为空", () -> vm.modifyPriceAlert(continuous, true, true, 24, true, "10", "", quote), vm.getLoading());

        assertEquals("低于当前价", vm.validateBelowPrice(quote, "9.5"));
        assertEquals("高于当前价", vm.validateAbovePrice(quote, "10.5"));
        assertEquals("", vm.validateAbovePrice(quote, "10.00"));
        // A float of 0.5 around 10 gives 10.50 and 9.50, formatted with the quote's two digits.
        assertEquals("价格≥10.50或≤9.50时提醒", vm.buildFloatHint(quote, "10", "0.5"));
    }
}
