/*
 * Drives the message center, its map screen and the subscription screen under Robolectric,
 * checking what the screens show and, through api, what the server holds afterwards. Tests that
 * need a watch first call openMainScreen, then build the screen and wait with idleUntil for its
 * asynchronous load before asserting. The overridden data file puts the first watch's subscription
 * in the past, so the status, balance and renewal checks read that rewritten date.
 */
package pk.com.renrovio.uwatch;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import pk.com.renrovio.uwatch.activity.MessageCenter;
import pk.com.renrovio.uwatch.activity.NotificationsMap;
import pk.com.renrovio.uwatch.activity.Subscription;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.dialog.BalanceInquiryDialog;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DataHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message center with its map, and the subscription screen. */
public class MessageAndSubscriptionTest extends AppTest {

    /** The sample data, with the first watch's subscription long expired (so renewal is due whatever the date). */
    @Override
    protected File dataFile() throws IOException {
        // A fresh temp file for each call, removed when the JVM exits; the base sample is only
        // read, so it is never changed.
        File file = File.createTempFile("device-data", ".json");
        file.deleteOnExit();
        // The base class's sample is read as UTF-8 text so that a plain string replace can rewrite
        // it.
        String json = new String(Files.readAllBytes(super.dataFile().toPath()), StandardCharsets.UTF_8);
        // Only that exact subscription-end text is swapped; if the sample words the date
        // differently, the replace does nothing and the status and renewal assertions fail.
        Files.write(file.toPath(), json.replace("30-jun-2026", "15-jan-2020").getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Reads the text of a TextView under root; a view of another type causes a ClassCastException,
     * and a missing id causes a NullPointerException.
     */
    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicking a row starts NotificationsMap through an intent; building it from that intent with
     * setup() runs the whole lifecycle, so the map can then be fetched with FenceTest.map.
     */
    private static GoogleMap openOnMap(MessageCenter center, ListView rows, int position) {
        rows.performItemClick(null, position, position);
        NotificationsMap screen = Robolectric.buildActivity(NotificationsMap.class, nextStarted(center)).setup().get();
        return FenceTest.map(screen);
    }

    @Test
    public void messagesListOpenOnTheMapAndDeleteAll() throws Exception {
        // The list needs a logged-in user with a selected watch; without one it is not loaded at
        // all, as the next test shows.
        openMainScreen();
        final MessageCenter center = Robolectric.buildActivity(MessageCenter.class).setup().get();
        final ListView rows = (ListView) center.findViewById(R.id.messageCenterListView);
        // The adapter is set only once the notification request returns, so asserting any earlier
        // would see null.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        // The sample holds two notifications: row 0 is the SOS alarm and row 1 is a fence entry.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(center.getString(R.string.sos_alarm), text(rows.getAdapter().getView(0, null, rows), R.id.messageTitle));
        assertTrue(text(rows.getAdapter().getView(1, null, rows), R.id.message_desc).endsWith("Enters Geo Fence School"));

        // A map style picked before the map has loaded.
        rows.performItemClick(null, 0, 0);
        // Only create() runs, without start or resume, so the map is not ready yet; ticking
        // satellite in the style dialog must still go through without a crash.
        NotificationsMap early = Robolectric.buildActivity(NotificationsMap.class, nextStarted(center)).create().get();
        early.findViewById(R.id.MapStyle).performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.SatelliteView)).performClick();

        // The SOS row shows just the watch's position, with no fence circle.
        GoogleMap sos = openOnMap(center, rows, 0);
        assertEquals(new LatLng(33.696, 73.0684), sos.getMarkers().get(0).getPosition());
        assertTrue(sos.getCircles().isEmpty());
        // The fence row adds the fence as a circle of radius 200, centred on the fence and not on
        // the watch's marker.
        GoogleMap fence = openOnMap(center, rows, 1);
        assertEquals(new LatLng(33.6943, 73.0661), fence.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(33.6945, 73.066), fence.getCircles().get(0).getCenter());
        assertEquals(200, fence.getCircles().get(0).getRadius(), 0);

        // On this screen addButton deletes every message once the confirm dialog is accepted.
        click(center, R.id.addButton);
        // Cleared so that toast() reads the delete result and not an earlier toast.
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(center.getString(R.string.msg_messages_delete_success), toast());
        // The local list and the server's list must both be empty afterwards.
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(api.getWatchNotifications(new GetTerminal(CID, AppUtil.getLoginData().getUserKey(), AppUtil.getLoginData().getUserId(),
                AppUtil.getTerminalData().getWatchListResponse().getUserterminalid())).execute().body().getResult().isEmpty());
    }

    /** Without a watch the list is not loaded, and no spinner is left over it. */
    @Test
    public void withoutAWatchNoSpinnerStays() {
        // There is no openMainScreen here, so no watch is stored and the only dialog is the
        // spinner, which must already be closed.
        Robolectric.buildActivity(MessageCenter.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The list's request fails after the user has left the message center. */
    @Test
    public void aFailureAfterLeavingTheMessagesIsQuiet() throws Exception {
        openMainScreen();
        // Requests stay blocked until the latch is counted down, so the screen can be torn down
        // while its list request is still pending.
        CountDownLatch release = holdRequests();
        ActivityController<MessageCenter> center = Robolectric.buildActivity(MessageCenter.class).setup();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The whole lifecycle, up to destroy, runs before the request is released, so its result
        // reaches a destroyed activity.
        center.pause().stop().destroy();
        release.countDown();
        // The spinner that the screen opened on start must still end up closed.
        awaitClosed(progress);
    }

    @Test
    public void subscriptionStatusBalanceAndRenewal() throws Exception {
        openMainScreen();
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        // The latest dialog right after setup is the loading spinner for the subscription data;
        // once it closes, the load is done.
        final android.app.Dialog loading = ShadowDialog.getLatestDialog();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        click(screen, R.id.Status);
        AlertDialog status = ShadowAlertDialog.getLatestAlertDialog();
        // The status message adds the subscription end date, shown as day, short month and year,
        // taken from the rewritten data.
        assertEquals(screen.getString(R.string.msgstatusinquiry) + "\n15 Jan 2020", shadowOf(status).getMessage().toString());

        click(screen, R.id.Balanceinquiry);
        // The balance dialog appears only after its request returns, so the test waits until a
        // BalanceInquiryDialog is the latest dialog.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof BalanceInquiryDialog;
            }
        });
        android.app.Dialog balance = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.textpackagetypeprepaid), text(balance.getWindow().getDecorView(), R.id.packagetypename));
        assertEquals("512.75 MB", text(balance.getWindow().getDecorView(), R.id.remainingData));
        assertEquals("120 minutes", text(balance.getWindow().getDecorView(), R.id.OnNet));
        assertEquals("250", text(balance.getWindow().getDecorView(), R.id.remainingSMS));

        click(screen, R.id.Renewal);
        // The renewal toast is checked right after the click with no wait, so it has to be shown
        // synchronously.
        assertEquals(screen.getString(R.string.msg_renewalstatus), toast());
    }

    /** A balance inquiry without a watch, without its SIM number, or for a number the server doesn't know. */
    @Test
    public void balanceInquiryWithoutAKnownNumberFailsPlainly() throws Exception {
        // This screen is built before openMainScreen, so there is no watch and the inquiry opens
        // no dialog.
        Subscription noWatch = Robolectric.buildActivity(Subscription.class).setup().get();
        click(noWatch, R.id.Balanceinquiry);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openMainScreen();
        Subscription screen = Robolectric.buildActivity(Subscription.class).setup().get();
        TerminalInfo watch = AppUtil.getTerminalData();
        // The stored watch loses its SIM number, and the change is written back to preferences so
        // that the next click sees it.
        watch.setMobile(null);
        DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, watch);
        click(screen, R.id.Balanceinquiry);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A well-formed number the server does not know gives the failure toast instead of the
        // balance dialog.
        watch.setMobile("923319999999");
        DataHandler.updatePreferences(AppConstants.PREF_TERMINAL_DATA, watch);
        ShadowToast.reset();
        click(screen, R.id.Balanceinquiry);
        assertEquals(screen.getString(R.string.msg_failure_balance_inquiry1), toast());
    }
}
