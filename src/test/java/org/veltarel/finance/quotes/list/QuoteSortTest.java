/*
 * Tests QuotesListPresenter2's sorting without any screen. A dynamic Proxy implements
 * QuotesListView and stores every list passed to onGetSortQuoteList in sorted. sort() clears
 * sorted, asks the presenter to sort, then idles the main looper until a list has been recorded,
 * since the result comes back through the view and not as a return value.
 */
package org.veltarel.finance.quotes.list;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.quotes.list.presenter.QuotesListPresenter2;
import org.veltarel.finance.quotes.list.view.QuotesListView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quote lists' sort (QuotesListPresenter2): quotes without a price stay last, "normal" keeps the order. */
@RunWith(RobolectricTestRunner.class)
public class QuoteSortTest {

    /**
     * Shared by the proxy and sort(): it is cleared before each sort, and only its first entry is
     * read.
     */
    private final List<List<QuotesBean>> sorted = new ArrayList<>();

    private static QuotesBean quote(String name, String price) {
        QuotesBean bean = new QuotesBean();
        bean.name = name;
        bean.nowPrice = price;
        return bean;
    }

    private List<String> sort(QuotesListPresenter2 presenter, List<QuotesBean> list, String type) throws Exception {
        sorted.clear();
        presenter.sortQuotesBy(list, type);
        // Allows up to 1500 passes of 20 ms, about 30 seconds. If nothing arrives, sorted.get(0)
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < 1500 && sorted.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> names = new ArrayList<>();
        for (QuotesBean bean : sorted.get(0)) {
            names.add(bean.name);
        }
        return names;
    }

    @Test
    public void quotesWithoutPriceSortLastBothWaysAndNormalKeepsTheOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuotesListView view = (QuotesListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QuotesListView.class}, (p, m, args) -> {
                    if (m.getName().equals("onGetSortQuoteList")) {
                        sorted.add((List<QuotesBean>) args[0]);
                    }
                    // Calls that return boolean get false, and all others get null.
                    return m.getReturnType() == boolean.class ? false : null;
                });
        QuotesListPresenter2 presenter = new QuotesListPresenter2(app);
        presenter.attachView(view);
        // The prices are 2.5, 0, 10.1 and 2.6, and the quote priced "0" counts as having no price.
        List<QuotesBean> list = Arrays.asList(quote("a", "2.5"), quote("none", "0"), quote("b", "10.1"), quote("c", "2.6"));

        // price_down gives 10.1, 2.6, 2.5; price_up gives 2.5, 2.6, 10.1. "none" comes last both
        // ways, and "normal" returns the input order.
        assertEquals(Arrays.asList("b", "c", "a", "none"), sort(presenter, list, "price_down"));
        assertEquals(Arrays.asList("a", "c", "b", "none"), sort(presenter, list, "price_up"));
        assertEquals(Arrays.asList("a", "none", "b", "c"), sort(presenter, list, "normal"));
        // The caller's list still starts with "a", so the sorts work on a copy.
        assertEquals("a", list.get(0).name);   // the caller's list keeps its order
    }

    /**
     * Every quote has the same price, 5.0, so only the margin, set as both marginString and
     * marginPercent, can decide the order.
     */
    private static QuotesBean changed(String name, String margin) {
        QuotesBean bean = quote(name, "5.0");
        bean.marginString = margin;
        bean.marginPercent = margin;
        return bean;
    }

    @Test
    public void unchangedQuotesSortTogetherBeforeTheRiseOrder() throws Exception {
        QuotesListView view = (QuotesListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{QuotesListView.class}, (p, m, args) -> {
                    if (m.getName().equals("onGetSortQuoteList")) {
                        sorted.add((List<QuotesBean>) args[0]);
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
        QuotesListPresenter2 presenter = new QuotesListPresenter2(RuntimeEnvironment.getApplication());
        presenter.attachView(view);
        List<QuotesBean> list = Arrays.asList(changed("up", "1.0"), changed("flat", "0"), changed("down", "-1.0"), changed("flat2", "0"));

        // Under margin_up, the two "0" quotes come first in their input order, then -1.0 before
        // 1.0.
        assertEquals(Arrays.asList("flat", "flat2", "down", "up"), sort(presenter, list, "margin_up"));
    }
}
