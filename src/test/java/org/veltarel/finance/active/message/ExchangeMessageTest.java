/*
 * Signs a user in with MineTabTest.signIn, builds the Mine fragment through ARouter into an
 * EmptyActivity, and follows its message button to the exchange notice list and then to one
 * notice. Each started activity is taken from the shadow's intent and built by hand with that
 * intent, so its extras reach the next screen. The list and the notice body are filled after
 * StandInServer replies, so both are awaited with MineTabTest.until.
 */
package org.veltarel.finance.active.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.ellalix.widget.CustomListView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.common.EmptyActivity;
import org.veltarel.finance.module_my.R;
import org.veltarel.server.StandInServer;

import static org.veltarel.finance.fragment.MineTabTest.signIn;
import static org.veltarel.finance.fragment.MineTabTest.until;

/** The Mine tab's message button: the exchange notices, then one notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeMessageTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void listsExchangeNoticesAndOpensOne() throws Exception {
        signIn("13800000011");
        FragmentActivity host = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        // Navigating the route with a context yields the fragment instance; commitNow attaches it
        // synchronously so its views exist for the click below.
        Fragment mine = (Fragment) ARouter.getInstance().build("/me/MineFragment").navigation(host);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_parent, mine).commitNow();
        host.findViewById(R.id.message).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NewMessageDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity list = Robolectric.buildActivity(NewMessageDetailActivity.class, next).setup().get();
        // CustomListView wraps a ListView; getRefreshableView gives the inner list whose adapter
        // holds the rows.
        ListView rows = ((CustomListView) list.findViewById(R.id.lv_content)).getRefreshableView();
        // Waits for more than two rows, so the row at position 1 read below exists.
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // Row 1 is rendered straight from the adapter with no recycled view, then clicked at
        // position 1 with row id 1.
        View first = rows.getAdapter().getView(1, null, rows);
        assertEquals("交易所公告", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        rows.performItemClick(first, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        Activity notice = Robolectric.buildActivity(MessageDetailMsgActivity.class, detail).setup().get();
        TextView content = notice.findViewById(R.id.tv_content);
        // The notice body is loaded after the activity opens, so the expected text is awaited
        // instead of read at once.
        until(() -> content.getText().toString().equals("关于调整部分合约保证金比例的通知。"));
    }
}
