/*
 * Shows the watch's latest reported position on a Google map and refreshes it once a minute.
 * onCreateView inflates the layout and a custom info-window view, then asks for the map
 * asynchronously, first through the child fragment manager and then through the activity's.
 * onMapReady configures the map, installs the info-window adapter and checks location permissions.
 * setLocation() starts one fetch and a repeating fetch on handler. Each response passes through
 * getLocation's callback to setLocation(LocationResponse), which draws the marker and, for
 * position type "2", an accuracy circle, sets the fields the info window reads, and moves the
 * camera. map is null until onMapReady, and the host activity must implement
 * OnLocationFragmentInteractionListener or onAttach throws.
 */
package pk.com.renrovio.uwatch.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pk.com.renrovio.uwatch.R;
import pk.com.renrovio.uwatch.constant.AppConstants;
import pk.com.renrovio.uwatch.constant.WebServiceConstant;
import pk.com.renrovio.uwatch.dialog.ProgressBarDialog;
import pk.com.renrovio.uwatch.networkhelper.NetworkUtil;
import pk.com.renrovio.uwatch.networkhelper.requests.GetTerminal;
import pk.com.renrovio.uwatch.networkhelper.requests.TerminalInfo;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponse;
import pk.com.renrovio.uwatch.networkhelper.responses.LocationResponseArray;
import pk.com.renrovio.uwatch.networkhelper.responses.LoginResponse;
import pk.com.renrovio.uwatch.util.AppUtil;
import pk.com.renrovio.uwatch.util.DateUtil;
import pk.com.renrovio.uwatch.util.MapWrapperLayout;
import pk.com.renrovio.uwatch.util.OnInfoWindowElemTouchListener;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LocationFragment.OnLocationFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocationFragment extends Fragment implements OnMapReadyCallback {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Passed to every requestPermissions call here and matched in onRequestPermissionsResult. Any
     * other request code is handed to super.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 6;

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so onButtonPressed does nothing while the fragment
     * is detached.
     */
    private OnLocationFragmentInteractionListener mListener;
    private ProgressBarDialog progressBarDialog;
    private GoogleMap map;
    /**
     * Views inside infoWindow. They are refilled each time the map asks for the info window.
     */
    private TextView name, infoTitle, infoSnippet, batteryText, accuracyText;
    private ImageView batteryLevel, towerImage;
    private View rootView;
    /**
     * The single marker for the latest position. It is removed before each fetch and again before
     * a new one is added.
     */
    private Marker marker;
    /**
     * Non-null only while the last drawn fix had position type "2".
     */
    private Circle fenceCircle;
    /**
     * Battery percentage parsed from the last drawn fix; 0 until one arrives. The info window
     * reads it when drawn.
     */
    private int batteryLevelRecieved;
    Geocoder geocoder;
    List<Address> addresses;
    /**
     * The marker title until a geocoder lookup succeeds. After that it holds the last address
     * built, until a lookup fails.
     */
    private String currentAddress = "Watch current location";
    /** Runs the minute-by-minute fetches that setLocation() starts; emptied in onDestroy. */
    private final Handler handler = new Handler();

    /**
     * One view reused for every info window. It has no parent because the map, not the layout,
     * displays it.
     */
    private ViewGroup infoWindow;
    /**
     * Receives the map in onMapReady and the marker plus window in getInfoWindow.
     */
    private MapWrapperLayout mapWrapperLayout;
    private OnInfoWindowElemTouchListener infoButtonListener;

    public LocationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocationFragment.
     */
    public static LocationFragment newInstance(String param1, String param2) {
        LocationFragment fragment = new LocationFragment();
        // Parameters go into the arguments bundle so that the framework restores them when it
        // recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_location, container, false);
        mapWrapperLayout = (MapWrapperLayout)rootView.findViewById(R.id.map_relative_layout);

        // The inflater comes from a context with the Transparent style. It gets a null parent
        // because the view is handed to the map rather than added to the hierarchy.
        infoWindow = (ViewGroup)((LayoutInflater) new ContextThemeWrapper(getActivity(), R.style.Transparent).getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.info_window_layout, null);
        name = (TextView)infoWindow.findViewById(R.id.name);
        infoTitle = (TextView)infoWindow.findViewById(R.id.title);
        infoSnippet = (TextView)infoWindow.findViewById(R.id.snippet);
        batteryLevel = (ImageView)infoWindow.findViewById(R.id.batteryLevel);
        towerImage = (ImageView)infoWindow.findViewById(R.id.towerImage);
        infoSnippet = (TextView)infoWindow.findViewById(R.id.snippet);
        batteryText = (TextView)infoWindow.findViewById(R.id.batteryText);
        accuracyText = (TextView)infoWindow.findViewById(R.id.accuracy);
        // The map fragment is looked up first among this fragment's children, then in the
        // activity. If neither has R.id.map, onMapReady never runs and map stays null.
        SupportMapFragment mapFragment = getChildMapFragment();
        if(mapFragment!=null) {
            mapFragment.getMapAsync(this);
        }else {
            mapFragment = getSupportMapFragment();
            if(mapFragment!=null)
                mapFragment.getMapAsync(this);
        }
        return rootView;
    }
    private SupportMapFragment getChildMapFragment() {
        return ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map));
    }
    private SupportMapFragment getSupportMapFragment() {
        return ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map));
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interface makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnLocationFragmentInteractionListener) {
            mListener = (OnLocationFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnLocationFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    // show an OK/Cancel dialog explaining why permissions are needed
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        // Cancel has a null listener, so it only closes the dialog and no permission request is
        // made.
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    // check if location permisions are granted
    private void checkLocationPermissions() {
        // permissionsList gathers every permission not yet granted. permissionsNeeded gets a label
        // only when addPermission returns false, that is, not granted and no rationale to show.
        // For example, with fine location missing and no rationale, the list is
        // [ACCESS_FINE_LOCATION] and the message reads "You need to grant access to Access Fine
        // Location".
        List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Access Fine Location");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("Access Course Location");

        // With nothing missing, the method falls through to enabling the my-location layer.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + permissionsNeeded.get(0);
                // Labels after the first are joined with ", ", for example "…Access Fine Location,
                // Access Course Location".
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The fragment's own requestPermissions delivers the result to
                                // this fragment's onRequestPermissionsResult.
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                return;
            }
            // Reached when permissions are missing but each one has a rationale to show, so the
            // request is made without the dialog.
            requestPermissions(
                    permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }
        // All permissions already granted
        map.setMyLocationEnabled(true);
    }

    // Handle system permission requests response
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // cases for permissions
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Both permissions start as granted and are overwritten by the returned results. A
                // permission absent from the arrays therefore counts as granted, and if the arrays
                // come back empty, both stay granted.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for both location permissions
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        ) {
                    // All Permissions Granted
                    map.setMyLocationEnabled(true);
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    //check permissions on user interaction
    private boolean addPermission(List<String> permissionsList, String permission) {
        // Adds the permission when it is not granted. The method returns false only in that case
        // and only when no rationale should be shown; otherwise it returns true.
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;
        }
        return true;
    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored for later use. setLocation and resetMap return early while it is null, but
        // setMapType dereferences it directly, so it needs onMapReady to have run.
        map = googleMap;
        // The map is configured once here with normal type, traffic, indoor maps, buildings and
        // zoom controls.
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setTrafficEnabled(true);
        // Show the buildings layer
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        mapWrapperLayout.init(map, AppUtil.getPixelsFromDp(getActivity(), 59));
        // Gets the snippet view and two drawables. A confirmed click only shows a toast with the
        // marker's title.
        infoButtonListener = new OnInfoWindowElemTouchListener(infoSnippet,
            getResources().getDrawable(R.drawable.add_icon), getResources().getDrawable(R.drawable.add_orn_icon))
        {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {
                // Here we can perform some action triggered after clicking the button
                Toast.makeText(getActivity(), marker.getTitle() + "'s button clicked!", Toast.LENGTH_SHORT).show();

            }
        };
        // getInfoWindow returns the whole custom view, so the map draws no default frame. The map
        // uses getInfoContents only when getInfoWindow returns null, which never happens here.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {

                // The terminal name is fetched again each time the window is drawn.
                name.setText(AppUtil.getTerminalName());
                infoTitle.setText(marker.getTitle());
                infoSnippet.setText(marker.getSnippet());


                // Picks the icon by range: 15 or below gives battery_0, 16–39 battery_25, 40–59
                // battery_50, 60–89 battery_75, and 90 or more batter_100. For example, 45 gives
                // battery_50.
                int imageResource = R.drawable.battery_0;
                if(batteryLevelRecieved <40 && batteryLevelRecieved >15) {
                    imageResource = R.drawable.battery_25;
                }else if (batteryLevelRecieved >= 40 && batteryLevelRecieved < 60) {
                    imageResource = R.drawable.battery_50;
                }else if (batteryLevelRecieved >= 60 && batteryLevelRecieved < 90) {
                    imageResource = R.drawable.battery_75;
                } else if (batteryLevelRecieved >= 90) {
                    imageResource = R.drawable.batter_100;
                }

                batteryLevel.setImageResource(imageResource);
                // Shows the raw number, for example "45%".
                batteryText.setText(batteryLevelRecieved + "%");

                // Tells the touch listener which marker its button belongs to before the window is
                // shown.
                infoButtonListener.setMarker(marker);

                // We must call this to set the current marker and infoWindow references
                // to the MapWrapperLayout
                mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return infoWindow;
            }
        });
        checkLocationPermissions();
    }

    public void getLocation(boolean showProgress) {
        // The old marker is removed before every fetch, even when no request is sent below.
        if (marker != null) {
            marker.remove();
        }
        TerminalInfo terminalInfo = AppUtil.getTerminalData();
        LoginResponse loginResponse = AppUtil.getLoginData();
        // A request is sent only when terminal data with a watch list response is stored.
        // Otherwise the method does nothing beyond the marker removal.
        if (terminalInfo != null && terminalInfo.getWatchListResponse() !=null) {
            // The repeating fetches pass false, so no dialog appears each minute. The field then
            // still refers to the last dialog created, and the null checks below cover the case
            // where none was ever made.
            if (showProgress) {
                progressBarDialog = new ProgressBarDialog(getActivity());
                progressBarDialog.showProgressBar();
                progressBarDialog.setMessage(getString(R.string.loading));
                progressBarDialog.show();
            }
            // This request is built with three values: terminal id, user key and user-terminal id.
            Call<LocationResponseArray> call = NetworkUtil.getUwatchEndpointInterface().getLaterstLocation(new GetTerminal(terminalInfo.getWatchListResponse().getTerminalid(), loginResponse.getUserKey(), terminalInfo.getWatchListResponse().getUserterminalid()));
            call.enqueue(new Callback<LocationResponseArray>() {
                @Override
                public void onResponse(Response<LocationResponseArray> response, Retrofit retrofit) {

                    // The dialog is dismissed first so that it closes on every outcome below.
                    if(progressBarDialog !=null) {
                        progressBarDialog.dismiss();
                    }
                    if (response.isSuccess()) {
                        LocationResponseArray defaultResponse = response.body();
                        if (defaultResponse != null) {
                            // Only the first entry of a code "0" result is drawn. Any other code
                            // is dropped without a toast.
                            if (defaultResponse.getCode().equals(WebServiceConstant.SUCCESS)) {
                                if(defaultResponse.getResult() !=null) {
                                    if(defaultResponse.getResult().size()>0)
                                        setLocation(defaultResponse.getResult().get(0));
                                    else {
                                        Toast.makeText(getActivity(), getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                                    }
                                }else {
                                    Toast.makeText(getActivity(), getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // A response with a non-success HTTP status shows the same "unable to get
                        // location" toast.
                        Toast.makeText(getActivity(), getString(R.string.msg_unable_to_get_loc), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (progressBarDialog != null) {
                        progressBarDialog.dismiss();
                    }
                }
            });
        }
    }

    private void setLocation(LocationResponse locationResponse) {
        // The fetched position is dropped if the fragment has no activity or the map is not ready
        // yet.
        if (getActivity() == null || map == null)
            return;
        String lat = locationResponse.getOrigilat();
        String lng = locationResponse.getOrigilng();
        // A coordinate equal to the string "0" stops drawing, and the map is left without a marker
        // because getLocation already removed it.
        if (lat.equals("0") || lng.equals("0")) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This view is turned into the marker's bitmap icon when the marker is added.
        View customMarkerBg = inflater.inflate(R.layout.marker, null);

        Double finalLAt = AppUtil.parseLAtLng(lat);
        Double finalLng = AppUtil.parseLAtLng(lng);

        LatLng uWatchLatLng = new LatLng(finalLAt, finalLng);
        String dateTime = DateUtil.formateToShowDate(locationResponse.getCurdatetime());
        // Integer.parseInt throws NumberFormatException when the battery string is not a whole
        // number.
        batteryLevelRecieved= Integer.parseInt(locationResponse.getBattery());
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        // Position type "2" gets the tower icon, the low-accuracy text and a circle of
        // LBS_ACCURACY_RADIUS. Any other type gets the high-accuracy text and no circle.
        if(locationResponse.getPositiontype().equals("2")) {
            towerImage.setImageResource(R.drawable.lbs_tower);
            accuracyText.setText(getString(R.string.low_accuracy));
            // Only one circle ever exists: it is created once and then moved on later type "2"
            // fixes.
            if (fenceCircle == null)
            {
                CircleOptions circleOptions = new CircleOptions()
                        .center(new LatLng(uWatchLatLng.latitude, uWatchLatLng.longitude))
                        .radius(AppConstants.LBS_ACCURACY_RADIUS)
                        .fillColor(getResources().getColor(R.color.orange_60_transp))
                        .strokeColor(getResources().getColor(R.color.colorPrimary))
                        .strokeWidth(2);
                fenceCircle = map.addCircle(circleOptions);
            }else {
                fenceCircle.setCenter(uWatchLatLng);
                fenceCircle.setRadius(AppConstants.LBS_ACCURACY_RADIUS);
            }
        } else {
            if (fenceCircle != null) {
                fenceCircle.remove();
                // Clearing the field makes the next type "2" fix create a new circle.
                fenceCircle = null;
            }
            towerImage.setImageResource(R.drawable.tower_orange);
            accuracyText.setText(getString(R.string.high_accuracy));
        }
        // If the lookup throws, this position has no address: the title goes back to the
        // default rather than naming an earlier position.
        try {
            addresses = geocoder.getFromLocation(finalLAt, finalLng, 1);
        } catch (IOException e) {
            e.printStackTrace();
            addresses = null;
            currentAddress = "Watch current location";
        }
        // When the lookup returns no address, currentAddress keeps its previous value. A result
        // with address "X" and city "Y" gives "X \nY", and one where both are null gives "".
        if (addresses != null && addresses.size() > 0 && Geocoder.isPresent()) {
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            currentAddress="";
            if (address!=null)
                currentAddress+=address;
            if (city !=null)
                currentAddress+=" \n" + city;

        }

        // Removing here keeps a single marker on the map, whichever path led to this call.
        if (marker != null) {
            marker.remove();
        }
        marker = map.addMarker(new MarkerOptions()
                .position(uWatchLatLng)
                .title(currentAddress)
                .snippet(dateTime)
                .icon(BitmapDescriptorFactory.fromBitmap(AppUtil.createDrawableFromView(getActivity(), customMarkerBg))));

        // The camera moves to the fix with the constant tilt and zoom on every update, including
        // the minute refreshes.
        CameraPosition cameraPosition = new CameraPosition.Builder().target(uWatchLatLng).tilt(AppConstants.TILT_ANGLE).zoom(AppConstants.CAMERA_ZOOM).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }
    /**
     * Fetches once with a progress dialog, then every 60000 ms (one minute) without one. Each run
     * posts itself again on the fragment's handler. A new call replaces the loop of an earlier
     * one, and onDestroy ends it.
     */
    public void setLocation() {
        // This first fetch shows the progress dialog.
        getLocation(true);
        final Runnable r = new Runnable() {
            public void run() {
                // The runnable posts itself again before fetching, which keeps the 60000 ms cycle
                // going.
                handler.postDelayed(this, 60000);
                getLocation(false);
            }
        };

        // Clearing all pending callbacks first ensures that only this call's loop runs.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(r, 60000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop so that no fetch runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
    public void resetMap() {
        if (map == null)
            return;
        // clear also removes the circle and the marker from the map, although both fields keep
        // their references; the circle's is dropped so the next low-accuracy fix draws a new one.
        map.clear();
        fenceCircle = null;
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * Only 1 (satellite) and 0 (normal) change the map; any other value leaves the current type.
     */
    public void setMapType(int mapType) {
        if (mapType == 1) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else if (mapType == 0) {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnLocationFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the given Uri.
         */
        void onFragmentInteraction(Uri uri);
    }
}
