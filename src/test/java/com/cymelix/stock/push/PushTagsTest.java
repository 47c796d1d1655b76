/*
 * Checks that alias and tag changes made through PushTagManager reach JPush, which reports each
 * operation back as an ACTION_RECEIVE_MESSAGE broadcast. results collects those broadcasts in the
 * order they were sent. The tests cover the router call that starts push and stores the
 * registration id, adding and removing an alias together with tags, splitting a large tag set, and
 * resending an alias after one failure code but not after another.
 */
package com.cymelix.stock.push;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.cymelix.stock.helper.PushTagManager;
import com.cymelix.stock.push.message.PushMessageReceiver;
import com.cymelix.stock.push.message.PushMessageSender;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import org.ellalix.router.Router;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.veltarel.finance.common.data.Preferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push tags and the alias go to JPush through PushMessageSender; JPush's results come back to PushMessageReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushTagsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** What JPush reported back, one entry per operation: the alias, or the tags. */
    private List<Object> results() {
        // Idles first so that results posted during the test are broadcast before they are read.
        ShadowLooper.idleMainLooper();
        List<Object> list = new ArrayList<>();
        // The broadcast list holds every broadcast since the test began, so each call returns the
        // whole history. Later indices therefore count from the first operation, which is why
        // get(2) is used after removeAlias.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
                // An alias operation gives its alias, which is null after a removal; any other
                // operation gives its tags as a set, so their order does not matter.
                list.add(JPushInterface.OPERATION_ALIAS.equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))
                        ? intent.getStringExtra(JPushInterface.EXTRA_ALIAS)
                        : new HashSet<>(intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS)));
            }
        }
        return list;
    }

    @Test
    public void agreeingStartsPushAndKeepsTheRegistrationId() {
        Router.getInstance().invoke(822083592, app);
        ShadowLooper.idleMainLooper();
        // After the router call runs, the registration id stored in Preferences must be non-empty
        // and equal to the id JPush reports.
        String id = Preferences.getInstance(app).getJpushRegist();
        assertFalse(TextUtils.isEmpty(id));
        assertEquals(JPushInterface.getRegistrationID(app), id);
    }

    @Test
    public void aliasAndTagsReachThePushService() {
        // The alias is set before the tags, so result 0 is the alias and result 1 is the tag set.
        PushTagManager.addAlias(app, "u100");
        PushTagManager.applyTags(app, new HashSet<>(Arrays.asList("gkoudai_room_7", "live_3", "gold")));
        List<Object> results = results();
        assertEquals("u100", results.get(0));
        Set<?> tags = (Set<?>) results.get(1);
        assertTrue(tags.containsAll(Arrays.asList("gkoudai_room_7", "live_3", "gold")));
        // The live_ tag is also kept in the live-tag list, which removeAlias empties.
        assertTrue(PushTagManager.getLiveTags().contains("live_3"));

        PushTagManager.removeAlias(app, "u100");
        assertEquals(null, results().get(2));
        assertTrue(PushTagManager.getLiveTags().isEmpty());
    }

    @Test
    public void overAHundredFiftyTagsGoInTwoHalves() {
        Set<String> many = new HashSet<>();
        // 301 distinct tags are sent in two batches: 150 in the first and the remaining 151 in the
        // second.
        for (int i = 0; i < 301; i++) {
            many.add("t" + i);
        }
        PushTagManager.sendTagsInBatches(app, many);
        List<Object> results = results();
        assertEquals(2, results.size());
        assertEquals(150, ((Set<?>) results.get(0)).size());
        assertEquals(151, ((Set<?>) results.get(1)).size());
    }

    @Test
    public void timeoutIsRetriedAMinuteLaterOtherErrorsAreNot() {
        PushTagManager.addAlias(app, "u200");
        // The fake result reuses PushMessageSender.sequence, so the receiver matches it to the
        // alias call just made. Code 6002 after u200 gets a resend, while 6011 after u300 does
        // not.
        new PushMessageReceiver().onAliasOperatorResult(app, new JPushMessage(PushMessageSender.sequence, 6002, null, null));
        PushTagManager.addAlias(app, "u300");
        new PushMessageReceiver().onAliasOperatorResult(app, new JPushMessage(PushMessageSender.sequence, 6011, null, null));
        assertEquals(Arrays.asList("u200", "u300"), results());
        // Moving the looper clock 61 seconds ahead runs the scheduled resend, and the only new
        // broadcast is u200 again.
        ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Arrays.asList("u200", "u300", "u200"), results());
    }
}
