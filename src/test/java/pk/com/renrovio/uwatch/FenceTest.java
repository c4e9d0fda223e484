/*
 * Robolectric tests of geo fences. They cover the fence list, the add/edit screen with its circle
 * seek bar, the square drawn by a long press, renaming, deletion by long press, name validation,
 * the header menu listener and the fence limit. Each test reaches the screens through
 * openMainScreen or builds them directly. The map is taken from the activity's SupportMapFragment
 * through getMapAsync, and saved fences are read back from the test server through api. The adding
 * test runs in order: the circle is saved first and the square second, and later steps use list
 * positions 0 and 1 on that basis.
 */
package pk.com.renrovio.uwatch;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import pk.com.renrovio.uwatch.activity.AddFenceActivity;
import pk.com.renrovio.uwatch.activity.FenceListActivity;
import pk.com.renrovio.uwatch.dialog.UpdateFenceDialog;
import pk.com.renrovio.uwatch.fragment.AddHeaderFragment;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.util.AppUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Geo fences: the list, the fence screen (circle, square, long press), edit, delete and the limit. */
public class FenceTest extends AppTest {

    /**
     * The list counts as loaded once an empty view has been attached to R.id.fenceListView. Until
     * then, reading the adapter could see the rows before they are filled.
     */
    private FenceListActivity list() {
        final FenceListActivity list = Robolectric.buildActivity(FenceListActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) list.findViewById(R.id.fenceListView)).getEmptyView() != null;
            }
        });
        return list;
    }

    /**
     * getMapAsync hands the map to a callback, so the callback stores it in a one-element array,
     * which the anonymous class is able to write to. The method then runs the looper until the
     * callback has fired.
     */
    static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return map[0] != null;
            }
        });
        return map[0];
    }

    /** Presses the fence screen's add/update button, names the fence in the dialog and saves it. */
    private static String save(AddFenceActivity screen, String name) {
        // The add button opens the name dialog. The toast shadow is cleared just before the
        // positive press, so the returned toast belongs to this save.
        click(screen, R.id.addButton);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.geoFenceName)).setText(name);
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return toast();
    }

    /**
     * Reads the fences back from the server for the stored watch, in the order the server returns
     * them. The tests assume saving order.
     */
    private List<GeoFence> fences() throws IOException {
        return api.getGeoFenceList(new GetTerminal(CID, AppUtil.getLoginData().getUserKey(),
                AppUtil.getTerminalData().getWatchListResponse().getUserterminalid())).execute().body().getResult();
    }

    /**
     * Builds the row view for the position straight from the adapter and reads its size label,
     * such as "Radius 800m" for a circle or the width and length of a square.
     */
    private static String size(ListView rows, int position) {
        return ((TextView) rows.getAdapter().getView(position, null, rows).findViewById(R.id.fenceDistance)).getText().toString();
    }

    @Test
    public void fencesAddCircleAndSquareEditAndDelete() throws Exception {
        openMainScreen();
        FenceListActivity list = list();
        click(list, R.id.addButton);
        AddFenceActivity circle = Robolectric.buildActivity(AddFenceActivity.class, nextStarted(list)).setup().get();
        final GoogleMap map = map(circle);
        // The circle appears after the map is ready, so the seek bar is not touched until a circle
        // exists to resize.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getCircles().isEmpty();
            }
        });
        Circle drawn = map.getCircles().get(0);
        assertEquals(new LatLng(33.6966, 73.0693), drawn.getCenter());
        // The bar holds the radius less its 500 m minimum, so one step adds one metre.
        SeekBar bar = (SeekBar) circle.findViewById(R.id.seekbar);
        bar.setProgress(bar.getProgress() + 1);
        // Progress 501 gives radius 1001, which shows the bar started at 500 for a default radius
        // of 1000.
        assertEquals(1001, drawn.getRadius(), 0);
        bar.setProgress(300);
        // Progress 300 gives a radius of 300 + 500 = 800.
        assertEquals(800, drawn.getRadius(), 0);
        assertEquals(circle.getString(R.string.msg_geo_fence_added), save(circle, "School"));
        // The saved description is the centre's latitude and longitude scaled by one million,
        // followed by the radius: 33.6966 becomes 33696600 and 73.0693 becomes 73069300, then 800.
        assertEquals("33696600,73069300,800", fences().get(0).getFencingdesc());

        AddFenceActivity square = Robolectric.buildActivity(AddFenceActivity.class).setup().get();
        GoogleMap squareMap = map(square);
        // The type selector switches this new screen from circle to square. After that a long
        // press draws a polygon and no circle.
        click(square, R.id.selector_fence_type);
        squareMap.longClick(new LatLng(33.7, 73.05));
        assertTrue(squareMap.getCircles().isEmpty());
        List<LatLng> corners = squareMap.getPolygons().get(0).getPoints();
        // Corners 0 and 2 are treated as opposite corners. Their midpoint must be the long-press
        // point, so the square is centred where the press happened.
        assertEquals(33.7, (corners.get(0).latitude + corners.get(2).latitude) / 2, 1e-9);
        assertEquals(73.05, (corners.get(0).longitude + corners.get(2).longitude) / 2, 1e-9);
        assertEquals(square.getString(R.string.msg_geo_fence_added), save(square, "Home"));
        String squareDesc = fences().get(1).getFencingdesc();

        // The list shows the square's side as drawn, twice the radius of 1000.
        list = list();
        ListView rows = (ListView) list.findViewById(R.id.fenceListView);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(list.getString(R.string.prompt_radius) + " 800m", size(rows, 0));
        // The square was drawn at the default radius of 1000, so each side reads 2000 m.
        assertEquals("Width 2000m\nLength 2000m", size(rows, 1));

        // Editing: the square reopens at its saved corners and saving keeps them.
        rows.performItemClick(null, 1, 1);
        // Tapping row 1, the square, starts AddFenceActivity. The started intent is replayed to
        // open the edit screen with that fence.
        AddFenceActivity edit = Robolectric.buildActivity(AddFenceActivity.class, nextStarted(list)).setup().get();
        // The tolerance of 1e-6 allows for the corner going through the server's million-scaled
        // integers and back.
        assertEquals(corners.get(0).latitude, map(edit).getPolygons().get(0).getPoints().get(0).latitude, 1e-6);
        // Progress 500 on reopening means a radius of 1000 under the 500 m offset, which matches
        // the 2000 m side.
        assertEquals(500, ((SeekBar) edit.findViewById(R.id.seekbar)).getProgress());
        assertEquals(edit.getString(R.string.msg_geo_fence_update), save(edit, "Home 2"));
        assertEquals("Home 2", fences().get(1).getFencingname());
        // The rename leaves the description unchanged, so saving from the edit screen does not
        // redraw or move the corners.
        assertEquals(squareDesc, fences().get(1).getFencingdesc());

        // The long-click listener is called directly on row 0, the circle, which opens a confirm
        // dialog. Its positive button deletes the fence.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(list.getString(R.string.msg_geo_fence_notice_delete_success), toast());
        assertEquals(1, fences().size());
        assertEquals("Home 2", fences().get(0).getFencingname());
    }

    /** Saving without a name keeps the add or update dialog open with its error. */
    @Test
    public void aFenceWithoutANameKeepsTheDialogOpen() throws Exception {
        openMainScreen();
        AddFenceActivity screen = Robolectric.buildActivity(AddFenceActivity.class).setup().get();
        final GoogleMap map = map(screen);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !map.getCircles().isEmpty();
            }
        });
        // The add button is pressed only once the default circle is drawn, so the name dialog
        // opens for a real fence.
        click(screen, R.id.addButton);
        staysOpen(ShadowAlertDialog.getLatestAlertDialog());

        GeoFence fence = new GeoFence();
        fence.setFencingname("School");
        fence.setNotice(1);
        // The update dialog gets a fence holding only a name and a notice value. That is enough
        // for the blank-name check.
        UpdateFenceDialog update = new UpdateFenceDialog(screen, fence);
        update.show();
        staysOpen(update);
    }

    /**
     * Blanks the name, presses save and runs the looper. The dialog must still show, with an error
     * on the name field.
     */
    private static void staysOpen(android.app.AlertDialog dialog) {
        ((EditText) dialog.findViewById(R.id.geoFenceName)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.geoFenceName)).getError());
    }

    /** The host's own header menu listener outlives a stop and start. */
    @Test
    public void theHostsMenuListenerStaysAfterARestart() throws Exception {
        openMainScreen();
        ActivityController<AddFenceActivity> screen = Robolectric.buildActivity(AddFenceActivity.class).setup();
        final boolean[] clicked = new boolean[1];
        ((AddHeaderFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.headerFragment))
                .setMenuClickListener(new android.view.View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        clicked[0] = true;
                    }
                });
        // The full pause, stop, restart, start, resume cycle runs before the click. A listener
        // lost during the cycle would leave clicked false.
        screen.pause().stop().restart().start().resume();
        click(screen.get(), R.id.menuBtn);
        assertTrue(clicked[0]);
        assertFalse(screen.get().isFinishing());
    }

    /** A rectangle that is not square shows both of its sides. */
    @Test
    public void aRectangleShowsItsWidthAndLength() throws Exception {
        openMainScreen();
        GeoFence fence = new GeoFence();
        fence.setTerminalid(CID);
        fence.setUserkey(AppUtil.getLoginData().getUserKey());
        fence.setFencingtype(2);
        // Four corners, latitude then longitude scaled by one million and separated by semicolons.
        // They span 0.01° of latitude (33.70 to 33.69) and 0.02° of longitude (73.05 to 73.03).
        fence.setFencingdesc("33700000,73050000;33690000,73050000;33690000,73030000;33700000,73030000");
        fence.setFencingname("Park");
        assertEquals("0", api.saveGeoFence(fence).execute().body().getCode());
        final ListView rows = (ListView) list().findViewById(R.id.fenceListView);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter() != null;
            }
        });
        // Near latitude 33.7°, 0.01° of latitude is about 1109 m and 0.02° of longitude about 1854
        // m. So width is the north–south side and length the east–west side.
        assertEquals("Width 1109m\nLength 1854m", size(rows, 0));
    }

    @Test
    public void aNinthFenceIsRefused() throws Exception {
        openMainScreen();
        // Eight 500 m circles are saved straight to the server. They are enough to reach the limit
        // before the list screen is opened.
        for (int i = 0; i < 8; i++) {
            GeoFence fence = new GeoFence();
            fence.setTerminalid(CID);
            fence.setUserkey(AppUtil.getLoginData().getUserKey());
            fence.setFencingtype(1);
            fence.setFencingdesc("33696600,73069300,500");
            fence.setFencingname("F" + i);
            assertEquals("0", api.saveGeoFence(fence).execute().body().getCode());
        }
        FenceListActivity list = list();
        click(list, R.id.addButton);
        assertEquals(list.getString(R.string.fence_limit_reached), toast());
        // Once the limit is reached, the add button only shows fence_limit_reached. No
        // AddFenceActivity is started.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
