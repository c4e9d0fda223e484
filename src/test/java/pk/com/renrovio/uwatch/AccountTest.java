/*
 * Drives each account screen as a user would, through Robolectric activities, against the
 * WatchServer that AppTest starts fresh for every test, and checks both the screen and the
 * server's API. Server answers arrive as callbacks on the main looper, so every wait goes through
 * idleUntil or a helper built on it. Codes and passwords the server sends to a phone are read from
 * server.outbox, keyed by phone number.
 */
package pk.com.renrovio.uwatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import pk.com.renrovio.uwatch.activity.ChangePassword;
import pk.com.renrovio.uwatch.activity.DrawerActivity;
import pk.com.renrovio.uwatch.activity.FindNewPassword;
import pk.com.renrovio.uwatch.activity.LoginActivity;
import pk.com.renrovio.uwatch.activity.RegisterActivity;
import pk.com.renrovio.uwatch.activity.TermsAndConditions;
import pk.com.renrovio.uwatch.networkhelper.requests.UserLogin;
import pk.com.renrovio.uwatch.util.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens: log in, register, terms, forgotten password, change password, log out.
 */
public class AccountTest extends AppTest {

    /**
     * Checks the login screen in three steps, in order: a rejected password, a successful login,
     * and a restart that skips the form.
     */
    @Test
    public void logInStoresTheLoginAndAWrongPasswordShowsOnItsField() throws Exception {
        // The account must already exist on the server, so that only the password decides whether
        // the login is rejected.
        register(PARENT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, PARENT);
        type(login, R.id.password, "wrong1");
        click(login, R.id.loginButton);
        // errorOf waits for the error because it is set only once the server's answer reaches the
        // main looper.
        assertEquals(login.getString(R.string.msg_invalid_user_pass), errorOf(login, R.id.password));
        // A rejected login must store nothing, or the later restart check would pass for the wrong
        // reason.
        assertNull(AppUtil.getLoginData());

        assertEquals(DrawerActivity.class.getName(), logIn(PARENT).getComponent().getClassName());
        assertNotNull(AppUtil.getLoginData());
        assertEquals(PARENT, AppUtil.getUserName());

        // With the login stored, the form is skipped.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DrawerActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    /**
     * Walks both registration steps: the code request, which is refused until the terms are
     * accepted, and then the code check, where a wrong code is rejected before the right one
     * completes the account.
     */
    @Test
    public void registerWithTheSmsCode() throws Exception {
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.parentPhone, PARENT);
        type(activity, R.id.childPhone, SIM);
        type(activity, R.id.watchCID, CID);
        click(activity, R.id.verificationButton);
        assertEquals(activity.getString(R.string.terms_con_not_accepted), toast());
        assertTrue(server.outbox.isEmpty());

        click(activity, R.id.terms_conditions);
        click(activity, R.id.verificationButton);
        // Finding the resend button is the sign that the screen has moved to its second step.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.resendVerificationButton) != null;
            }
        });
        // The first code is removed so that containsKey below can only become true through the
        // resend.
        String first = server.outbox.remove(PARENT);
        assertNotNull(first);
        assertEquals(PARENT, ((TextView) activity.findViewById(R.id.username)).getText().toString());

        click(activity, R.id.resendVerificationButton);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.outbox.containsKey(PARENT);
            }
        });
        String code = server.outbox.get(PARENT);

        // The right code with a 0 appended must be refused, so a near match does not pass.
        type(activity, R.id.verificationCode, code + "0");
        type(activity, R.id.userPwd, PASSWORD);
        type(activity, R.id.confirmPassword, PASSWORD);
        click(activity, R.id.verificationButton);
        assertEquals(activity.getString(R.string.msg_invalid_ver_code), errorOf(activity, R.id.verificationCode));

        type(activity, R.id.verificationCode, code);
        click(activity, R.id.verificationButton);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // A successful API login with PASSWORD proves the account was created with the password
        // typed on the screen.
        assertEquals("0", api.loginUser(new UserLogin(PARENT, PASSWORD)).execute().body().getCode());
    }

    /** Leaving either registration step while its request runs. */
    @Test
    public void leavingTheRegistrationWhileItsRequestRuns() throws Exception {
        ActivityController<RegisterActivity> first = Robolectric.buildActivity(RegisterActivity.class).setup();
        askForTheCode(first.get());
        // From here on, the app talks to a socket that accepts the request and sends no answer
        // until release is counted down.
        CountDownLatch release = holdRequests();
        click(first.get(), R.id.verificationButton);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        first.pause().stop().destroy();
        // Counting down closes the held connection, so the request fails after its activity is
        // gone.
        release.countDown();
        // Passes only if the failure callback still closes the progress dialog; otherwise
        // idleUntil fails after ten seconds.
        awaitClosed(progress);

        // holdRequests left uwatch.host pointing at its socket, so it is pointed back at the
        // WatchServer before the second screen is built.
        System.setProperty("uwatch.host", "http://127.0.0.1:" + server.getPort());
        ActivityController<RegisterActivity> second = Robolectric.buildActivity(RegisterActivity.class).setup();
        final RegisterActivity activity = second.get();
        askForTheCode(activity);
        click(activity, R.id.verificationButton);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.resendVerificationButton) != null;
            }
        });
        type(activity, R.id.verificationCode, server.outbox.get(PARENT));
        type(activity, R.id.userPwd, PASSWORD);
        type(activity, R.id.confirmPassword, PASSWORD);
        // Only the final registration request is held, so the code request above still reached the
        // real server.
        release = holdRequests();
        click(activity, R.id.verificationButton);
        progress = ShadowDialog.getLatestDialog();
        second.pause().stop().destroy();
        release.countDown();
        awaitClosed(progress);
    }

    /**
     * Fills in step one and accepts the terms without pressing the verification button, so each
     * caller decides whether that request is held.
     */
    private static void askForTheCode(RegisterActivity activity) {
        type(activity, R.id.parentPhone, PARENT);
        type(activity, R.id.childPhone, SIM);
        type(activity, R.id.watchCID, CID);
        click(activity, R.id.terms_conditions);
    }

    @Test
    public void termsLinkShowsTheTermsPage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity, R.id.terms_conditions_btn);
        Intent intent = nextStarted(activity);
        assertEquals(TermsAndConditions.class.getName(), intent.getComponent().getClassName());

        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class, intent).setup().get();
        // The shadow WebView records the URL it was asked to load instead of rendering it.
        String url = shadowOf((WebView) terms.findViewById(R.id.terms_conditions)).getLastLoadedUrl();
        assertEquals("file:///android_asset/termsandconditions.html", url);
        // open throws IOException when the file is not among the app's assets, so this checks that
        // the page exists, not just its URL.
        terms.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    @Test
    public void forgotPasswordSendsANewOneAndFillsThePhone() throws Exception {
        register(PARENT);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgotPassword);
        // The login screen starts FindNewPassword for a result, which is handed back to it by hand
        // further down.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FindNewPassword.class.getName(), request.intent.getComponent().getClassName());

        final FindNewPassword find = Robolectric.buildActivity(FindNewPassword.class, request.intent).setup().get();
        type(find, R.id.txtnewPassword, PARENT);
        click(find, R.id.buttonDonePassword);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return find.isFinishing();
            }
        });
        // The new password the server sent to PARENT; logging in with it shows the reset took
        // effect on the server.
        String password = server.outbox.get(PARENT);
        assertEquals("0", api.loginUser(new UserLogin(PARENT, password)).execute().body().getCode());

        // Gives FindNewPassword's result code and intent to the login screen as its activity
        // result, the step Android takes when FindNewPassword finishes.
        shadowOf(login).receiveResult(request.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals(PARENT, ((EditText) login.findViewById(R.id.phone)).getText().toString());
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        register(PARENT);
        logIn(PARENT);
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class).setup().get();
        type(change, R.id.oldpssword, "wrong1");
        type(change, R.id.newpassword, "newpass1");
        type(change, R.id.confrimpassword, "newpass1");
        click(change, R.id.confirm);
        // A wrong old password shows as an error on its own field, with the same message as a
        // failed login.
        assertEquals(change.getString(R.string.msg_invalid_user_pass), errorOf(change, R.id.oldpssword));

        type(change, R.id.oldpssword, PASSWORD);
        click(change, R.id.confirm);
        Intent login = nextStarted(change);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The old screens go, so Back can't return to this one.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(change.isFinishing());
        assertNull(AppUtil.getLoginData());
        // The new password works on the server, so the change was saved there and not only on the
        // device.
        assertEquals("0", api.loginUser(new UserLogin(PARENT, "newpass1")).execute().body().getCode());
    }

    /** Tall enough for the whole drawer list to be laid out. */
    @Test
    @Config(qualifiers = "h1024dp")
    public void logOutFromTheDrawer() throws Exception {
        DrawerActivity drawer = openMainScreen();
        View item = findText(drawer.getWindow().getDecorView(), drawer.getString(R.string.logout));
        // Climbs from the matching text up to the row the RecyclerView holds, so the click lands
        // on the list item itself rather than on its inner label.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(drawer.getString(R.string.confirm_logout), shadowOf(dialog).getMessage().toString());
        // Pressing the dialog's positive button is what logs out.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(drawer).getComponent().getClassName());
        assertNull(AppUtil.getLoginData());
    }

    /** Waits until the field shows an error, and returns it. */
    private static String errorOf(final Activity activity, final int id) {
        // The error appears only after the server's answer is handled on the main looper, so the
        // field is polled rather than read once.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((EditText) activity.findViewById(id)).getError() != null;
            }
        });
        return ((EditText) activity.findViewById(id)).getError().toString();
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string, or null if none does; contentEquals compares characters whatever CharSequence
     * type the view holds.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
