// Stand-in for the Google Maps Android API (Google Play services cannot run here), written from the project's calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
