/*
 * Shows one watch notification, either a geo-fence enter/exit alert or an SOS alarm, as text plus
 * a map. onCreate reads the serialized notification from the launching intent, fills the title,
 * icon, time and message for its type, then asks the map fragment for its map. When the map
 * arrives, onMapReady builds the watch position and setMap places the watch marker, draws the
 * fence area for fence alerts and writes a one-line address. A style button opens a dialog that
 * calls back into updateMapStyle, which does nothing until the map exists.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.dialog.MapStyleDialog;
import pk.com.renrovio.uwatch.fragment.BackHeaderFragment;
import pk.com.renrovio.uwatch.listener.MapStyleInterface;
import pk.com.renrovio.uwatch.networkhelper.responses.WatchNotifications;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;

public class NotificationsMap extends AppCompatActivity implements OnMapReadyCallback, MapStyleInterface {
private BackHeaderFragment headerFragment;
    private GoogleMap mMap;
    private WatchNotifications watchNotifications;
    private Polygon polygon;
    TextView mAddressTxt;
    /**
     * Set in onMapReady only when a notification was received, then handed to setMap as the marker
     * position and the address lookup point.
     */
    private LatLng uWatchLatLng;
    /**
     * Inflated once with no parent and reused for every marker: each marker swaps the image inside
     * it and then renders the whole view to a bitmap.
     */
    private View customMarkerBg;
    private ImageView markerView;
    private Marker marker ;
    /**
     * Fence size taken from the notification's fence descriptor and used as the circle radius,
     * which the Maps API reads in meters.
     */
    private int radius;
    /**
     * Chooses between a circle and a square polygon in drawMapSearchRadius; setMap sets it true
     * before drawing.
     */
    private boolean isCircleType = true;
    private Circle fenceCircle;
    ImageView notifyImage;
    private TextView nameTextView;
    private TextView time;
    private TextView address;
    private ImageView mapStyle;
    private boolean isUpate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_map);
        headerFragment = (BackHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mAddressTxt = (TextView) findViewById(R.id.addressTxt);
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        customMarkerBg = inflate.inflate(R.layout.marker, null);
        markerView = (ImageView) customMarkerBg.findViewById(R.id.markerView);
        // Every branch below calls getItype() on this object directly, so starting the screen
        // without this extra ends in a NullPointerException.
        watchNotifications = (WatchNotifications) getIntent().getSerializableExtra(AppConstants.ETRA_NOTIGY_MESSAGE);
        nameTextView = (TextView) findViewById(R.id.messageTitle);
        time = (TextView) findViewById(R.id.time);
        address = (TextView) findViewById(R.id.message_desc);
        notifyImage = (ImageView) findViewById(R.id.notify_image);


        // A fence alert with an action type that matches neither case, or any other notification
        // type, leaves those views as the layout defines them; an action type string that is not
        // an integer throws NumberFormatException.
        if (watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SUBWAY_FENCE)) {
            switch (Integer.parseInt(watchNotifications.getSdata().getActiontype())) {
                case AppConstants.ACTION_TYPE_ENER:
                    nameTextView.setText(getString(R.string.ener_alert));
                    headerFragment.setTitleText(getString(R.string.ener_alert));
                    notifyImage.setImageResource(R.drawable.arrow_inn);
                    // The notification time arrives as a string; it is parsed as a long before
                    // DateUtil formats it for display.
                    time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(watchNotifications.getNtime())));
                    address.setText(AppUtil.getTerminalName() + " Enters Geo Fence " + watchNotifications.getSdata().getFencename());
                    break;
                case AppConstants.ACTION_TYPE_EXIT:
                    nameTextView.setText(getString(R.string.exit_alert));
                    headerFragment.setTitleText(getString(R.string.exit_alert));
                    notifyImage.setImageResource(R.drawable.arrow_out);
                    time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(watchNotifications.getNtime())));
                    address.setText(AppUtil.getTerminalName() + " Exits Geo Fence  " + watchNotifications.getSdata().getFencename());
                    break;
            }
        } else if (watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SOS)) {
            nameTextView.setText(getString(R.string.sos_alarm));
            headerFragment.setTitleText(getString(R.string.sos_alarm));
            notifyImage.setImageResource(R.drawable.sos);
            time.setText(DateUtil.formateLongToShowDateAlert(Long.parseLong(watchNotifications.getNtime())));
            address.setText(getString(R.string.msg_sos_alarm));
        }


        // The map comes later through onMapReady, so all text views are filled first and none of
        // the map work happens here.
        mapFragment.getMapAsync(this);
        mapStyle= (ImageView) findViewById(R.id.MapStyle);
        mapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given this activity, which implements MapStyleInterface, so a
                // chosen style can reach updateMapStyle.
                MapStyleDialog mapStyleDialog=new MapStyleDialog(NotificationsMap.this);
                mapStyleDialog.show();
            }
        });
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
if (watchNotifications!=null){
        // Latitude and longitude are turned into strings by concatenating with "" so that
        // AppUtil.parseLAtLng can parse them whatever type the getters return.
        uWatchLatLng = new LatLng(AppUtil.parseLAtLng("" + watchNotifications.getSdata().getLat()), AppUtil.parseLAtLng("" + watchNotifications.getSdata().getLng()));
    }
        setMap(uWatchLatLng);

    }

    /**
     * The watch marker comes first because it also moves the camera; fence alerts then add the
     * fence shape, and the address lookup fills mAddressTxt last.
     */
    private void setMap(LatLng uWatchLatLng) {
        drawMarkerOnMap(uWatchLatLng);
        if (watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SUBWAY_FENCE)) {
            // The fence descriptor string is parsed again for each of distance, latitude and
            // longitude; the distance must be an integer string or parseInt throws.
            radius = Integer.parseInt(AppUtil.parseFenceDesc(watchNotifications.getSdata().getFence()).getDistance());
            LatLng uWatchLatLngFence = new LatLng(AppUtil.parseLAtLng(AppUtil.parseFenceDesc(watchNotifications.getSdata().getFence()).getLat()), AppUtil.parseLAtLng(AppUtil.parseFenceDesc(watchNotifications.getSdata().getFence()).getLng()));
            // Forces the circle branch, so a fence alert always draws its fence as a circle around
            // the fence center, which can differ from the watch position.
            isCircleType=true;
            drawMapSearchRadius(radius,uWatchLatLngFence);
        } else if (watchNotifications.getItype().equals(AppConstants.ITYPE_PUSH_SOS)) {
        }
        AppUtil.getAddressFromLatLngOneLine(this,uWatchLatLng,mAddressTxt );
    }

    private void drawMarkerOnMap(LatLng uWatchLatLng) {
        markerView.setImageResource(R.drawable.tracking_image);
        // The image must be set just before createDrawableFromView, because the bitmap captures
        // whatever customMarkerBg shows at that moment.
        marker=mMap.addMarker(new MarkerOptions().position(uWatchLatLng).icon(BitmapDescriptorFactory.fromBitmap(AppUtil.createDrawableFromView(this,customMarkerBg))));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uWatchLatLng, AppConstants.CAMERA_ZOOM));
    }



    /**
     * Keeps at most one fence shape: the circle branch removes any polygon and reuses an existing
     * circle, the square branch removes any circle and replaces any polygon.
     */
    private void drawMapSearchRadius( int radius, LatLng fenceCenter) {
        if (mMap != null) {

            if (isCircleType) {
                if (polygon != null) {
                    polygon.remove();
                    polygon = null;
                }
                if (fenceCircle == null) {
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(fenceCenter.latitude, fenceCenter.longitude))
                            .radius(radius)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeColor(getResources().getColor(R.color.colorPrimary))
                            .strokeWidth(2);

                    fenceCircle = mMap.addCircle(circleOptions);
                } else {
                    fenceCircle.setCenter(fenceCenter);
                    fenceCircle.setRadius(radius);
                }
            } else {
                if (fenceCircle != null) {
                    fenceCircle.remove();
                    fenceCircle = null;
                }

                // Width and height are both twice the radius, so a radius of 200 gives a 400 by
                // 400 square centered on the fence; only its northeast and southwest corners come
                // back.
                LatLngBounds bounds = AppUtil.boundsWithCenterAndLatLngDistance(fenceCenter, radius + radius, radius + radius);
                // Remaining two corners of the square fence
                LatLng NW = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
                LatLng SE = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
                if (polygon == null) {
                    // Corners are added in the order NE, SE, SW, NW so the outline goes around the
                    // square instead of crossing itself.
                    polygon = mMap.addPolygon(new PolygonOptions()
                            .add(bounds.northeast,
                                    SE,
                                    bounds.southwest,
                                    NW)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeWidth(2)
                            .strokeColor(getResources().getColor(R.color.colorPrimary)));
                } else {
                    bounds = AppUtil.boundsWithCenterAndLatLngDistance(fenceCenter, radius + radius, radius + radius);
                    // The old polygon is removed and a new one added rather than moving its
                    // points.
                    polygon.remove();
                    polygon = mMap.addPolygon(new PolygonOptions()
                            .add(bounds.northeast,
                                    SE,
                                    bounds.southwest,
                                    NW)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeWidth(2)
                            .strokeColor(getResources().getColor(R.color.colorPrimary)));
                }
            }
            // Re-images the shared marker view after the watch marker was rendered, so the
            // fence-center marker gets the bubble pointer; this marker is not kept in a field.
            markerView.setImageResource(R.drawable.bubble_pointer);
            mMap.addMarker(new MarkerOptions().position(fenceCenter).icon(BitmapDescriptorFactory.fromBitmap(AppUtil.createDrawableFromView(this, customMarkerBg))));

        }

    }
    @Override
    public void updateMapStyle(int mapType) {
        // The map loads later than the style button; until then there is no map to change.
        if (mMap == null) {
            return;
        }
        // Value 1 selects satellite and 0 normal; any other value leaves the current map type as
        // it is.
        if (mapType == 1) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType == 0) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

    }
}
