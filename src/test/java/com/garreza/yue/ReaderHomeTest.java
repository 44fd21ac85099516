/*
 * Checks which home screen IntentNavigator.openHome starts and how the reader home behaves. By
 * default it opens the shop home, HomeTabActivity; with ReaderApp set through @Config,
 * R.bool.reader_variant reads true and it opens HomeActivity instead. openHome records the intent
 * started from a throwaway activity, open builds HomeActivity from that intent into the home
 * field, and click taps a view and returns whatever it started. Further tests cover the logout
 * confirmation and the back-twice exit.
 */
package com.garreza.yue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.PopupWindow;

import com.garreza.yue.api.UserService;
import com.garreza.yue.application.TestMyApplication;
import com.garreza.yue.module.download.DownloadManageActivity;
import com.garreza.yue.module.homepage.BookShelfEditActivity;
import com.garreza.yue.module.homepage.HomeActivity;
import com.garreza.yue.module.hometab.HomeTabActivity;
import com.garreza.yue.module.login.LoginActivity;
import com.garreza.yue.module.search.SearchActivity;
import com.garreza.yue.utils.IntentNavigator;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderHomeTest extends AppTestBase {

    /** The reader build: the app with R.bool.reader_variant true. */
    public static class ReaderApp extends TestMyApplication {
        /**
         * Built once and cached, so every call returns the same wrapped instance.
         */
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Copies the base assets, display metrics and configuration into a new Resources
                // that overrides only getBoolean.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // The reader_variant id reads true whatever the resource holds; every
                        // other id falls through to the base value.
                        return id == R.bool.reader_variant || super.getBoolean(id);
                    }
                };
            }
            return resources;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    /** openHome as the start screens call it, from an activity. */
    private Intent openHome() {
        // openHome needs an activity as caller, so a plain one is built just to capture the intent
        // it starts.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IntentNavigator.openHome(caller);
        return shadowOf(caller).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent started) {
        // The screen is compared by class name from the intent's component; a null intent or
        // component throws rather than failing the assert.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private void open() {
        Intent started = openHome();
        assertOpens(HomeActivity.class, started);
        // Building from the started intent gives HomeActivity the same extras openHome put on it.
        home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
    }

    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    @Config(application = ReaderApp.class)
    public void readerBuildOpensTheReaderHomeWithTabsDrawerPopupAndSearch() {
        open();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("书架", tabs.getTabAt(0).getText().toString());
        assertEquals("推荐", tabs.getTabAt(1).getText().toString());

        // Logged out: the login row shows and the sign-out row is hidden; the test then expects
        // the login row to open LoginActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_button_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sign_out_view).getVisibility());
        assertOpens(LoginActivity.class, click(R.id.login_button_view));
        assertOpens(DownloadManageActivity.class, click(R.id.book_cache_view));
        assertOpens(SearchActivity.class, click(R.id.search_view));

        home.findViewById(R.id.home_top_right_view).performClick();
        // The popup is taken from the application's shadow as the most recent popup window.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.edit_book_shelf).performClick();
        assertOpens(BookShelfEditActivity.class, shadowOf(home).getNextStartedActivity());
        // Choosing the edit item also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void shopBuildOpensTheShopHome() {
        // No @Config here, so the default test application runs and openHome picks the shop home.
        assertOpens(HomeTabActivity.class, openHome());
    }

    @Test
    public void logoutAsksFirstThenClearsTheUser() {
        // Logged in first, so the login row starts hidden.
        logIn("s");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.login_button_view).getVisibility());

        home.findViewById(R.id.sign_out_view).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button cancels; after 100 ms the same user, id 10001, is still logged in.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals("10001", UserService.getUserId());

        home.findViewById(R.id.sign_out_view).performClick();
        // Confirming with the positive button logs out; once isLoggedIn is false the two rows swap
        // back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("logout", () -> !UserService.isLoggedIn());
        assertEquals(View.VISIBLE, home.findViewById(R.id.login_button_view).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.sign_out_view).getVisibility());
    }

    @Test
    public void backTwiceExits() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back press only shows the exit toast; the second finishes the activity.
        home.onBackPressed();
        assertEquals(home.getString(R.string.home_exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
