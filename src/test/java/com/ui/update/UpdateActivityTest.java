/*
 * Drives the app's update flow under Robolectric against the stub server. Each home start of
 * ShopUIMainActivity starts UpdateService, which the helper then runs with that same intent; the
 * service fetches the server's offer and stores it in AppConfigPrefs. A later home start prompts
 * with UpdateActivity from what was stored, so each step that expects a prompt, or none, first
 * waits for the stored values to change. The second test runs the service's queued requests itself
 * on a paused executor, so it can count toasts after each check.
 */
package com.ui.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.utils.AppConfigPrefs;
import com.ui.AppTest;
import com.ui.R;
import com.ui.main.ShopUIMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: a home start checks for a newer version; the next home start prompts for it, and once the
 * server offers none the prompt stays away. A check the user asks for says "up to date" only then.
 */
public class UpdateActivityTest extends AppTest {

    /**
     * Runs after every test, even one that failed before its own reset, so no newer version stays
     * on offer.
     */
    @After
    public void noNewerVersion() throws Exception {
        server.setLatestVersion(0, "", "", false, "");
    }

    @Test
    public void newerVersionIsStoredAndPromptedOnNextHomeStart() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // The stub sends this offer only to a check whose vc query is below 2; any other check
        // gets the all-empty, zero offer.
        server.setLatestVersion(2, "2.0", server.url() + "/app-2.0.apk", false, "新版本：修复问题");
        // This first start only stores the offer; the prompt is expected on the next start.
        startHomeAndRunUpdateCheck();
        // the prompt reads code, message and URL; the service stores the URL last of them
        waitUntil(() -> AppConfigPrefs.getUpdateUrl(app).endsWith("/app-2.0.apk"));

        ShopUIMainActivity home = startHomeAndRunUpdateCheck();
        // The second start finds the stored newer version and opens the prompt.
        Intent prompt = shadowOf(home).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), prompt.getComponent().getClassName());
        // setup takes the prompt through its lifecycle to resumed with the intent the home screen
        // built, so the extras it reads are the ones the home screen put there.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, prompt).setup().get();
        assertEquals("新版本：修复问题", ((TextView) update.findViewById(R.id.update_msg)).getText().toString());
        // The offer was sent with force false, and in that case the close button is expected to be
        // visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.close_btn).getVisibility());
        // Tapping update is expected to hand the stored download URL on as an ACTION_VIEW intent.
        update.findViewById(R.id.update).performClick();
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/app-2.0.apk", download.getDataString());

        server.setLatestVersion(0, "", "", false, "");
        startHomeAndRunUpdateCheck(); // prompts once more from the stored version while the check runs
        // That prompt comes from the still-stored version, so it is dropped here; otherwise the
        // last assertion would see it instead of what the final start opens.
        shadowOf(app).clearNextStartedActivities();
        // Waits until the service has stored the zero version code taken from the empty offer.
        waitUntil(() -> AppConfigPrefs.getUpdateVersionCode(app) == 0);
        home = startHomeAndRunUpdateCheck();
        // With version code 0 stored, a home start is expected to open no prompt at all.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void checkAskedByUserSaysUpToDateOnlyWithoutNewerVersion() throws Exception {
        // AsyncTask work goes to this paused executor and runs only when runAll is called, so each
        // check has finished before the toast count is read.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        server.setLatestVersion(2, "2.0", server.url() + "/app-2.0.apk", false, "新版本：修复问题");
        checkByHand(requests);
        // While a newer version is offered, a check the user asked for shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        server.setLatestVersion(0, "", "", false, "");
        checkByHand(requests);
        // The count covers the whole test, so 1 means the first check showed nothing and only the
        // second one toasted.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /** Runs the update service as a check the user asked for, to its end: its toast, if any, is shown. */
    private static void checkByHand(PausedExecutorService requests) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // need_toast is the extra that marks the check as one the user asked for.
        Intent check = new Intent(app, UpdateService.class).putExtra("need_toast", true);
        Robolectric.buildService(UpdateService.class, check).create().startCommand(0, 1);
        // runAll before the service has queued its request would run nothing, so the helper waits
        // for the queue first.
        waitUntil(requests::hasQueuedTasks);
        requests.runAll();
        // Idling the main looper runs what the finished tasks posted there, including any toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen and runs the update service it starts; returns the home screen. */
    private static ShopUIMainActivity startHomeAndRunUpdateCheck() {
        Application app = RuntimeEnvironment.getApplication();
        ShopUIMainActivity home = Robolectric.buildActivity(ShopUIMainActivity.class,
                new Intent(app, ShopUIMainActivity.class)).setup().get();
        // The home screen must have started UpdateService, or the assertion fails; the same intent
        // is then used to run the service, so its extras are kept.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        return home;
    }
}
