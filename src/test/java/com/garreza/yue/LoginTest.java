/*
 * Drives the quick-login flow of LoginActivity under Robolectric: a phone number enables the code
 * button, a click requests a code and shows a notice naming the phone, then codes are typed into
 * the code field. requestCode is the shared first step of both tests. It builds a fresh activity
 * into the activity field that field and codeButton read, so those helpers work only after it has
 * run. One test submits a code that cannot match the server's and then the real one; the other
 * advances the clock through the sixty-second countdown.
 */
package com.garreza.yue;

import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garreza.yue.api.UserService;
import com.garreza.yue.module.login.LoginActivity;
import com.garreza.yue.uiwidget.MYDeleteEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    private static final String PHONE = "13912345678";

    private LoginActivity activity;

    /**
     * The login inputs are MYDeleteEditText wrappers, so text goes to the EditText inside; an id
     * of any other view type fails the cast.
     */
    private EditText field(int id) {
        return ((MYDeleteEditText) activity.findViewById(id)).getEditText();
    }

    private TextView codeButton() {
        return activity.findViewById(R.id.quick_login_get_message_code_btn);
    }

    /** Types the phone and asks for a code; waits for the notice dialog. */
    private void requestCode() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checked before typing: with the number field empty the button starts disabled.
        assertFalse("the code button needs a phone number", codeButton().isEnabled());
        field(R.id.user_number).setText(PHONE);
        assertTrue(codeButton().isEnabled());
        codeButton().performClick();
        // The request's progress dialog also counts as the latest alert dialog, so the wait ends
        // only once something other than a ProgressDialog is showing, which is the notice.
        waitFor("the code notice", () -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(PHONE));
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightOneLogsIn() {
        // Precondition: no user is logged in before the flow starts.
        assertNull(UserService.getCurrentUser());
        requestCode();
        assertFalse(codeButton().isEnabled());
        // Right after the click the label shows the first step of the countdown, 59 seconds.
        assertEquals("59秒后重新获取", codeButton().getText().toString());

        // Chooses a code that differs from the server's: if the last code sent is "000000" it
        // types "111111", otherwise "000000".
        field(R.id.quick_login_verify_code).setText("000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        activity.findViewById(R.id.btn_next_step).performClick();
        waitFor("the server's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code keeps the screen open and logs nobody in.
        assertFalse(activity.isFinishing());
        assertNull(UserService.getCurrentUser());

        field(R.id.quick_login_verify_code).setText(server.lastCode(PHONE));
        activity.findViewById(R.id.btn_next_step).performClick();
        // A successful login is seen as the activity finishing.
        waitFor("login", activity::isFinishing);
        assertNotNull(UserService.getCurrentUser().auth_session);
        assertEquals(UserService.getCurrentUser().user_id, UserService.getUserId());
    }

    @Test
    public void countdownEndsAfterSixtySecondsAndFreesTheButton() {
        requestCode();
        // After 59000 ms the button is still locked; another 2000 ms makes 61 s, past the minute,
        // so it frees up and shows the request_verify text again.
        idle(59000);
        assertFalse(codeButton().isEnabled());
        idle(2000);
        assertTrue(codeButton().isEnabled());
        assertEquals(activity.getString(R.string.request_verify), codeButton().getText().toString());
    }
}
