package com.garreza.yue;

import android.app.Dialog;
import android.content.Intent;

import com.garreza.yue.module.welcome.AppStartActivity;
import com.garreza.yue.module.welcome.ProtocolPrivacyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void launcherActivityShowsThePrivacyDialogOnFirstStart() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name;
        assertEquals(AppStartActivity.class.getName(), launcher);

        Robolectric.buildActivity(AppStartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog instanceof ProtocolPrivacyDialog);
        assertTrue(dialog.isShowing());
    }
}
