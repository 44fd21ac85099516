package com.garreza.yue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.garreza.yue.api.UserService;
import com.garreza.yue.application.TestMyApplication;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.yue.model.BookInfo;
import com.garreza.yue.model.UserInfo;
import com.mia.commons.widget.ptr.PullToRefreshBase;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import standin.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test against the stand-in server that TestMyApplication starts for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected static ApiServer server;

    @Before
    public void useServer() {
        server = TestMyApplication.server;
    }

    /** Saves user 10001 with the session, as a login does. */
    protected static void logIn(String session) {
        UserInfo user = new UserInfo();
        user.user_id = "10001";
        user.auth_session = session;
        UserService.saveUser(user);
    }

    /** The ids of the books that the list's adapter holds, in order. */
    protected static List<String> ids(PullToRefreshRecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object book : ((BaseQuickAdapter<?, ?>) list.getRefreshableView().getAdapter()).getData()) {
            ids.add(((BookInfo) book).id);
        }
        return ids;
    }

    /** How many requests the server has had on the path. */
    protected static int requests(String path) {
        return Collections.frequency(server.requestLog(), path);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(50);
        }
    }

    /**
     * Pulls to refresh twice on a loaded list. The second pull comes while the next page (asked for
     * on the server's path, the step doing what it needs) is on its way; that page's reply waits on
     * the main looper, ahead of the second pull's.
     */
    protected static void pullAgainWhileTheNextPageLoads(PullToRefreshRecyclerView list, PullToRefreshBase.OnRefreshListener puller,
            String path, Runnable step) throws InterruptedException {
        // A page still on its way would make the first pull wait for it; it comes in first.
        int before;
        do {
            before = requests(path);
            for (int i = 0; i < 10; i++) {
                idle(50);
            }
        } while (requests(path) != before);
        puller.onRefresh(list);
        runUntilRequested(path, before + 2, step);
        Thread.sleep(300);
        puller.onRefresh(list);
        Thread.sleep(300);
    }

    /**
     * Runs the main looper one task at a time, doing the step before each, until the server has had
     * the given number of requests on the path; a reply that comes after the last one waits.
     */
    private static void runUntilRequested(String path, int count, Runnable step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        boolean waited = false;
        while (requests(path) < count) {
            assertTrue("timed out waiting for " + path, System.currentTimeMillis() < end);
            step.run();
            if (!main.isIdle()) {
                main.runOneTask();
            } else if (!waited) {
                // A reply may come meanwhile; the count is checked again before anything runs.
                Thread.sleep(5);
            } else {
                main.runToNextTask();
            }
            waited = main.isIdle() && !waited;
        }
    }

    /** Lets the given time pass on the main looper, in real time too, so replies can arrive. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(Math.min(millis, 50));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The first view of the type at or inside the root, depth first; null when there is none. */
    protected static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** True when the view or one inside it is a TextView on screen showing the text. */
    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
