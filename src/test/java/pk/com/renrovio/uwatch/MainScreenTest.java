/*
 * Robolectric tests of the main DrawerActivity screen: watch profiles in the drawer header, the
 * watch's latest fix drawn on the LocationFragment map, step counts, calling, map style, drawer
 * navigation, basic-info editing, About and Help. dataFile swaps in device data for two watches.
 * openWithTwoWatches registers both watches and waits until both have answered and the first
 * watch's fix is drawn. switchWatch taps the non-current profile and waits for that watch's
 * marker. The profile views carry their TerminalInfo through drawer tags, which watchOf reads.
 * Tests mix idleUntil conditions with looper advances and short sleeps, so that background answers
 * land before an assertion.
 */
package pk.com.renrovio.uwatch;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import pk.com.renrovio.uwatch.activity.About;
import pk.com.renrovio.uwatch.activity.AddWatchActivity;
import pk.com.renrovio.uwatch.activity.ChangePassword;
import pk.com.renrovio.uwatch.activity.DrawerActivity;
import pk.com.renrovio.uwatch.activity.FamilyListActivity;
import pk.com.renrovio.uwatch.activity.FenceListActivity;
import pk.com.renrovio.uwatch.activity.HelpActivity;
import pk.com.renrovio.uwatch.activity.MessageCenter;
import pk.com.renrovio.uwatch.activity.Subscription;
import pk.com.renrovio.uwatch.activity.UpdateBasicInfo;
import pk.com.renrovio.uwatch.activity.WatchSettingActivit;
import pk.com.renrovio.uwatch.dialog.MapStyleDialog;
import pk.com.renrovio.uwatch.fragment.LocationFragment;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.util.AppUtil;

import static com.mikepenz.materialdrawer.R.id.material_drawer_account_header_current;
import static com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name;
import static com.mikepenz.materialdrawer.R.id.material_drawer_account_header_small_first;
import static com.mikepenz.materialdrawer.R.id.material_drawer_profile_header;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen (DrawerActivity): watch profiles, the map, steps, call, map style, the drawer,
 * basic info, About and Help; and two faults of LocationFragment.
 */
public class MainScreenTest extends AppTest {
    /** The newest fixes of the data below: CID's is LBS, CID2's is GPS. */
    private static final LatLng AT1 = new LatLng(33.6966, 73.0693);
    /**
     * AT1 and AT2 equal the newer fix that dataFile writes for CID and CID2, scaled down by one
     * million: 33708700 gives 33.7087.
     */
    private static final LatLng AT2 = new LatLng(33.7087, 73.0428);

    /**
     * Both sample watches with one newer fix each and steps for today. The first answers late, so
     * the list's last entry answers first.
     */
    @Override
    protected File dataFile() throws IOException {
        // The data goes into a temporary file that is deleted when the JVM exits, so each run
        // writes its own copy.
        File file = File.createTempFile("device-data", ".json");
        file.deleteOnExit();
        // Each watch gets an older fix at 08:00 and a newer one at 08:16. The format fills the
        // newer fix's latitude, longitude, battery and position type in that order. The 08:16 fix
        // is the one the map and info window show.
        String fix = "'positions': [{'curdatetime': '2024-05-02 08:00:00', 'origilat': '1', 'origilng': '1', 'battery': '9', 'positiontype': '1'}, "
                + "{'curdatetime': '2024-05-02 08:16:00', 'origilat': '%s', 'origilng': '%s', 'battery': '%s', 'positiontype': '%s'}]";
        // Steps are keyed by today's date, so the step query for the current day finds 4321 or 612
        // whatever day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String json = "{'watches': {'" + CID + "': {'sim': '" + SIM + "', 'delay': 300, " + String.format(fix, "33696600", "73069300", "80", "2")
                + ", 'steps': {'" + today + "': '4321'}}, '"
                + CID2 + "': {'sim': '" + SIM2 + "', " + String.format(fix, "33708700", "73042800", "38", "1")
                + ", 'steps': {'" + today + "': '612'}}}}";
        // The JSON is written with single quotes for readability, and they are swapped to double
        // quotes just before writing UTF-8 bytes.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void watchListFillsTheProfilesAndATapSwitchesTheWatch() throws Exception {
        // openWithTwoWatches returns only after both profiles exist and CID's marker is at AT1. So
        // CID, the late answer, is current when these assertions run.
        DrawerActivity main = openWithTwoWatches();
        GoogleMap map = map(main);
        // The last answer is the current watch and the highlighted profile, and the
        // stored list holds both watches.
        assertEquals(CID, AppUtil.getTerminalData().getImei());
        assertEquals(CID, watchOf(main.findViewById(material_drawer_account_header_current)).getImei());
        assertEquals(2, AppUtil.getWatches().getTerminalInfos().size());
        Set<String> both = new HashSet<>(Arrays.asList(CID, CID2));
        assertEquals(both, new HashSet<>(Arrays.asList(watchOf(main.findViewById(material_drawer_account_header_current)).getImei(),
                watchOf(main.findViewById(material_drawer_account_header_small_first)).getImei())));
        // Tapping the other profile twice makes each watch the current one in turn.
        Set<String> chosen = new HashSet<>();
        // Each pass taps whichever profile is not current. Two passes therefore visit both
        // watches, and the set must end equal to both.
        for (int i = 0; i < 2; i++) {
            TerminalInfo watch = switchWatch(main, map);
            assertEquals(watch.getImei(), watchOf(main.findViewById(material_drawer_account_header_current)).getImei());
            chosen.add(watch.getImei());
        }
        assertEquals(both, chosen);
    }

    /** A restart from the stored list keeps the watch the user chose. */
    @Test
    public void theChosenWatchStaysCurrentAfterARestart() throws Exception {
        DrawerActivity main = openWithTwoWatches();
        TerminalInfo chosen = switchWatch(main, map(main));
        // A fresh DrawerActivity is built without the login intent. It rebuilds from the stored
        // list, and the watch chosen before must still be current.
        DrawerActivity again = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        assertEquals(chosen.getImei(), AppUtil.getTerminalData().getImei());
        assertEquals(chosen.getImei(), watchOf(again.findViewById(material_drawer_account_header_current)).getImei());
    }

    /** When the last detail answer fails, the watch that did answer is stored and current. */
    @Test
    public void aFailedWatchAnswerStillStoresTheOthers() throws Exception {
        register(PARENT);
        addWatch(PARENT, CID, SIM);
        addWatch(PARENT, CID2, SIM2);
        DrawerActivity main = Robolectric.buildActivity(DrawerActivity.class, logIn(PARENT)).setup().get();
        // A profile is in place once the first answer is back. Given CID's delay, that is CID2.
        idleUntil(() -> main.findViewById(material_drawer_account_header_current) != null
                && watchOf(main.findViewById(material_drawer_account_header_current)) != null);
        // The server is stopped while CID's delayed answer is still pending, so that answer fails.
        server.stop();
        idleUntil(() -> AppUtil.getWatches() != null);
        // Only the watch that answered is stored, and it becomes current.
        assertEquals(1, AppUtil.getWatches().getTerminalInfos().size());
        assertEquals(CID2, AppUtil.getTerminalData().getImei());
    }

    @Test
    public void latestLocationIsDrawnWithItsInfoWindowAndLbsCircle() throws Exception {
        GoogleMap map = map(openMainScreen());
        idleUntil(() -> marker(map) != null);
        Marker marker = marker(map);
        assertEquals(AT1, marker.getPosition());
        assertEquals(AT1, map.getCameraPosition().target);
        marker.showInfoWindow();
        View window = marker.getInfoWindowView();
        assertEquals("Ali", text(window, R.id.name));
        assertEquals("Watch current location", text(window, R.id.title));
        // The info window shows the 2024-05-02 08:16:00 fix in "dd MMM yyyy hh:mm a" form, with
        // the battery entry as a percentage.
        assertEquals("02 May 2024 08:16 AM", text(window, R.id.snippet));
        assertEquals("80%", text(window, R.id.batteryText));
        assertEquals("LBS: low accuracy", text(window, R.id.accuracy));
        assertEquals(1, map.getCircles().size());
        assertEquals(AT1, map.getCircles().get(0).getCenter());
        // CID's fix is LBS, so a single circle of radius 1000 is drawn around the marker.
        assertEquals(1000, map.getCircles().get(0).getRadius(), 0);
    }

    /** The count follows the current watch, after login and after a switch. */
    @Test
    public void stepCountFollowsTheCurrentWatchAndATapRefreshesIt() throws Exception {
        DrawerActivity main = openWithTwoWatches();
        TextView steps = main.findViewById(R.id.Stepsare);
        // 4321 is CID's count for today. CID is current once openWithTwoWatches has returned.
        idleUntil(() -> steps.getText().toString().equals("4321"));
        switchWatch(main, map(main));
        idleUntil(() -> steps.getText().toString().equals("612"));
        // Tapping the step image shows a progress dialog until the refresh answers. The count
        // stays at CID2's 612.
        click(main, R.id.stepimage);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());
        assertEquals("612", steps.getText().toString());
    }

    /** The minute's step refresh runs once however often the screen resumes, and not while paused. */
    @Test
    public void stepRefreshRunsOnceAMinuteWhileShown() throws Exception {
        register(PARENT);
        addWatch(PARENT, CID, SIM);
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class, logIn(PARENT)).setup();
        idleUntil(() -> AppUtil.getWatches() != null);
        // The extra pause and resume checks that resuming twice does not schedule a second minute
        // task.
        controller.pause().resume();
        // The sleeps give background answers time to reach the server before requests are counted,
        // so earlier requests do not leak into the comparison.
        Thread.sleep(300);
        int before = stepRequests();
        // Moving the main looper on by 60 seconds must cause exactly one more querystepcount
        // request, as the check after the second sleep confirms.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        idleUntil(() -> stepRequests() > before);
        Thread.sleep(300);
        assertEquals(before + 1, stepRequests());
        // After pause, a further 120 seconds, which covers two minute ticks, must add no step
        // request.
        controller.pause();
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        Thread.sleep(300);
        assertEquals(before + 1, stepRequests());
    }

    private int stepRequests() {
        // Counts how many recorded server requests are exactly "querystepcount", over a copy of
        // the list.
        return Collections.frequency(new ArrayList<>(server.requests), "querystepcount");
    }

    @Test
    public void callButtonCallsTheWatchSim() throws Exception {
        DrawerActivity main = openMainScreen();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(main, R.id.callBtn);
        // The call button first asks for confirmation. The positive button starts an ACTION_CALL
        // intent to the watch's SIM.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent call = nextStarted(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + SIM, call.getDataString());
    }

    @Test
    public void mapStyleDialogSwitchesToSatellite() throws Exception {
        DrawerActivity main = openMainScreen();
        GoogleMap map = map(main);
        click(main, R.id.MapStyle);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MapStyleDialog);
        ((CheckBox) dialog.findViewById(R.id.SatelliteView)).performClick();
        // Checking the satellite box changes the map type and closes the dialog.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertFalse(dialog.isShowing());
    }

    /** A tall screen, so that every drawer item is laid out. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void drawerItemsOpenTheirScreens() throws Exception {
        DrawerActivity main = openMainScreen();
        // Each pair is a drawer item's name string and the activity it must start.
        Object[][] items = {{R.string.settings, WatchSettingActivit.class}, {R.string.fence_list, FenceListActivity.class},
                {R.string.family_list, FamilyListActivity.class}, {R.string.message_center, MessageCenter.class},
                {R.string.Subscription, Subscription.class}, {R.string.Change_Password, ChangePassword.class},
                {R.string.Help, HelpActivity.class}, {R.string.About, About.class}, {R.string.add_watch, AddWatchActivity.class}};
        for (Object[] item : items) {
            // drawerItem needs the row laid out, which the h1000dp qualifier above ensures. Each
            // click is checked against the next started intent in turn.
            drawerItem(main, (Integer) item[0]).performClick();
            assertEquals(((Class<?>) item[1]).getName(), nextStarted(main).getComponent().getClassName());
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void withoutAWatchTheItemsAreGreyedAndOnlyAddWatchLeadsOn() throws Exception {
        register(PARENT);
        Intent start = logIn(PARENT);
        // The empty list arrives before the map is ready.
        ActivityController<DrawerActivity> controller = Robolectric.buildActivity(DrawerActivity.class, start).create();
        DrawerActivity main = controller.get();
        // The no-watch toast is already shown after create() alone, before start and resume run.
        assertEquals(main.getString(R.string.msg_no_watch_error), toast());
        controller.start().resume().visible();
        // Greyed items use the materialize md_grey_400 colour. The item name serves as the
        // assertion message, so a failure names the item.
        int grey = main.getResources().getColor(com.mikepenz.materialize.R.color.md_grey_400);
        for (int name : new int[]{R.string.location, R.string.message_center, R.string.family_list, R.string.fence_list,
                R.string.settings, R.string.Subscription}) {
            View item = drawerItem(main, name);
            assertEquals(main.getString(name), grey, ((TextView) item.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name)).getTextColors().getDefaultColor());
            // Greyed items are still clicked. The null check after the loop proves none of them
            // started a screen.
            item.performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        drawerItem(main, R.string.add_watch).performClick();
        assertEquals(AddWatchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Log Out leaves no screen behind.
        drawerItem(main, R.string.logout).performClick();
        // Logging out starts its screen with FLAG_ACTIVITY_NEW_TASK and finishes the main screen.
        assertTrue((nextStarted(main).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(main.isFinishing());
    }

    /** Screens opened while no watch is stored close their loading dialog. */
    @Test
    public void screensWithoutAStoredWatchCloseTheirLoadingDialog() {
        // No login or watch is set up in this test. Each screen must still dismiss the dialog it
        // shows while loading.
        for (Class<? extends android.app.Activity> screen : Arrays.asList(FenceListActivity.class, FamilyListActivity.class, Subscription.class)) {
            Robolectric.buildActivity(screen).setup();
            assertFalse(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void tapOnTheActiveProfileEditsTheBasicInfo() throws Exception {
        DrawerActivity main = openMainScreen();
        idleUntil(() -> main.findViewById(material_drawer_account_header_current) != null);
        // Clicking the current profile opens UpdateBasicInfo. The started intent is then replayed
        // to build that screen.
        main.findViewById(material_drawer_account_header_current).performClick();
        Intent edit = nextStarted(main);
        assertEquals(UpdateBasicInfo.class.getName(), edit.getComponent().getClassName());
        UpdateBasicInfo screen = Robolectric.buildActivity(UpdateBasicInfo.class, edit).setup().get();
        type(screen, R.id.terminalName, "Sara");
        click(screen, R.id.verificationButton);
        // The main screen reloads, and its header shows the new name.
        DrawerActivity back = Robolectric.buildActivity(DrawerActivity.class, nextStarted(screen)).setup().get();
        idleUntil(() -> back.findViewById(material_drawer_account_header_name) != null
                && "Sara".equals(text(back.getWindow().getDecorView(), material_drawer_account_header_name)));
        TerminalInfo stored = AppUtil.getTerminalData();
        assertEquals("Sara", stored.getName());
        // The new name is checked both in local storage and on the server, through getTerminalInfo
        // for the same watch.
        assertEquals("Sara", api.getTerminalInfo(new GetTerminal(CID, AppUtil.getLoginData().getUserKey(), stored.getUserterminalid()))
                .execute().body().getResult().getName());
    }

    @Test
    public void aboutShowsTheVersionAndHelpLoadsItsPage() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME, text(about.getWindow().getDecorView(), R.id.version));
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Help loads the bundled help.html asset into its WebView.
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.help)).getLastLoadedUrl());
        // Opening and closing the asset fails the test if help.html is not packaged.
        help.getAssets().open("help.html").close();
    }

    /**
     * LBS, then GPS, then LBS again must show the circle again. Four taps, as the
     * first may pick the watch already current (the profiles are added in the order the answers come).
     */
    @Test
    public void lbsCircleComesBackAfterAGpsFix() throws Exception {
        DrawerActivity main = openWithTwoWatches();
        GoogleMap map = map(main);
        for (int i = 0; i < 4; i++) {
            // After each switch a circle exists exactly when the current watch is CID, whose fix
            // is LBS. CID2's GPS fix leaves no circle.
            boolean lbs = CID.equals(switchWatch(main, map).getImei());
            assertEquals(lbs ? 1 : 0, map.getCircles().size());
        }
    }

    /** After the map is reset, the next LBS fix draws its circle again. */
    @Test
    public void lbsCircleComesBackAfterAReset() throws Exception {
        DrawerActivity main = openMainScreen();
        GoogleMap map = map(main);
        idleUntil(() -> map.getCircles().size() == 1);
        LocationFragment location = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // resetMap followed by getLocation(false) redraws from the same LBS fix. One circle must
        // come back.
        location.resetMap();
        location.getLocation(false);
        idleUntil(() -> marker(map) != null);
        assertEquals(1, map.getCircles().size());
    }

    /** The minute-by-minute fetches end with the fragment. */
    @Test
    public void locationPollingEndsWithTheFragment() throws Exception {
        DrawerActivity main = openMainScreen();
        GoogleMap map = map(main);
        LocationFragment location = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        location.setLocation();
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing() && marker(map) != null);
        // commitNow removes the fragment at once. The 61-second advance then passes one polling
        // interval after removal.
        main.getSupportFragmentManager().beginTransaction().remove(location).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A single marker means no fetch after removal drew on the map.
        assertEquals(1, map.getMarkers().size());
    }

    /** The fragment asks for location itself, so a grant switches my-location on. */
    @Test
    public void locationGrantSwitchesMyLocationOn() throws Exception {
        DrawerActivity main = openMainScreen();
        GoogleMap map = map(main);
        assertFalse(map.isMyLocationEnabled());
        // Accepts every support AlertDialog still showing, iterating a copy of the shown dialogs,
        // so that the fragment goes on to request location permission.
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
                ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        idleUntil(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(request.requestedPermissions));
        shadowOf(main.getApplication()).grantPermissions(request.requestedPermissions);
        // The grant reaches the activity's result callback with both permissions granted. The
        // fragment, which asked for them, then enables my-location on the map.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(map.isMyLocationEnabled());
    }

    /** An account with both sample watches, logged in, with the late first watch drawn. */
    private DrawerActivity openWithTwoWatches() throws IOException {
        register(PARENT);
        addWatch(PARENT, CID, SIM);
        addWatch(PARENT, CID2, SIM2);
        DrawerActivity main = Robolectric.buildActivity(DrawerActivity.class, logIn(PARENT)).setup().get();
        GoogleMap map = map(main);
        // Waiting for the second profile and for a marker at AT1 means both answers have arrived,
        // with CID, the late one, drawn last as current.
        idleUntil(() -> main.findViewById(material_drawer_account_header_small_first) != null
                && watchOf(main.findViewById(material_drawer_account_header_small_first)) != null
                && marker(map) != null && AT1.equals(marker(map).getPosition()));
        return main;
    }

    /** Taps the header's other profile and waits until its watch is current and its fix drawn. */
    private static TerminalInfo switchWatch(DrawerActivity main, GoogleMap map) {
        // The watch is read from the small profile before the click, because the tap makes it
        // current. Its expected fix is then AT1 for CID and AT2 otherwise.
        View other = main.findViewById(material_drawer_account_header_small_first);
        TerminalInfo watch = watchOf(other);
        LatLng at = CID.equals(watch.getImei()) ? AT1 : AT2;
        other.performClick();
        idleUntil(() -> watch.getImei().equals(AppUtil.getTerminalData().getImei())
                && marker(map) != null && at.equals(marker(map).getPosition()));
        return watch;
    }

    private static TerminalInfo watchOf(View profileView) {
        // The profile view's tag under material_drawer_profile_header holds the drawer item, and
        // that item's own tag is the TerminalInfo. Null is returned while the header is not yet
        // bound.
        IDrawerItem profile = (IDrawerItem) profileView.getTag(material_drawer_profile_header);
        return profile == null ? null : (TerminalInfo) profile.getTag();
    }

    /** The map that the main screen's LocationFragment draws on. */
    private static GoogleMap map(DrawerActivity main) {
        // The map fragment sits inside the fragment in R.id.frame_container, so it is found
        // through that fragment's child manager. The callback's map is kept in a one-element
        // array.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(googleMap -> map[0] = googleMap);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static Marker marker(GoogleMap map) {
        // The first marker, or null while none is drawn. The idle conditions above use it as an
        // is-it-drawn test.
        return map.getMarkers().isEmpty() ? null : map.getMarkers().get(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawer row showing the item's name. */
    private static View drawerItem(DrawerActivity main, int name) {
        ArrayList<View> found = new ArrayList<>();
        // Every view whose text matches the item name is gathered. Only the one with the drawer's
        // name id is taken as the label.
        main.getWindow().getDecorView().findViewsWithText(found, main.getString(name), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.getId() == com.mikepenz.materialdrawer.R.id.material_drawer_name) {
                // Climbs from the label to the view directly under the RecyclerView, which is the
                // row that handles the click.
                while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        // No matching label means the item was not laid out or is not in the drawer.
        throw new AssertionError("no drawer item " + main.getString(name));
    }
}
