/*
 * Marks an account frozen on StandInServer, signs it in, then calls SignInHelper.handleLogin on an
 * empty activity and checks that it starts NoticeActivity. The notice text must mention the
 * freeze, and its bottom button opens WebViewActivity on the service page and finishes the notice.
 * A second handleLogin for the same user must not start the notice again.
 */
package org.veltarel.finance.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.gkoudai.middleware.R;
import com.veltarel.sign.SignInHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.finance.fragment.MineTabTest;
import org.veltarel.finance.view.WebViewActivity;
import org.veltarel.server.StandInServer;

/** A frozen account's sign-in brings the server's notice up; its button opens the service page. */
@RunWith(RobolectricTestRunner.class)
public class ServerNoticeTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void frozenAccountSeesTheNoticeAndOpensService() throws Exception {
        // The freeze is set before any sign-in request for this phone is made.
        StandInServer.freeze("13800000031");
        UserBean user = MineTabTest.signIn("13800000031");
        Activity signScreen = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        SignInHelper.handleLogin(signScreen, user, "13800000031", "", -1, 1);
        // handleLogin starts its activity from signScreen; the intent is read from the shadow, not
        // launched.
        Intent open = shadowOf(signScreen).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), open.getComponent().getClassName());

        Activity notice = Robolectric.buildActivity(NoticeActivity.class, open).setup().get();
        assertTrue(((TextView) notice.findViewById(R.id.dl_tv_content)).getText().toString().contains("冻结"));
        TextView ok = notice.findViewById(R.id.dl_btn_bottom_ok);
        assertEquals("咨询客服", ok.getText().toString());
        // One click must both start the service page and finish the notice, as the assertions
        // below require.
        ok.performClick();
        Intent service = shadowOf(notice).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        assertEquals("https://activity.example/s/goQQ/index.html", service.getStringExtra("url"));
        assertTrue(notice.isFinishing());

        // Shown once: a second sign-in of the frozen account brings no notice.
        SignInHelper.handleLogin(signScreen, user, "13800000031", "", -1, 1);
        Intent again = shadowOf(signScreen).getNextStartedActivity();
        // Passes when nothing was started, or when what was started is not NoticeActivity.
        assertTrue(again == null || !NoticeActivity.class.getName().equals(again.getComponent().getClassName()));
    }
}
