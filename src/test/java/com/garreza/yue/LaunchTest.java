/*
 * Follows a cold start: the launcher activity, the privacy dialog, the permission request, the ad
 * fetch and the splash ad with its countdown, plus the parts that application start-up sets up.
 * launch() checks that the manifest's MAIN/LAUNCHER activity is AppStartActivity before building
 * it. started() takes the newest started intent off the queue and checks its screen, so repeated
 * calls read intents newest first. Timings are driven with idle(), which moves the paused main
 * looper's clock.
 */
package com.garreza.yue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.garreza.yue.app.prefs.AdPagesPrefs;
import com.garreza.yue.app.prefs.ChannelPrefs;
import com.garreza.yue.app.prefs.PermissionPrefs;
import com.garreza.yue.model.AdPagesModel;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.webview.WebViewActivity;
import com.garreza.yue.module.welcome.AdActivity;
import com.garreza.yue.module.welcome.AppStartActivity;
import com.garreza.yue.module.welcome.ProtocolPrivacyDialog;
import com.garreza.yue.uiwidget.ptr.PullToRefreshHeader;
import com.garreza.yue.utils.ChannelUtils;
import com.garreza.yue.utils.PermissionUtils;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.mia.commons.widget.ptr.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private static AppStartActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(AppStartActivity.class.getName(), launcher);
        return Robolectric.buildActivity(AppStartActivity.class).setup().get();
    }

    /** The user allows what the system asks for. */
    private static void allowPermissions(Activity activity) {
        // The permission request shows up as a started activity with the system's request action,
        // which also takes it off the queue.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String[] asked = PermissionUtils.PERMISSIONS;
        // Permissions are granted before the callback, so any check the activity makes there
        // agrees with the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as allowed.
        activity.onRequestPermissionsResult(1001, asked, new int[asked.length]);
    }

    private static Intent started(Activity activity, Class<?> screen) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void startUpInitialisesEveryPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application has already started by the time the test runs, so each assertion reads
        // one part it set up.
        assertTrue(ChannelPrefs.isChannelApplied());
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(new PullToRefreshRecyclerView(app, null).getHeaderView() instanceof PullToRefreshHeader);
        assertEquals(app, FileDownloadHelper.getAppContext());
        // The downloader's connection factory is checked by making a connection to the server's
        // URL.
        assertTrue(CustomComponentHolder.getImpl().createConnection(server.baseUrl()) instanceof FileDownloadUrlConnection);
    }

    @Test
    public void aChannelOlderThanFourteenDaysIsCleared() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("generic", Context.MODE_PRIVATE).edit().putString("mia_channel_code", "c1")
                .putLong("mia_channel_update_time", System.currentTimeMillis() - 15 * 24 * 3600 * 1000L).commit();
        ChannelUtils.initChannel(app);
        assertNull(ChannelPrefs.getChannelCode());
    }

    @Test
    public void newUserAcceptsPrivacyAndTheFetchedAdOpensAfterAboutOneAndAHalfSeconds() throws Exception {
        AppStartActivity activity = launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolPrivacyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(PermissionPrefs.isPrivacyProtocolAgreed());
        allowPermissions(activity);
        // The reply is awaited with the launch clock standing still.
        for (int i = 0; i < 200 && AdPagesPrefs.getAdPages() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(AdPagesPrefs.getAdPages());

        // At 1400 ms nothing has started yet; 100 ms more reaches 1500 ms, when the ad screen is
        // due.
        idle(1400);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        idle(100);
        // The started intent carries the fetched ad, whose image URL must come from the server.
        AdPagesModel ad = (AdPagesModel) started(activity, AdActivity.class).getSerializableExtra("data");
        assertEquals(server.baseUrl() + "/img/ad-splash.jpg", ad.imageUrl);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingPrivacyClosesTheApp() {
        AppStartActivity activity = launch();
        // Cancel on the privacy dialog must close the screen without storing agreement or starting
        // anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PermissionPrefs.isPrivacyProtocolAgreed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextStartDoesNotAskAgainAndWithoutAnAdYetGoesHome() {
        launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSIONS);
        // Dialogs are counted before the second launch, so an equal count after it shows no
        // privacy dialog was shown again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Holding the stand-in's lock keeps the ad reply back, as a slow network would.
        AppStartActivity again;
        synchronized (server) {
            again = launch();
            // Within the block the ad reply cannot come, so after 1500 ms the screen must go home
            // with no ad stored.
            idle(1500);
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        started(again, HomeTabActivity.class);
        // Once the block ends the reply gets through and the ad is stored for a later start.
        waitFor("the ad stored for the next start", () -> AdPagesPrefs.getAdPages() != null);
    }

    /**
     * The controller is returned after setup so a test can pause and resume the screen.
     */
    private static ActivityController<AdActivity> splash(AdPagesModel ad) {
        return Robolectric.buildActivity(AdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("data", ad)).setup();
    }

    private static AdPagesModel ad() {
        AdPagesModel ad = new AdPagesModel();
        ad.imageUrl = server.baseUrl() + "/img/ad-splash.jpg";
        ad.downloadUrl = server.baseUrl() + "/web/ad/splash";
        return ad;
    }

    private static String countdown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.countdownTextView)).getText().toString();
    }

    @Test
    public void splashAdShowsItsImageAndGoesHomeAfterThreeSeconds() {
        AdActivity activity = splash(ad()).get();
        assertTrue(activity.findViewById(R.id.ad_imageviw).isShown());
        // The countdown starts at 3 and drops by one each second; 3100 ms in total passes the
        // three seconds, when home starts.
        assertEquals("3", countdown(activity));
        idle(1000);
        assertEquals("2", countdown(activity));
        idle(2100);
        started(activity, HomeTabActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipGoesHome() {
        AdActivity activity = splash(ad()).get();
        // The countdown container is the skip button.
        activity.findViewById(R.id.countdownContainer).performClick();
        started(activity, HomeTabActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdGoesHomeThenOpensItsLink() {
        AdActivity activity = splash(ad()).get();
        activity.findViewById(R.id.ad_imageviw).performClick();
        // Newest first: the link's page, then home under it.
        assertEquals(ad().downloadUrl, started(activity, WebViewActivity.class).getStringExtra("url"));
        started(activity, HomeTabActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterAPauseTheCountdownGoesOnFromWhereItStopped() throws Exception {
        ActivityController<AdActivity> controller = splash(ad());
        idle(1000);
        // The real-time sleep makes a full second pass outside the looper's clock as well as on
        // it.
        Thread.sleep(1000);
        controller.pause();
        // Five seconds pass while paused, yet after resume the countdown still reads 2 and nothing
        // has started, so paused time is not counted.
        idle(5000);
        controller.resume();
        assertEquals("2", countdown(controller.get()));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // 2100 ms more finishes the remaining two seconds.
        idle(2100);
        started(controller.get(), HomeTabActivity.class);
    }

    @Test
    public void withNoAdTheSplashGoesStraightHome() {
        // Without a "data" extra there is no ad to show, so the screen must go straight home.
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        started(activity, HomeTabActivity.class);
        assertTrue(activity.isFinishing());
    }
}
