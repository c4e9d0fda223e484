/*
 * Draws a list of past positions, passed in the starting Intent, as a polyline on a Google map.
 * onCreate reads the list and requests the map asynchronously. onMapReady sorts the list by
 * timestamp, drops entries without a fix, draws the line, marks the first and last fixes and fits
 * the camera around them. The style button opens MapStyleDialog, which reports back through
 * updateMapStyle; that call does nothing until the map has arrived.
 */
package pk.com.renrovio.uwatch.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.dialog.MapStyleDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.listener.MapStyleInterface;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

/**
 * Draws the tracking history from SetTime_Date_Tracking as a line in time order, with markers on
 * the first and the last position.
 */
public class MapsActivityforTracking extends AppCompatActivity implements OnMapReadyCallback, MapStyleInterface {
    /**
     * Stays null until onMapReady, and updateMapStyle relies on that.
     */
    private GoogleMap mMap;
    private ArrayList<LocationResponse> locations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps_tracking);
        BackHeaderFragment headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.action_setWatchTracking));

        // "keys" is the name SetTime_Date_Tracking puts the list under (not its PAR_KEY).
        locations = getIntent().getParcelableArrayListExtra("keys");

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        ImageView mapStyle = (ImageView) findViewById(R.id.MapStyle);
        mapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MapStyleDialog(MapsActivityforTracking.this).show();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The sort reorders the Intent's list in place, so "first" and "last" below mean earliest
        // and latest by the ordering of getCurdatetime's compareTo.
        Collections.sort(locations, new Comparator<LocationResponse>() {
            @Override
            public int compare(LocationResponse a, LocationResponse b) {
                return a.getCurdatetime().compareTo(b.getCurdatetime());
            }
        });

        // As on the other map screens, a coordinate of "0" is no fix and is left out.
        List<LocationResponse> fixes = new ArrayList<>();
        // points runs parallel to fixes, with index i of one matching index i of the other, so
        // each marker can pair a coordinate with its own timestamp.
        List<LatLng> points = new ArrayList<>();
        PolylineOptions track = new PolylineOptions()
                .color(getResources().getColor(R.color.colorPrimary))
                .width(5);
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LocationResponse location : locations) {
            // Only the exact string "0" is treated as no fix, so a coordinate written as "0.0"
            // still passes.
            if (!location.getOrigilat().equals("0") && !location.getOrigilng().equals("0")) {
                LatLng point = new LatLng(AppUtil.parseLAtLng(location.getOrigilat()), AppUtil.parseLAtLng(location.getOrigilng()));
                fixes.add(location);
                points.add(point);
                track.add(point);
                bounds.include(point);
            }
        }
        // LatLngBounds.Builder.build throws when no point was included, so with no fixes nothing
        // is drawn and the camera stays where it is.
        if (fixes.isEmpty()) {
            return;
        }
        mMap.addPolyline(track);
        int last = fixes.size() - 1;
        // With a single fix, the start marker and the end marker sit on the same point.
        addMarker(points.get(0), fixes.get(0), getString(R.string.track_start));
        addMarker(points.get(last), fixes.get(last), getString(R.string.track_end));
        // The 50 is the padding in pixels kept between the track and the edges of the map.
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    /**
     * The snippet shows the time of the fix as formatted by DateUtil.formateToShowDate.
     */
    private void addMarker(LatLng point, LocationResponse location, String title) {
        mMap.addMarker(new MarkerOptions().position(point).title(title)
                .snippet(DateUtil.formateToShowDate(location.getCurdatetime())));
    }

    @Override
    public void updateMapStyle(int mapType) {
        // The map loads later than the style button; until then there is no map to change.
        if (mMap == null) {
            return;
        }
        // MapStyleDialog's codes: 1 selects satellite and 0 selects normal; any other value leaves
        // the map type unchanged.
        if (mapType == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }
}
