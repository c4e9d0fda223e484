/*
 * Lets the user place a circle or square fence around a point on a map, then passes the filled
 * GeoFence to a dialog that adds or updates it. When the intent carries a GeoFence, its
 * description is parsed into a center and radius and the screen starts in update mode; otherwise
 * the watch's latest location is requested from the server once the map is ready. The center can
 * also come from the phone's GPS or from a long press, and each of these routes goes through
 * setMap, which stores the center, moves the camera, redraws the shape and looks up an address.
 * The seek bar, the shape toggle and the map style dialog change radius, shape and map type in
 * place.
 */
package pk.com.renrovio.uwatch.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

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
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.AddFenceDialog;
import pk.com.renrovio.uwatch.dialog.MapStyleDialog;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.dialog.UpdateFenceDialog;
import pk.com.renrovio.uwatch.fragment.AddHeaderFragment;
import pk.com.renrovio.uwatch.listener.MapStyleInterface;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.GeoFence;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponseArray;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.services.GPSTracker;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.FenceDetailRectangle;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements MapStyleInterface so that MapStyleDialog, built with this activity, can call
 * updateMapStyle back.
 */
public class AddFenceActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMapLongClickListener, MapStyleInterface {

    private GoogleMap mMap;
    private SeekBar mSeekBar;

    ImageView mapStyle;
    private Button mWatchPosition;
    private Button mPhonePosition;
    private TextView mAddressTxt;

    /**
     * Handles to the drawn overlays; drawMapSearchRadius keeps at most one of fenceCircle and
     * polygon, clearing the other when the shape changes.
     */
    private Marker marker;
    private Circle fenceCircle;
    private Polygon polygon;

    /**
     * Fence size in meters: the circle's radius, or half the side of the square. After the bar
     * moves it is always 500 plus the bar's progress.
     */
    private int radius = 1000;

    private ProgressBarDialog progressBarDialog;
    private View customMarkerBg;

    /**
     * True when an existing fence came in the intent; it picks the first location source and which
     * dialog saves the fence.
     */
    private boolean isUpate = false;

    /**
     * Center of the fence; while null nothing is drawn and the add button refuses to save.
     */
    private LatLng uWatchLatLng;
    /**
     * Filled on save; in update mode it is the object from the intent, so fields not set here are
     * kept.
     */
    private GeoFence geoFence;
    private boolean isCircleType = true;
    private ImageView fenceTypeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fence);

        AddHeaderFragment headerFragment = (AddHeaderFragment) getSupportFragmentManager().findFragmentById(R.id.headerFragment);
        headerFragment.setTitleText(getString(R.string.title_activity_add_fence));
        headerFragment.setAddClickListener(this);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mWatchPosition = (Button) findViewById(R.id.watchPosition);
        mPhonePosition = (Button) findViewById(R.id.phonePosition);
        mAddressTxt = (TextView) findViewById(R.id.addressTxt);
        fenceTypeSelector = (ImageView) findViewById(R.id.selector_fence_type);

        mWatchPosition.setOnClickListener(this);
        mPhonePosition.setOnClickListener(this);
        fenceTypeSelector.setOnClickListener(this);

        mapStyle = (ImageView) findViewById(R.id.MapStyle);

        mapStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MapStyleDialog mapStyleDialog = new MapStyleDialog(AddFenceActivity.this);
                mapStyleDialog.show();
            }
        });

        geoFence = (GeoFence) getIntent().getSerializableExtra(AppConstants.ETRA_FENCE);

        if (geoFence != null) {
            headerFragment.setTitleText(getString(R.string.title_activity_update_fence));
            headerFragment.setAddText(getString(R.string.act_update));
            isUpate = true;

            // A circle description is read as lat, lng and distance, the layout written on save as
            // "lat,lng,radius"; parseInt throws if the stored distance is not a whole number.
            if (geoFence.getFencingtype() == (getResources().getInteger(R.integer.fence_type_circle))) {
                radius = Integer.parseInt(AppUtil.parseFenceDesc(geoFence.getFencingdesc()).getDistance());
                uWatchLatLng = new LatLng(AppUtil.parseLAtLng(AppUtil.parseFenceDesc(geoFence.getFencingdesc()).getLat()),
                        AppUtil.parseLAtLng(AppUtil.parseFenceDesc(geoFence.getFencingdesc()).getLng()));
                isCircleType = true;
            } else {
                FenceDetailRectangle fenceDetailRectangle = AppUtil.parseFenceDescRectangel(geoFence.getFencingdesc());
                // Corners 1 and 3 are opposite corners, matching the NE/SW order written on save;
                // the center is derived from that pair. Corners 1 and 2 span one side, twice the radius.
                radius = (int) Math.round(AppUtil.distanceBetweenTwoLatLng(AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner1()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner1()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner2()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner2())) / 2);

                uWatchLatLng = AppUtil.getCenerLatLng(AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner1()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner1()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLatCorner3()),
                        AppUtil.parseLAtLng(fenceDetailRectangle.getLngCorner3()));

                isCircleType = false;
                fenceTypeSelector.setImageResource(R.drawable.selector_square_orange);
            }
            // The bar holds the radius less the 500 offset. This is set before the listener is
            // attached, so it does not redraw.
            mSeekBar.setProgress(radius - 500);
        } else {
            // The radius field keeps its default of 1000 until the bar is moved; the bar shows it.
            mSeekBar.setProgress(radius - 500);
            // An empty fence so the add button always has an object to fill.
            geoFence = new GeoFence();
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Bar position 0 maps to 500 m; for example progress 700 gives a radius of 1200 m.
            int baseProgress = 500;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Redraws on every change while dragging, so the shape tracks the bar live.
                radius = baseProgress + progress;
                drawMapSearchRadius(radius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once; each marker draw renders this view into a bitmap for the icon.
        customMarkerBg = inflater.inflate(R.layout.marker, null);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Update mode already has the saved center, so no server call is made.
        if (!isUpate) {
            getLocation(true);
        } else {
            setMap(uWatchLatLng);
        }

        mMap.setOnMapLongClickListener(this);
    }

    private void drawMapSearchRadius(int radius) {
        String distance = getString(R.string.prompt_radius) + " " + radius + "m";
        // Does nothing until both the map and a center exist; setMap calls this again once they
        // do.
        if (mMap != null && uWatchLatLng != null) {

            // The marker is always removed and re-added, since its title text changes with the
            // radius and shape.
            if (marker != null) {
                marker.remove();
            }

            if (isCircleType) {
                if (polygon != null) {
                    polygon.remove();
                    polygon = null;
                }
                // fenceCircle is null on the first draw and after switching back from the square;
                // otherwise the circle is moved and resized in place.
                if (fenceCircle == null && uWatchLatLng != null) {
                    CircleOptions circleOptions = new CircleOptions()
                            .center(new LatLng(uWatchLatLng.latitude, uWatchLatLng.longitude))
                            .radius(radius)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeColor(getResources().getColor(R.color.colorPrimary))
                            .strokeWidth(2.0f);
                    fenceCircle = mMap.addCircle(circleOptions);
                } else {
                    fenceCircle.setCenter(uWatchLatLng);
                    fenceCircle.setRadius(radius);
                }
            } else {
                if (fenceCircle != null) {
                    fenceCircle.remove();
                    fenceCircle = null;
                }

                // The square's side is twice the radius: radius 1000 gives "Width 2000m" and
                // "Length 2000m".
                distance = "Width " + (radius + radius) + "m\nLength " + (radius + radius) + "m";

                LatLngBounds bounds = AppUtil.boundsWithCenterAndLatLngDistance(uWatchLatLng, radius + radius, radius + radius);

                // The two missing corners come from the bounds, so the polygon's points run NE,
                // SE, SW, NW. Save writes them in this order as corners 1 to 4, which is why
                // loading takes corners 1 and 3 as opposite and 1 and 2 as one side.
                LatLng nw = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
                LatLng se = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
                if (polygon == null) {

                    polygon = mMap.addPolygon(new PolygonOptions()
                            .add(bounds.northeast, se, bounds.southwest, nw)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeWidth(2.0f)
                            .strokeColor(getResources().getColor(R.color.colorPrimary)));

                } else {
                    // The polygon is removed and added again rather than reshaped.
                    bounds = AppUtil.boundsWithCenterAndLatLngDistance(uWatchLatLng, radius + radius, radius + radius);
                    polygon.remove();
                    polygon = mMap.addPolygon(new PolygonOptions().add(bounds.northeast, se, bounds.southwest, nw)
                            .fillColor(getResources().getColor(R.color.orange_50_transp))
                            .strokeWidth(2.0f)
                            .strokeColor(getResources().getColor(R.color.colorPrimary)));
                }
            }

            marker = mMap.addMarker(new MarkerOptions()
                    .position(uWatchLatLng)
                    .title(distance)
                    .icon(BitmapDescriptorFactory.fromBitmap(AppUtil.createDrawableFromView(this, customMarkerBg))));
            // Opens the info window at once so the size text is visible without a tap.
            marker.showInfoWindow();
        }
    }

    /**
     * Requests the watch's latest location and, on success, makes its first entry the fence
     * center. Nothing happens when no terminal or watch list is stored.
     */
    public void getLocation(boolean showProgress) {
        TerminalInfo terminalData = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        if (terminalData != null && terminalData.getWatchListResponse() != null) {

            // The progress dialog is created only under this flag, and both callbacks dismiss it
            // under the same flag.
            if (showProgress) {
                progressBarDialog = new ProgressBarDialog(this);
                progressBarDialog.showProgressBar();
                progressBarDialog.setMessage(getString(R.string.loading));
                progressBarDialog.show();
            }

            Call<LocationResponseArray> call = NetworkUtil.getUwatchEndpointInterface().getLaterstLocation(new GetTerminal(terminalData.getWatchListResponse().getTerminalid(),
                    loginResponse.getUserKey(), terminalData.getWatchListResponse().getUserterminalid()));

            call.enqueue(new Callback<LocationResponseArray>() {
                @Override
                public void onResponse(Response<LocationResponseArray> response, Retrofit retrofitClient) {
                    if (response.isSuccess()) {

                        LocationResponseArray defaultResponse = response.body();

                        // A response whose code is not SUCCESS shows no message and leaves the map
                        // unchanged.
                        if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                            if (defaultResponse.getResult() != null) {
                                if (defaultResponse.getResult().size() > 0) {

                                    // Only the first returned location is used.
                                    setLocation(defaultResponse.getResult().get(0));
                                } else {
                                    Toast.makeText(AddFenceActivity.this, getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                Toast.makeText(AddFenceActivity.this, getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(AddFenceActivity.this, getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                    }
                    if (showProgress) {
                        progressBarDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                    if (showProgress) {
                        progressBarDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Turns a server location into the fence center; the string "0" for either coordinate is
     * treated as no fix and skipped, as is a call before the map is ready.
     */
    private void setLocation(LocationResponse locationResponse) {
        if (mMap != null) {
            String lat = locationResponse.getOrigilat();
            String lng = locationResponse.getOrigilng();
            if (!lat.equals("0") && !lng.equals("0")) {
                Double finalLAt = AppUtil.parseLAtLng(lat);
                Double finalLng = AppUtil.parseLAtLng(lng);

                uWatchLatLng = new LatLng(finalLAt, finalLng);
                setMap(uWatchLatLng);
            }
        }
    }

    /**
     * Common route for every new center; the center is stored even when the map is not ready, so a
     * later draw can use it. The address lookup writes its result into mAddressTxt.
     */
    private void setMap(LatLng uWatchLatLng) {
        this.uWatchLatLng = uWatchLatLng;
        if (mMap != null && uWatchLatLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(uWatchLatLng, AppConstants.CAMERA_ZOOM));
            drawMapSearchRadius(radius);
            AppUtil.getAddressFromLatLng(this, uWatchLatLng, mAddressTxt);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.selector_fence_type:
                selectFenceType(true);
                break;
            case R.id.watchPosition:
                getLocation(true);
                break;
            case R.id.phonePosition:
                // Uses the phone's own position as the fence center, or asks the user to turn on
                // location in settings.
                GPSTracker gps = new GPSTracker(this);
                // check if GPS enabled
                if (gps.canGetLocation()) {

                    double latitude = gps.getLatitude();
                    double longitude = gps.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    uWatchLatLng = latLng;
                    setMap(latLng);
                    // \n is for new line
                    Toast.makeText(getApplicationContext(), "Your Location is - \nLat: "
                            + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gps.showSettingsAlert();
                }

                break;

            // The add button lives in the header fragment, which got this activity as its click
            // listener in onCreate.
            case R.id.addButton:
                if (uWatchLatLng != null) {
                    if (isCircleType) {
                        // Circle description is "lat,lng,radius", with each coordinate passed
                        // through convertDecimalLatLngToLong.
                        geoFence.setFencingtype(getResources().getInteger(R.integer.fence_type_circle));
                        geoFence.setFencingdesc(AppUtil.convertDecimalLatLngToLong(uWatchLatLng.latitude) + "," + AppUtil.convertDecimalLatLngToLong(uWatchLatLng.longitude) + "," + radius);
                    } else {
                        // Rectangle description lists the polygon's four points as "lat,lng" pairs
                        // split by ";", in the NE, SE, SW, NW order drawMapSearchRadius gives
                        // them.
                        geoFence.setFencingtype(getResources().getInteger(R.integer.fence_type_rectangle));
                        geoFence.setFencingdesc(AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(0).latitude) + "," + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(0).longitude) + ";"
                                + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(1).latitude) + "," + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(1).longitude) + ";"
                                + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(2).latitude) + "," + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(2).longitude) + ";"
                                + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(3).latitude) + "," + AppUtil.convertDecimalLatLngToLong(polygon.getPoints().get(3).longitude));

                    }

                    Log.d("Fence", "" + geoFence.getFencingdesc());

                    // The same filled GeoFence goes to the update dialog in update mode and to the
                    // add dialog otherwise.
                    if (isUpate) {
                        new UpdateFenceDialog(this, geoFence).show();
                    } else {
                        new AddFenceDialog(this, geoFence).show();
                    }
                } else {
                    Toast.makeText(this, "Please select a location on map", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Flips between circle and square, swaps the selector icon and redraws around the current
     * center; with no center yet only the flag and icon change.
     */
    private void selectFenceType(boolean show) {
        if (isCircleType) {
            fenceTypeSelector.setImageResource(R.drawable.selector_square_orange);
            isCircleType = false;
            setMap(uWatchLatLng);
        } else {
            fenceTypeSelector.setImageResource(R.drawable.selector_circle_orange);
            isCircleType = true;
            setMap(uWatchLatLng);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        // A long press moves the fence center to the pressed point, keeping radius and shape.
        setMap(latLng);
    }

    //-------------------------------Map Style---------------------------------------

    @Override
    public void updateMapStyle(int mapType) {
        // Type 1 selects satellite and 0 normal; any other value, or a call before the map is
        // ready, is ignored.
        if (mMap != null) {
            if (mapType == 1) {

                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

            } else if (mapType == 0) {

                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }




}
