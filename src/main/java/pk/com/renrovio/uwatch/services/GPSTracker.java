/*
 * Takes a single location snapshot in the constructor and never refreshes it, so a fresher fix
 * needs a new instance. Callers must check canGetLocation first, because getLatitude and
 * getLongitude dereference the stored Location and throw NullPointerException when none was found.
 * showSettingsAlert builds an AlertDialog on the stored Context, so that Context must be able to
 * show dialogs.
 */
package pk.com.renrovio.uwatch.services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import pk.com.renrovio.uwatch.R;

/**
 * The phone's last known location, from the GPS provider or else the network provider.
 */
public class GPSTracker {

    private final Context context;
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS is tried first. The network provider is asked only when GPS is off or has no
            // cached fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // Location permission not granted: no location.
            location = null;
        }
    }

    /**
     * Returns true only if the constructor found a cached fix; it never checks the providers
     * again.
     */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Offers the system location settings so the user can turn on GPS or network location.
     */
    public void showSettingsAlert() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_gps_settings)
                .setMessage(R.string.msg_gps_settings)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(R.string.act_cancel, null)
                .show();
    }
}
