/*
 * Shared setup for the reminder tests. Each test class starts and stops StandInServer once, and
 * signIn logs a named user in through SignApi before any screen opens. Screens are started from
 * the intent recorded on the previous activity. Every wait polls on the real clock and idles the
 * Robolectric main looper, so that posted callbacks and server answers get processed. The text
 * helpers walk the view tree depth-first to read or find what is visible.
 */
package com.veltarel.convenience;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltarel.sign.SignInHelper;
import com.veltarel.sign.api.ResponseCallback;
import com.veltarel.sign.api.SignApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.UserBean;
import org.veltarel.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the reminder tests share: the server stand-in, a signed-in user, screens started from their intents. */
abstract class RemindTestBase {

    /**
     * The server lives for the whole class, so state it holds carries across the tests within one
     * class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Signs in through the app's password login, as the sign-in screen does; returns the screen it ran on. */
    static Activity signIn(String name) {
        // A blank activity gives the login a context. Screens opened later are started from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the callback flip the flag that the wait below polls.
        boolean[] done = {false};
        SignApi.loginWithPassword(name, "pw", "uuid", "device", new ResponseCallback<BaseObjectResponse<UserBean>>() {
            @Override
            public void onSuccess(BaseObjectResponse<UserBean> response) {
                SignInHelper.handleLogin(from, response.getData(), name, "pw", 0, 1);
                done[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> done[0]);
        return from;
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls up to 1500 times at 20 ms, about 30 s. Each turn idles the main looper so queued
        // callbacks run. A condition still false at the end returns without failing.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep turns into a test failure instead of a silent early return.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets answers already under way arrive (half a second). */
    static void settle() {
        // The end time is fixed once before the wait, so the loop idles the looper until the clock
        // passes it.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the screen that {@code from} asked for (EmptyActivity hosting the named fragment). */
    static FragmentActivity next(Activity from) {
        // Idling first lets any pending start request be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric removes the returned intent from the queue, so every call starts the next
        // recorded screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            // Builds the activity class named in the intent with that intent. setup() takes it
            // through create, start and resume so its fragment loads.
            return (FragmentActivity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity host) {
        // Takes the first fragment in the host's manager, which here is the screen's own fragment.
        return (F) host.getSupportFragmentManager().getFragments().get(0);
    }

    static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // Joining with "|" lets a test match neighbouring texts as one string, such as "a|b".
        return String.join("|", texts);
    }

    /** The first view showing a text that starts with {@code prefix}, or null. */
    static View withText(View v, String prefix) {
        // Walks the tree in pre-order and returns the first match, so a parent's text wins over a
        // child's.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView child) that shows a text starting with {@code prefix}, or null. */
    static View row(View root, String prefix) {
        View v = withText(root, prefix);
        // Climbs from the matched text until its parent is the RecyclerView, so the row itself
        // gets the click. A prefix that matches nothing gives null.
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void collect(View v, List<String> texts) {
        // A view that is not visible is skipped with its whole subtree, so hidden texts never
        // reach the joined string.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the joined string has no empty segments between bars.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
