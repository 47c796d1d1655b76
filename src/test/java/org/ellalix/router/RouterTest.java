/*
 * Checks Router.invoke dispatch by integer id using a DataGenerator whose callback records every
 * id list passed to onHttpQuotesRequest in asked. setUp makes a fresh generator and callback for
 * each test and tearDown releases it, so asked starts empty each time. A registered id's list
 * turns up as a quote request once the main looper runs; an unregistered id changes nothing and
 * the router's lookups fall back to null or FALSE.
 */
package org.ellalix.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.veltarel.tcpservice.quotes.DataGenerator;
import com.veltarel.tcpservice.quotes.QuoteCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start (RouterInitializer) registers "TcpSubscribe:04", so ids 0x04xxxxxx reach the quote socket router. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each onHttpQuotesRequest call appends its id list, so both the order and the count of
     * requests can be asserted.
     */
    private final List<List<String>> asked = new ArrayList<>();
    private DataGenerator<Object> generator;

    @Before
    public void setUp() {
        generator = DataGenerator.create(app, Object.class);
        generator.setCallback(new QuoteCallback<Object>() {
            @Override
            public void onQuoteUpdate(ArrayList<String> ids, Object data) {
            }

            @Override
            public void onHttpQuotesRequest(ArrayList<String> ids) {
                asked.add(ids);
            }
        });
    }

    @After
    public void tearDown() {
        generator.release();
    }

    @Test
    public void registeredKeyGetsItsIds() {
        // 0x04000000 carries the registered 0x04 top byte; after idling, exactly one request
        // holding both ids in order must be recorded.
        Router.getInstance().invoke(0x04000000, app, generator, Arrays.asList("XAUUSD", "EURUSD"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Arrays.asList("XAUUSD", "EURUSD")), asked);
    }

    @Test
    public void unsubscribingAnotherChannelKeepsTheSubscription() {
        // With a 1000 ms interval, idling 1000 ms lets one repeat fire: the first request plus one
        // periodic request give two entries, which holds only while the 0x04000003 call leaves the
        // subscription running.
        generator.setInterval(1000);
        Router.getInstance().invoke(0x04000000, app, generator, Arrays.asList("XAUUSD"));
        Router.getInstance().invoke(0x04000003, app, generator, "BBR");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, asked.size());
    }

    @Test
    public void unknownIdDoesNothing() {
        // 0x7E000000 maps to no registered key: invoke records nothing, getActivityClass gives
        // null, and callForResult falls back to FALSE for a Boolean result.
        Router.getInstance().invoke(0x7E000000, app, generator, Arrays.asList("XAUUSD"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(asked.isEmpty());
        assertNull(Router.getInstance().getActivityClass(0x7E000000));
        assertEquals(Boolean.FALSE, Router.getInstance().callForResult(0x7E000000, Boolean.class));
    }
}
