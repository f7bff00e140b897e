/*
 * Base class for Robolectric tests that run the app against a StubServer. Before each test it
 * starts the server once for the whole run and points BaseHttpTask.SERVER at it. It also removes
 * the observers that earlier screens left on the shared observables and on UserManager. The
 * helpers register users, open the gate through the fetched config, build bet rows and read shown
 * texts. They either poll the main looper with a deadline or move its clock forward, and either
 * way tasks queued on the main looper run while the test waits.
 */
package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.http.BaseHttpTask;
import com.a.http.ErrorAwareCallback;
import com.a.model.TokenInfo;
import com.a.model.Selection;
import com.a.model.UserInfo;
import com.a.observable.BoundedCounter;
import com.a.observable.ClearTrigger;
import com.a.observable.NotifyTrigger;
import com.a.observable.ObservableRegistry;
import com.a.observable.RefreshTrigger;
import com.a.observable.ReloadTrigger;
import com.a.observable.ResetTrigger;
import com.a.observable.StatusTrigger;
import com.a.observable.UpdateTrigger;
import com.app.data.UserManager;
import com.app.utils.AppConfigPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/**
 * Base of the app's Robolectric tests: one stand-in server on a free loopback port for the whole
 * run, the app's server setting pointed at it, and waits that run the main looper while the app's
 * requests are answered.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The field is static, so every test in the run uses the same server.
     */
    protected static StubServer server;

    @Before
    public void pointAppAtStandIn() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, and url() then gives the address on that
            // port.
            server = StubServer.start(0);
        }
        // SERVER is set again before every test because a test may point it elsewhere, as
        // MyFragmentTest does.
        BaseHttpTask.SERVER = server.url();
        // Screens of earlier tests are never destroyed: forget them, so they don't answer this test's events.
        for (Class<? extends Observable> c : Arrays.asList(BoundedCounter.class, ClearTrigger.class,
                NotifyTrigger.class, RefreshTrigger.class, ReloadTrigger.class, ResetTrigger.class,
                StatusTrigger.class, UpdateTrigger.class)) {
            ObservableRegistry.getInstance().getObservable(c).deleteObservers();
        }
        // UserManager is observable too; its observers are cleared so that closed screens do not
        // react to a sign-up in this test.
        UserManager.getInstance().deleteObservers();
    }

    /**
     * The counter is never reset within a run, so names stay distinct even when two nanoTime
     * readings end alike.
     */
    private static int users;

    /** A new user name, unique in this run (4 to 16 bytes, as registration asks). */
    public static String newUserName() {
        // The remainder has at most 8 digits, so "user" plus 8 digits plus a counter of up to 4
        // digits is at most 16 characters. A small remainder such as 5 with counter 0 gives
        // "user50", 6 characters.
        return "user" + System.nanoTime() % 100000000L + (users++);
    }

    /**
     * Registers a new user on the stand-in and stores its token and profile in the app, as
     * RegistActivity does after a successful registration; for tests of jobs behind the login.
     */
    public static UserInfo signUp(final Context context, String name, String password) throws Exception {
        // A one-element array lets the anonymous callback hand its result to the waiting lambda
        // and to the return.
        final UserInfo[] user = new UserInfo[1];
        UserManager.getInstance().register(context, name, password, new ErrorAwareCallback() {
            public void onStart() {
            }

            public void onError(int errCode, String msg) {
                // An error answer fails the test from inside the callback.
                throw new AssertionError(msg);
            }

            public void onResult(int opCode, String msg, JSONObject data) {
                user[0] = UserInfo.fromJson(data);
                // The token is saved before the profile, so later requests from the app carry this
                // user's id and token.
                UserManager.getInstance().saveToken(context, new TokenInfo(user[0].getId(), user[0].getToken()));
                UserManager.getInstance().saveUser(context, user[0]);
            }
        });
        // The main looper is run until onResult has filled the slot, or the 15 second limit fails
        // the test.
        waitUntil(() -> user[0] != null);
        return user[0];
    }

    /** The callback of a set-up call: an error fails the test; wait with waitUntil(() -> answered.done). */
    public static class Answered implements ErrorAwareCallback {
        /**
         * The field is volatile because it is read by the polling loop in waitUntil.
         */
        public volatile boolean done;

        public void onStart() {
        }

        public void onError(int errCode, String msg) {
            throw new AssertionError(msg);
        }

        public void onResult(int opCode, String msg, JSONObject data) {
            done = true;
        }
    }

    /** Signs up a new user and opens the gate, as the jobs behind the login start; the user's name. */
    public static String signUpBehindGate(Context context) throws Exception {
        String name = newUserName();
        signUp(context, name, "pass1234");
        openGate(context);
        return name;
    }

    /** Fetches the stand-in's preset, which opens the betting and money features (webmode 1). */
    public static void openGate(Context context) throws Exception {
        UserManager.getInstance().fetchPaymentConfig(context);
        // isPassAppStore turns true once the fetched config has been stored, so it marks that the
        // fetch has finished.
        waitUntil(() -> AppConfigPrefs.isPassAppStore(context));
    }

    /** Bet rows as a play screen hands them to the rules: one group per string, numbers split on commas. */
    public static List<Selection> picks(String... rows) {
        List<Selection> out = new ArrayList<Selection>();
        for (String row : rows) {
            Selection s = new Selection();
            // Each group's code is its row index. For example, picks("1,2", "", "5") gives codes
            // 0, 1, 2 with [1,2], [] and [5]; an empty row adds no numbers.
            s.code = out.size();
            if (!row.isEmpty()) {
                s.numbers.addAll(Arrays.asList(row.split(",")));
            }
            out.add(s);
        }
        return out;
    }

    /** Runs the main looper until the condition holds, for at most 15 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Tasks that are due on the main looper run before each check, so a condition that is
            // already true returns at once without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short real sleep gives work on other threads time to progress between looper
            // runs.
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, as the user waits. */
    public static void passTime(long millis) {
        // The looper's clock moves forward and the delayed tasks due within that span run, with no
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view drops its whole subtree, even children that are visible on their own.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
